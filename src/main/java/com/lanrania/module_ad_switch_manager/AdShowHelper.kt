/*
 * Shows TTAdSdk splash, interaction and banner ads for named positions, gated by the ad list in
 * SwitchConfigUtils and by AdControlManager.isInitAdSdk. Every load first resolves a code ID
 * through codeId, and a null ID means no request: the splash calls onFinish at once and the banner
 * empties its container. Interaction and banner loads share loadExpressAd, which requests one ad
 * and passes the first one to a callback. That callback attaches listeners and calls render, and
 * the ad appears only in onRenderSuccess.
 */
package com.lanrania.module_ad_switch_manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.lanrania.lib_base.SwitchConfigUtils
import com.lanrania.module_ad_switch_manager.control.AdControlManager
import java.lang.ref.WeakReference

/**
 * 广告展示
 */
object AdShowHelper {

    const val TYPE_OPEN_SCREEN = "open_screen"
    private const val TYPE_BANNER = "banner"
    private const val TYPE_INTERACTION = "interaction"

    //插屏正在加载或展示中的页面，期间该页面不再请求
    private var interactionActivity: WeakReference<Activity>? = null

    /**
     * 广告配置中该类型、位置的广告位是否开启
     */
    fun checkShowAd(type: String, position: String): Boolean = findAdPosition(type, position) != null

    /**
     * Takes the first entry whose type and position match and whose ad_switch is 1. The result is
     * null when the config is not loaded or the slot is off.
     */
    private fun findAdPosition(type: String, position: String) = SwitchConfigUtils.adConfigEntity?.ad_list?.firstOrNull {
        it.type == type && it.position == position && it.ad_switch == 1
    }

    //穿山甲已初始化且广告位开启时返回代码位 ID
    private fun codeId(type: String, position: String): String? {
        // Callers cannot tell an uninitialized SDK from a closed slot, because both give null.
        return if (AdControlManager.isInitAdSdk) findAdPosition(type, position)?.code_id else null
    }

    /**
     * 开屏广告：展示在 container 中，跳过、倒计时结束或加载失败后回调 onFinish
     */
    fun loadSplashAd(activity: Activity, position: String, container: ViewGroup, onFinish: () -> Unit) {
        // With no code ID, onFinish is returned immediately, so the caller moves on without a
        // request.
        val codeId = codeId(TYPE_OPEN_SCREEN, position) ?: return onFinish()
        val adSlot = AdSlot.Builder().setCodeId(codeId).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.d("开屏广告加载失败: $code $message")
                onFinish()
            }

            // The ad is shown only after it loads, and onFinish fires on skip or when the
            // countdown ends.
            override fun onSplashAdLoad(ad: TTSplashAd) {
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdSkip() = onFinish()

                    override fun onAdTimeOver() = onFinish()
                })
                // Clearing first leaves exactly one splash view in the container.
                container.removeAllViews()
                container.addView(ad.splashView)
            }
        })
    }

    /**
     * 半屏插屏广告，vip 不展示
     */
    fun loadHalfInteractionAd(activity: Activity, isVip: Boolean, position: String) {
        // An identity check against the activity already loading or showing an interaction ad
        // stops duplicate requests for that page.
        if (isVip || interactionActivity?.get() === activity) return
        val codeId = codeId(TYPE_INTERACTION, position) ?: return
        // Marked before the request. The mark is cleared on load error or on dismissal.
        interactionActivity = WeakReference(activity)
        loadExpressAd(activity, codeId, 300f, 300f, true, { interactionActivity = null }) { ad ->
            ad.setExpressInteractionListener(object : ExpressListener() {
                override fun onAdDismiss() {
                    interactionActivity = null
                }

                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    // Showing on a finishing activity is skipped.
                    if (!activity.isFinishing) ad.showInteractionExpressAd(activity)
                }
            })
            ad.render()
        }
    }

    /**
     * 横幅广告，放入 container；vip 或广告位关闭时清空 container
     */
    fun loadBannerAd(activity: Activity, position: String, isVip: Boolean, container: ViewGroup) {
        // A VIP user is treated like a closed slot, so the container is emptied.
        val codeId = if (isVip) null else codeId(TYPE_BANNER, position)
        if (codeId == null) {
            container.removeAllViews()
            return
        }
        //已在展示则不重复请求
        if (container.childCount > 0) return
        // The banner width is the screen width in dp, and its height is a sixth of that. For
        // example, 1080 px at density 3 gives 360 × 60 dp.
        val widthDp = SizeUtils.px2dp(ScreenUtils.getScreenWidth().toFloat()).toFloat()
        // Load errors need no handling here, because the container stays as it was.
        loadExpressAd(activity, codeId, widthDp, widthDp / 6, false, {}) { ad ->
            ad.setExpressInteractionListener(object : ExpressListener() {
                override fun onAdDismiss() {
                    container.removeAllViews()
                }

                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    // Replaces any previous banner view with the rendered one.
                    container.removeAllViews()
                    container.addView(view)
                }
            })
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {
                }

                // When the user picks a dislike reason, the banner is removed.
                override fun onSelected(position: Int, value: String, enforce: Boolean) {
                    container.removeAllViews()
                }

                override fun onCancel() {
                }
            })
            ad.render()
        }
    }

    /**
     * Shared by interaction and banner loads. It asks for one ad of the accepted size, and an
     * empty result list calls nothing.
     */
    private fun loadExpressAd(
        activity: Activity,
        codeId: String,
        widthDp: Float,
        heightDp: Float,
        interaction: Boolean,
        onError: () -> Unit,
        onLoad: (TTNativeExpressAd) -> Unit
    ) {
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setAdCount(1)
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .build()
        val listener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.d("广告加载失败: $codeId $code $message")
                onError()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                ads.firstOrNull()?.let(onLoad)
            }
        }
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        if (interaction) {
            adNative.loadInteractionExpressAd(adSlot, listener)
        } else {
            adNative.loadBannerExpressAd(adSlot, listener)
        }
    }

    /**
     * Base listener: clicks and shows do nothing, and render failures are only logged. Each
     * subclass supplies onAdDismiss and onRenderSuccess.
     */
    private abstract class ExpressListener : TTNativeExpressAd.AdInteractionListener {
        override fun onAdClicked(view: View, type: Int) {
        }

        override fun onAdShow(view: View, type: Int) {
        }

        override fun onRenderFail(view: View, msg: String, code: Int) {
            LogUtils.d("广告渲染失败: $code $msg")
        }
    }
}
