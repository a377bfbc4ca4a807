/*
 * Puts the ad's express view into the container, detaching it from any earlier parent first, since
 * an Android view can have only one parent.
 */
package com.lanrania.lib_ad.ext

import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * 广告条目 AndroidView 的 update：把广告视图放进容器，先从它原来的容器中取下
 */
class AdContainerUpdate(private val ad: TTNativeExpressAd) : (FrameLayout) -> Unit {
    override fun invoke(container: FrameLayout) {
        val adView = ad.expressAdView
        // Repeated update calls on the same container change nothing.
        if (adView.parent === container) return
        (adView.parent as? ViewGroup)?.removeView(adView)
        container.removeAllViews()
        container.addView(adView)
    }
}
