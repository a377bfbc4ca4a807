package com.lanrania.lib_ad.ext

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

// Forwards a loaded express ad, together with the captured grid item states, to the item handler.
class NativeExpressComposeExtKtCsjAdLazyVerticalGridAdLoadedLambda(
    val dataState: State<*>,
    val index: Int,
    val position: Int,
    val callback: Function1<*, *>,
    val adState: MutableState<*>,
    val heightState: MutableState<*>,
    val widthState: MutableState<*>,
    val loadedState: MutableState<*>,
    val errorState: MutableState<*>,
    val visibleState: MutableState<*>
) : Function1<TTNativeExpressAd, Any?> {
    /**
     * The same MutableState objects are handed on, so anything the handler writes to them is what
     * the grid item reads.
     */
    override fun invoke(ad: TTNativeExpressAd): Any? {
        // index and position are both Int; keep their order matching onExpressAd, with the ad
        // last.
        return `NativeExpressComposeExtKt$CsjAdLazyVerticalGrid$ItemContent`.onExpressAd(dataState, index, position, callback, adState, heightState, widthState, loadedState, errorState, visibleState, ad)
    }
}
