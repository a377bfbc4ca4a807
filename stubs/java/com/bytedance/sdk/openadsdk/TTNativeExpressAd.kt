/*
 * Stand-in for the CSJ (Pangle) ad SDK, an ad service that can't be had here: the loaded ads.
 * Each one is a plain placeholder view (PlaceholderAdView), 90dp high unless the slot says.
 * render() reports success at once; its "×" reports a dislike when a dislike callback is set, else
 * a close; a splash ends on "跳过" (skip) or after 3 seconds. Only the members the project calls are here.
 */
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View

class TTNativeExpressAd internal constructor(context: Context, private val adSlot: AdSlot) {

    interface AdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onAdDismiss()
        fun onRenderFail(view: View, msg: String, code: Int)
        fun onRenderSuccess(view: View, width: Float, height: Float)
    }

    private var listener: AdInteractionListener? = null
    private var dislikeCallback: TTAdDislike.DislikeInteractionCallback? = null
    private var dialog: Dialog? = null

    val expressAdView: View = PlaceholderAdView(context, adSlot.widthDp, adSlot.heightDp.takeIf { it > 0 } ?: 90f, "×") { close() }

    fun setExpressInteractionListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) {
        dislikeCallback = callback
    }

    fun render() {
        listener?.onRenderSuccess(expressAdView, adSlot.widthDp, adSlot.heightDp)
    }

    /** Releases the ad: its callbacks are dropped and its dialog, if any, closes. */
    fun destroy() {
        listener = null
        dislikeCallback = null
        dialog?.dismiss()
    }

    /** Shows the ad in a dialog over the activity; the dialog closes with the ad. */
    fun showInteractionExpressAd(activity: Activity) {
        dialog = Dialog(activity).apply {
            setContentView(expressAdView, expressAdView.layoutParams)
            setCancelable(false)
            show()
        }
        listener?.onAdShow(expressAdView, INTERACTION_TYPE)
    }

    private fun close() {
        dialog?.dismiss()
        val dislike = dislikeCallback
        if (dislike != null) {
            dislike.onShow()
            dislike.onSelected(0, "不感兴趣", false)
        } else {
            listener?.onAdDismiss()
        }
    }

    private companion object {
        const val INTERACTION_TYPE = 2
    }
}

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onShow()
        fun onSelected(position: Int, value: String, enforce: Boolean)
        fun onCancel()
    }
}

class TTSplashAd internal constructor(context: Context) {

    interface AdInteractionListener {
        fun onAdSkip()
        fun onAdTimeOver()
    }

    private var listener: AdInteractionListener? = null
    private var ended = false

    val splashView: View = PlaceholderAdView(context, 0f, 0f, "跳过") { end { it.onAdSkip() } }

    init {
        splashView.postDelayed({ end { it.onAdTimeOver() } }, 3000)
    }

    fun setSplashInteractionListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    private fun end(report: (AdInteractionListener) -> Unit) {
        if (ended) return
        ended = true
        listener?.let(report)
    }
}
