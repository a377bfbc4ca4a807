/*
 * Stand-in for the CSJ (Pangle) ad SDK, an ad service that can't be had here: its entry points.
 * Init always succeeds; every load answers, on the main thread, with plain placeholder ads
 * (PlaceholderAdView: a solid shape with the word "Ad"). It grants no reward of any kind.
 * Only the members the project calls are here.
 */
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object TTAdSdk {
    private var initSuccess = false

    interface InitCallback {
        fun success()
        fun fail(code: Int, msg: String)
    }

    @JvmStatic
    fun init(context: Context, config: TTAdConfig, callback: InitCallback) {
        initSuccess = true
        callback.success()
    }

    @JvmStatic
    fun isInitSuccess(): Boolean = initSuccess

    @JvmStatic
    fun getAdManager(): TTAdManager = TTAdManager
}

class TTAdConfig private constructor(val appId: String) {
    class Builder {
        private var appId = ""
        fun appId(appId: String) = apply { this.appId = appId }
        fun build() = TTAdConfig(appId)
    }
}

object TTAdManager {
    fun createAdNative(context: Context) = TTAdNative(context)
}

/** What to load: the size of an express ad in dp (0 = free) and how many, 1 to 3. */
class AdSlot private constructor(val adCount: Int, val widthDp: Float, val heightDp: Float) {
    class Builder {
        private var adCount = 1
        private var widthDp = 0f
        private var heightDp = 0f
        fun setCodeId(codeId: String) = this
        fun setAdCount(adCount: Int) = apply { this.adCount = adCount }
        fun setSupportDeepLink(support: Boolean) = this
        fun setExpressViewAcceptedSize(widthDp: Float, heightDp: Float) = apply { this.widthDp = widthDp; this.heightDp = heightDp }
        fun setIsAutoPlay(autoPlay: Boolean) = this
        fun build() = AdSlot(adCount.coerceIn(1, 3), widthDp, heightDp)
    }
}

class TTAdNative internal constructor(private val context: Context) {

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>)
    }

    interface SplashAdListener {
        fun onError(code: Int, message: String)
        fun onSplashAdLoad(ad: TTSplashAd)
    }

    fun loadNativeExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) = post {
        listener.onNativeExpressAdLoad(List(adSlot.adCount) { TTNativeExpressAd(context, adSlot) })
    }

    fun loadBannerExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) = post {
        listener.onNativeExpressAdLoad(listOf(TTNativeExpressAd(context, adSlot)))
    }

    fun loadInteractionExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) = post {
        listener.onNativeExpressAdLoad(listOf(TTNativeExpressAd(context, adSlot)))
    }

    fun loadSplashAd(adSlot: AdSlot, listener: SplashAdListener) = post {
        listener.onSplashAdLoad(TTSplashAd(context))
    }

    private fun post(answer: () -> Unit) {
        Handler(Looper.getMainLooper()).post(answer)
    }
}
