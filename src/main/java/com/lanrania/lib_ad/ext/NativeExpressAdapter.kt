/*
 * Shows a list of caller items with template ads from the ad SDK mixed in between them. userData
 * holds the caller's rows and adList the loaded ads. resetData rebuilds allDatas, the mixed list
 * whose indices are the adapter positions, and skips any slot listed in cancelAdIndexList. The
 * first bind measures the row width. After that, loaAD requests ads in batches from scroll-idle
 * events and from refreshDatas, and each batch is inserted when it arrives. Closing an ad records
 * its slot so that later rebuilds leave that slot empty.
 */
package com.lanrania.lib_ad.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.lang.reflect.Method
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Every change replaces allDatas wholesale, so the adapter calls notifyDataSetChanged and never
 * computes per-row notifications.
 */
@SuppressLint("NotifyDataSetChanged")
class NativeExpressAdapter<T : Any, V : ViewBinding>(
    val isVip: Boolean,     // 是否vip
    val isAdOpen: Boolean,  // 广告功能是否开启
    val activity: Activity, // 媒介啊
    val recyclerView: RecyclerView,
    val classes: Class<V>,  // ViewBinding类
    val intervalItem: Int,   // 间隔几个表项加载一个广告
    val adId: String,       // 广告id
    datas: List<T> = emptyList(),   // 数据源
    val onBindView: (holder: RecyclerView.ViewHolder, bindView: V, item: T) -> Unit, // 绑定视图方法
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * These are the view types that getItemViewType returns. onCreateViewHolder treats any value
     * other than AD as a binding row.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ItemType.DEFAULT, ItemType.AD)
    private annotation class ItemType {
        companion object {
            const val DEFAULT = 1
            const val AD = 2
        }
    }

    /**
     * Holds items of type T and TTNativeExpressAd together. resetData rebuilds it, and the dismiss
     * callbacks also edit it directly.
     */
    private val allDatas: MutableList<Any> = ArrayList()
    private val adList: MutableList<TTNativeExpressAd> = ArrayList() // 广告列表
    private val userData: MutableList<T> = ArrayList()                  // 插入的数据源(并不包含广告数据)
    /**
     * Holds the user-data slot indices of closed ads. It is never cleared, so a closed slot stays
     * empty after refreshDatas. loaAD subtracts its size from the number of ads it needs.
     */
    private val cancelAdIndexList: MutableList<Int> = ArrayList()   // 标记已关闭的广告索引列表
    /**
     * Maps each ad to the slot that the latest resetData gave it. The dismiss callbacks read it.
     */
    private val adSlots: MutableMap<TTNativeExpressAd, Int> = HashMap() // 广告插入时的位置
    /**
     * Stays 0 until the first bind measures the row, and loaAD does nothing while it is 0.
     * heightDp is never changed here, so it is always passed as 0.
     */
    private var widthDp: Float = 0f    // 需要加载的广告位宽
    private var heightDp: Float = 0f         // 高   如果是0则是自适应高度

    init {
        if (datas.isNotEmpty()) {
            userData.addAll(datas)

            allDatas.addAll(datas)
        }

        // Each time scrolling stops, another batch may be requested. loaAD checks whether more ads
        // are actually needed.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mIsLoading) {
                    loaAD()
                }
            }
        })
    }

    /**
     * Set before a request and cleared in both listener callbacks. It stops the scroll listener,
     * the first bind and refreshDatas from sending overlapping requests.
     */
    @Volatile
    private var mIsLoading = false


    /**
     * 加载广告
     */
    private fun loaAD() {
        if (isVip || !isAdOpen || mIsLoading || widthDp == 0f) {
            return
        }

        // For example, 10 items with an interval of 3 give 4 slots. With 2 ads loaded and 1
        // closed, only 1 more ad is needed.
        val totalAdCount = getAdCount() // 广告总数
        var loadAdCount = totalAdCount - adList.size - cancelAdIndexList.size    // 需要加载的数量
        if (adList.isNotEmpty() && loadAdCount <= 0) {
            return
        }

        // A request is capped at 3 ads, the range noted on setAdCount. Any slots still unfilled
        // are requested on later idle scrolls.
        if (loadAdCount > 3) {
            loadAdCount = 3
        }

        mIsLoading = true

        LogUtils.d("loaAD: 请求加载的广告数量 $loadAdCount   总广告数量:$totalAdCount  广告尺寸:$widthDp,$heightDp")
        loadFlowAdList(activity, adId, widthDp, heightDp, loadAdCount, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                mIsLoading = false
                LogUtils.d("请求信息流广告失败: $code  $message")
            }

            // Listeners are attached and rendering starts before the ads become visible rows. An
            // empty result only clears the loading flag.
            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                if (ads.isNotEmpty()) {
                    bindAdListener(ads)

                    insertAdList(ads)
                }

                mIsLoading = false
                LogUtils.d("请求信息流广告成功: 广告数量 ${ads.size}")
            }
        })
    }

    /**
     * 插入广告列表数据并更新ui
     */
    private fun insertAdList(list: List<TTNativeExpressAd>) {
        // New ads go to the end of adList, so they fill slots after the ones already shown.
        adList.addAll(list)
        resetData()
    }


    private fun resetData() {
        allDatas.clear()
        allDatas.addAll(userData)
        var adIndex = 0     // 广告角标
        var lastInsertAdIndex = 0 // 记录插入广告表项的位置
        // A slot falls after every intervalItem-th user item. Its key is the user-data index,
        // which is also stored in adSlots and compared with cancelAdIndexList. The same index is
        // used as the insert position in allDatas, so ads inserted earlier shift the ones that
        // follow.
        userData.forEachIndexed { index, _ ->
            if ((index + 1) % intervalItem == 0 && index !in cancelAdIndexList && adIndex < adList.size) {
                allDatas.add(index, adList[adIndex])
                adSlots[adList[adIndex]] = index
                lastInsertAdIndex = index
                adIndex += 1
            }
        }

        // 处理剩余的零散表项 是否需要插入一个广告
        if (userData.size % intervalItem != 0 && lastInsertAdIndex + intervalItem < allDatas.size
            && lastInsertAdIndex + intervalItem !in cancelAdIndexList && adIndex < adList.size) {
            // For example, 7 items with an interval of 3: the loop puts ads at indices 2 and 5,
            // giving a size of 9. Then 5+3=8 is less than 9, so a third ad is inserted at 8, just
            // before the last item.
            allDatas.add(lastInsertAdIndex + intervalItem, adList[adIndex])
            adSlots[adList[adIndex]] = lastInsertAdIndex + intervalItem
        }

        notifyDataSetChanged()
    }


    /**
     * 刷新数据
     */
    fun refreshDatas(datas: List<T>) {
        if (datas.isNotEmpty()) {
            userData.clear()
            userData.addAll(datas)

            resetData()

            loaAD()
        }
    }

    /**
     * 返回当前数据源
     * 此方法只包含用户添加的数据 并不包含广告数据
     */
    fun getDatas(): List<T> {
        // Returns the internal list itself, so a later refreshDatas changes what the caller holds.
        return userData
    }


    private fun bindAdListener(ads: List<TTNativeExpressAd>) {

        ads.forEach { ad ->
            ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                override fun onAdClicked(view: View, type: Int) {

                }

                override fun onAdShow(view: View, type: Int) {

                }

                override fun onRenderFail(view: View, msg: String, code: Int) {

                }

                override fun onRenderSuccess(view: View, width: Float, height: Float) {

                }

                override fun onAdDismiss() {
                    LogUtils.d("onAdDismiss: 关闭")
                    // A second dismiss of an ad already removed finds -1 and returns, so its slot
                    // is not recorded twice.
                    val indexOf = allDatas.indexOf(ad)
                    if (indexOf == -1) return

                    // The slot is the index resetData put the ad at (the same user-data index that
                    // resetData compares), not its index now: an earlier close shifts it. The -1
                    // check stops a second dismiss of the same ad from recording it twice.
                    cancelAdIndexList.add(adSlots.getValue(ad))
                    allDatas.remove(ad)
                    adList.remove(ad)
                    notifyDataSetChanged()
                }

            })

            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String, enforce: Boolean) {
                    LogUtils.d("onAdDismiss: 不喜欢")
                    // Does the same removal as onAdDismiss when the user picks a dislike reason.
                    val indexOf = allDatas.indexOf(ad)
                    if (indexOf == -1) return

                    cancelAdIndexList.add(adSlots.getValue(ad))
                    allDatas.remove(ad)
                    adList.remove(ad)
                    notifyDataSetChanged()
                }

                override fun onCancel() {
                }

                override fun onShow() {
                }

            })

            // Rendering starts only after both listeners are set. The render callbacks above do
            // nothing.
            ad.render()

        }

    }

    /**
     * Ad rows start as an empty FrameLayout that is filled at bind time. Other rows are inflated
     * by calling the binding class's static inflate(LayoutInflater, ViewGroup, boolean) through
     * reflection.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemType.AD -> {
                val adContainer = FrameLayout(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                AdViewHolder(adContainer)
            }

            else -> {
                val method = inflateMethod(classes)
                val bindView = method.invoke(null, LayoutInflater.from(parent.context), parent, false) as V
                ViewBindViewHolder<V>(bindView)
            }
        }
    }


    /**
     * Boolean::class.java is the primitive boolean type, which matches the generated signature.
     * getMethod throws if the class has no such method.
     */
    private fun <T> inflateMethod(clazz: Class<T>): Method {
        return clazz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
    }


    /**
     * A failed cast or a missing index is caught and printed, so the row is simply left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {

            // 首个表项绑定时 获取广告位宽度并加载广告
            if (position == 0 && adList.isEmpty()) {

                // Posting waits until the row has been laid out, so its pixel width is known
                // before it is converted to dp. A later bind of position 0 before any ad loads
                // posts again, and mIsLoading guards against a duplicate request.
                holder.itemView.post {
                    widthDp = SizeUtils.px2dp(holder.itemView.width.toFloat()).toFloat()

                    LogUtils.d("加载广告onBindViewHolder: $position")
                    this.loaAD()
                }
            }


            val item = allDatas[position]
            if (item is TTNativeExpressAd) {
                (holder as AdViewHolder).apply {
                    val expressAdView = item.expressAdView
                    if (expressAdView != null) {
                        // The holder may be recycled from another ad, so the old ad view is
                        // removed before the new one is added; after a data change the ad's view
                        // may still sit in another holder, so it is taken from there first.
                        adContainer.removeAllViews()
                        (expressAdView.parent as? ViewGroup)?.removeView(expressAdView)
                        adContainer.addView(expressAdView)
                    }
                }
            } else {
                // These casts are unchecked because T and V are erased at runtime.
                val binding = (holder as ViewBindViewHolder<V>).bindView
                this.onBindView(holder, binding, item as T)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * For a user row, returns its index in userData; with duplicate items, indexOf finds the first
     * equal one. For an ad row, returns its index in adList. Either result is -1 if the item is
     * not found.
     */
    fun getOriginalPosition(adapterPosition: Int): Int {
        val item = allDatas[adapterPosition]

        return when (getItemViewType(adapterPosition)) {
            ItemType.DEFAULT -> {
                userData.indexOf(item)
            }
            else -> {
                adList.indexOf(item)
            }
        }
    }

    /**
     * 获取广告总数
     */
    private fun getAdCount(): Int {
        // This is ceiling division: 9 items with an interval of 3 give 3 slots, and 10 give 4.
        if (userData.isEmpty()) return 0
        return if (userData.size % intervalItem == 0) { userData.size / intervalItem
        } else { userData.size / intervalItem + 1 }
    }

    /**
     * The type comes only from what sits in allDatas, so no separate type list has to be kept in
     * sync.
     */
    override fun getItemViewType(position: Int): Int {
        return if (allDatas[position] is TTNativeExpressAd) ItemType.AD else ItemType.DEFAULT
    }

    override fun getItemCount(): Int {
        return allDatas.size
    }


    class ViewBindViewHolder<V : ViewBinding>(val bindView: V) : RecyclerView.ViewHolder(bindView.root)

    class AdViewHolder(val adContainer: FrameLayout) : RecyclerView.ViewHolder(adContainer)

    /**
     * 加载信息流广告
     * @param widthDp   期望View宽度，单位dp
     * @param heightDp  期望View高度，单位dp   如果是0则是自适应高度
     * @param adId 广告id
     * @param listener 加载回调
     */
    private fun loadFlowAdList(
        activity: Activity,
        adId: String,
        widthDp: Float = 0f,
        heightDp: Float = 0f,
        adCount: Int = 1,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        /**
         * Reporting through onError lets the caller's failure path clear mIsLoading.
         */
        if (!TTAdSdk.isInitSuccess()) {
            listener.onError(-1, "SDK未初始化")
            return
        }

        if (adId.isEmpty()) {
            listener.onError(-1, "模板信息流ID为空")
            return
        }

        val adSlot = AdSlot.Builder()
            .setCodeId(adId)
            // 期望模板广告view的size,单位dp
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .setAdCount(adCount) // 请求广告数量为1到3条
            .setSupportDeepLink(true)
            .setIsAutoPlay(false)
            .build()

        /**
         * A new TTAdNative is created from the activity for each request.
         */
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, listener)
    }

}
