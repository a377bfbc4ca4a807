/*
 * Requests native express feed ads through TTAdSdk and merges them into a list of user items.
 * loaAD works out how many ads the layout still lacks, using getAdCount. It asks loadFlowAdList
 * for at most three, binds each returned ad with bindAdListener and passes them to onAdRequest.
 * notifyDatas rebuilds the display list: notifyColumnDatas places column ads among the user items,
 * and notifyRowDatas inserts row ads into that result and reports where they went. Intervals must
 * be nonzero, because every count and placement uses % or / on them.
 */
package com.lanrania.lib_ad.ext

import android.app.Activity
import android.view.View
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * 加载信息流广告
 */
fun Activity.loadFlowAdList(
    /**广告ID*/
    adId: String,
    /**设置广告图的大小（宽）单位为dp。*/
    widthDp: Float = 0f,
    /**设置广告图的大小（高）单位为dp。*/
    heightDp: Float = 0f,
    /**要加载的广告数量*/
    adCount: Int = 1,
    nativeExpressAdListener: TTAdNative.NativeExpressAdListener
) {
    //判断 SDK 是否成功初始化
    if (!TTAdSdk.isInitSuccess()) {
        // Both guard failures report through the same listener with code -1 and return before any
        // SDK request, so callers have a single error path.
        nativeExpressAdListener.onError(-1, "SDK未初始化")
        return
    }
    if (adId.isEmpty()) {
        nativeExpressAdListener.onError(-1, "模板信息流ID为空")
        return
    }

    //创建信息流广告的adSlot配置
    val adSlot = AdSlot.Builder()
        .setCodeId(adId) //广告位id
        .setAdCount(adCount) //请求广告数量
        .setSupportDeepLink(true)
        .setExpressViewAcceptedSize(widthDp, heightDp) //期望模板广告view的size,单位dp
        .setIsAutoPlay(false)
        .build()

    //请求广告
    TTAdSdk.getAdManager().createAdNative(this).loadNativeExpressAd(adSlot, nativeExpressAdListener)

}

/**
 * 信息流广告基础业务逻辑
 */
fun List<TTNativeExpressAd>.bindAdListener(activity: Activity, onAdDismiss: (TTNativeExpressAd) -> Unit) {
    // Both listeners are attached before render() is called. A close through onAdDismiss and a
    // dislike choice through onSelected both call the caller's onAdDismiss with that same ad.
    forEach { ad ->
        //设置广告交互回调
        ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {

            }

            override fun onAdShow(view: View, type: Int) {
            }

            override fun onAdDismiss() {
                LogUtils.d("onAdDismiss: 关闭")
                onAdDismiss(ad)
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
            }
        })
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {

            }

            override fun onSelected(position: Int, value: String, enforce: Boolean) {
                LogUtils.d("onAdDismiss: 不喜欢")
                onAdDismiss(ad)
            }

            override fun onCancel() {

            }

        })
        ad.render()
    }
}


/**
 * 根据条件请求加载广告
 * @param loading 是否正在加载广告数据，如果为true则不会执行广告的业务逻辑
 */
fun Activity.loaAD(
    /**是否vip*/
    isVip: Boolean,
    /**是否广告开关*/
    isAdOpen: Boolean,
    /**广告ID*/
    adId: String,
    /**是否正在加载广告数据，如果为true则不会执行广告的业务逻辑*/
    loading: Boolean,

    /**广告尺寸*/
    itemSize: DpSize,
    /**列间隔*/
    columnIntervalItem: Int,
    /**行间隔*/
    rowIntervalItem: Int,
    /**用户数据数量*/
    dataSize: Int,
    /**展示广告数据集合*/
    adList: List<TTNativeExpressAd>,
    /**从不允许展示广告的位置列表*/
    cancelAdIndexList: MutableList<Int>,
    /**加载横屏广告*/
    loadRowAd: Boolean,
    /**列的广告开关打开*/
    columnAdEnabled: Boolean,

    /**请求广告时触发*/
    loadingStart: () -> Unit,
    /**请求广告结束时调用，本次刷新广告结束*/
    loadingFinish: () -> Unit,
    /**用户主动关闭广告*/
    onAdDismiss: (TTNativeExpressAd) -> Unit,

    /**请求广告成功，返回的广告数据*/
    onAdRequest: (List<TTNativeExpressAd>) -> Unit
) {

    // Returns without calling loadingStart or loadingFinish in any of these cases: a VIP user, the
    // switch off, a load already running, a zero-width item size or an empty id.
    if (isVip || !isAdOpen || loading || itemSize.width == 0.dp || adId.isEmpty()) return
    //计算出总广告数量
    val adCount = getAdCount(dataSize, columnIntervalItem, rowIntervalItem, loadRowAd, columnAdEnabled)

    //需要加载的广告数量
    var loadCount = adCount - adList.size - cancelAdIndexList.size
    //广告太多，一次只加载三条
    if (loadCount > 3) loadCount = 3

    LogUtils.d("loaAD: 请求加载的广告数量 $loadCount" + " " + " 横屏广告：$loadRowAd" + " " + " 总广告数量:${adCount}" + " "+" 广告尺寸:$itemSize")

    //总广告数量大于当前广告集合数量才请求广告
    if (adList.isNullOrEmpty() || loadCount > 0) {
        // A request goes out when no ads are held at all, even if loadCount is zero or below, or
        // when slots remain. loadingStart is paired with loadingFinish in both onError and
        // onNativeExpressAdLoad.
        loadingStart()
        loadFlowAdList(adId, itemSize.width.value, itemSize.height.value, loadCount, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                loadingFinish()

                LogUtils.d("请求信息流广告失败: $code  $message")

            }

            // loadingFinish runs even for an empty result, so the caller's loading state clears.
            // Only non-empty results are bound and passed to onAdRequest.
            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                //加载成功，则保存广告并通知更新
                if (!ads.isNullOrEmpty()) {
                    //绑定广告的业务逻辑
                    ads.bindAdListener(this@loaAD, onAdDismiss)

                    onAdRequest(ads)
                }

                loadingFinish()

                LogUtils.d("请求信息流广告成功: 广告数量 ${ads.size}")
            }
        })
    }
}

@Synchronized
fun <T> notifyDatas(
    /**全部数据集合*/
    allDatas: List<Any?>,
    /**用户数据集合*/
    userData: List<T>,
    /**列间隔*/
    columnIntervalItem: Int,
    /**从不允许展示广告的位置列表*/
    columnCancelAdIndexList: List<Int>,
    /**广告数据集合*/
    columnAdList: List<TTNativeExpressAd>,
    /**行间隔*/
    rowIntervalItem: Int,
    /**从不允许展示广告的位置列表*/
    rowCancelAdIndexList: List<Int>,
    /**广告数据集合*/
    rowAdList: List<TTNativeExpressAd>,
    /**是否可以展示广告*/
    checkCanShowAd: (String) -> Boolean,
    onRowAdIndexList: (MutableList<Int>) -> Unit
): MutableList<Any?> {
    //竖屏广告和用户数据列表
    val columnAdDatas =
        notifyColumnDatas(allDatas, userData, columnIntervalItem, columnCancelAdIndexList, columnAdList, checkCanShowAd)

    //横屏广告和之前合并后的数据列表
    return notifyRowDatas(
        columnAdDatas, userData, columnAdList.isNotEmpty(),
        rowIntervalItem, rowCancelAdIndexList, rowAdList, checkCanShowAd, onRowAdIndexList
    )
}

private fun <T> notifyColumnDatas(
    allDatas: List<Any?>,
    userData: List<T>,
    /**列间隔*/
    columnIntervalItem: Int,
    /**从不允许展示广告的位置列表*/
    columnCancelAdIndexList: List<Int>,
    /**广告数据集合*/
    columnAdList: List<TTNativeExpressAd>,
    /**是否可以展示广告*/
    checkCanShowAd: (String) -> Boolean
): MutableList<Any?> {

    // The copy is cleared at once, so the result holds only userData. allDatas is used later only
    // for its size in the tail check.
    val newDatas = allDatas.toMutableList()
    newDatas.clear()
    //无论如何都先添加所有用户数据
    newDatas.addAll(userData)

    if (columnAdList.isEmpty()) {
        return newDatas
    }

    //要插入广告的位置
    var insertIndex = 0
    //下一个需要插入的广告索引
    var nextAdIndex = 0

    // index counts user items but is used as a position in the growing newDatas, and cancelled
    // positions are matched against it. Example with interval 3 and 7 user items: ads go in at 2
    // and then 5, giving u0 u1 A u2 u3 A u4 u5 u6.
    userData.forEachIndexed { index, any ->
        if ((index + 1) % columnIntervalItem == 0 && nextAdIndex < columnAdList.size && !columnCancelAdIndexList.contains(index)
            && index < newDatas.size
        ) {
            newDatas.add(index, columnAdList[nextAdIndex])
            nextAdIndex++
            insertIndex = index
        }
    }

    // The tail candidate is one interval past the last inserted position, or just the interval if
    // nothing was inserted. In the example it is 8, before u6, used only if allDatas has more than
    // 8 entries and an ad remains.
    insertIndex += columnIntervalItem

    //用户数据不能整除列间隔时，在末尾追加一条广告
    if (userData.size % columnIntervalItem != 0 && insertIndex < allDatas.size && nextAdIndex < columnAdList.size
        && !columnCancelAdIndexList.contains(insertIndex) && insertIndex < newDatas.size
    ) {
        //添加一条广告
        newDatas.add(insertIndex, columnAdList[nextAdIndex])
    }

    return newDatas
}

private fun <T> notifyRowDatas(
    /**合并竖屏后的广告和用户数据*/
    allDatas: List<Any?>,
    /**用户数据集合*/
    userData: List<T>,
    /**列间隔的广告开关是否打开*/
    columnAdEnabled: Boolean,
    /**行间隔*/
    rowIntervalItem: Int,
    /**从不允许展示广告的位置列表*/
    rowCancelAdIndexList: List<Int>,
    /**广告数据集合*/
    rowAdList: List<TTNativeExpressAd>,
    /**是否可以展示广告*/
    checkCanShowAd: (String) -> Boolean,
    /**已添加广告位置的集合*/
    onRowAdIndexList: (MutableList<Int>) -> Unit
): MutableList<Any?> {

    val newDatas = allDatas.toMutableList()

    //保存广告位置，通知出去用于后续排列
    val rowAdIndexList = mutableListOf<Int>()
    // With column ads off, the merged input is dropped and row ads are placed among user items
    // alone.
    if (!columnAdEnabled) {
        newDatas.clear()
        //再添加所有用户数据
        newDatas.addAll(userData)
    }

    // The callback fires on every return path, here with an empty list.
    if (rowAdList.isEmpty()) {
        onRowAdIndexList(rowAdIndexList)
        return newDatas
    }

    //最后一次插入广告的位置
    var lastIndex = rowIntervalItem
    var nextAdIndex = 0

    // Steps over positions interval-1, 2·interval-1 and so on, up to the input size, while
    // inserting into newDatas. Each insertion lands above the previous one, so earlier recorded
    // positions stay valid. Interval 3 over 7 items puts ads at 2 and 5 and records [2, 5].
    for (i in rowIntervalItem - 1 until allDatas.size step rowIntervalItem) {
        if (rowCancelAdIndexList.contains(i)) continue
        //如果集合中没有用户数据那就不加广告了
        if (nextAdIndex < rowAdList.size && i < newDatas.size) {
            newDatas.add(i, rowAdList[nextAdIndex])
            nextAdIndex++
            rowAdIndexList.add(i)
            lastIndex = i
        }
    }

    // lastIndex starts at rowIntervalItem, so with no insertion the tail candidate is twice the
    // interval. In the example it is 8.
    val findIndex = lastIndex + rowIntervalItem

    if (findIndex < newDatas.size && nextAdIndex < rowAdList.size && !rowCancelAdIndexList.contains(findIndex)) {
        //有剩余的广告则追加在末尾
        newDatas.add(findIndex, rowAdList[nextAdIndex])
        rowAdIndexList.add(findIndex)
    }
    LogUtils.d("notifyRowDatas: userData:${userData.size},allDatas:${allDatas.size},newDatas:${newDatas.size},columnAdEnabled:${columnAdEnabled},rowAdIndexList:$rowAdIndexList")

    onRowAdIndexList(rowAdIndexList)

    return newDatas
}


/**计算每一个布局的广告数量*/
@Suppress("SameParameterValue")
private fun getAdCount(
    /**用户数据数量*/
    dataSize: Int,
    /**列间隔*/
    columnIntervalItem: Int,
    /**行间隔*/
    rowIntervalItem: Int,
    /**加载横屏广告*/
    rowAd: Boolean,
    /**列的广告开关打开*/
    columnAdEnabled: Boolean,
): Int {
    // Row slots are counted over user items plus column ads when both are on. Example: 20 items at
    // column interval 5 give 4, then 24 items at row interval 3 give 8.
    val columnAdCount = computeAdCount(dataSize, columnIntervalItem)
    if (!rowAd) return columnAdCount
    val realDataSize = if (columnAdEnabled) dataSize + columnAdCount else dataSize
    return computeAdCount(realDataSize, rowIntervalItem)
}

/**根据用户数据数量计算出来的广告数量*/
private fun computeAdCount(dataSize: Int, intervalItem: Int): Int {
    // Ceiling division: 7 items at interval 3 give 3, 6 give 2, and 0 give 0.
    return if (dataSize % intervalItem == 0) dataSize / intervalItem else dataSize / intervalItem + 1
}
