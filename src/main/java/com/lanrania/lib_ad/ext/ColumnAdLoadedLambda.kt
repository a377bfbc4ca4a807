package com.lanrania.lib_ad.ext

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

// Forwards a loaded express ad, together with the captured grid item states, to the item handler.
class ColumnAdLoadedLambda(
    val userData: State<*>,
    val columnIntervalItem: Int,
    val rowIntervalItem: Int,
    val checkCanShowAd: Function1<*, *>,
    val columnAdList: MutableState<*>,
    val columnCancelAdIndexList: MutableState<*>,
    val allDatas: MutableState<*>,
    val rowCancelAdIndexList: MutableState<*>,
    val rowAdList: MutableState<*>,
    val rowAdIndexList: MutableState<*>
) : Function1<TTNativeExpressAd, Any?> {
    /**
     * The same MutableState objects are handed on, so anything the handler writes to them is what
     * the grid item reads.
     */
    override fun invoke(ad: TTNativeExpressAd): Any? {
        // columnIntervalItem and rowIntervalItem are both Int; keep their order matching
        // onExpressAd, with the ad last.
        return ColumnAdLoaded.onExpressAd(userData, columnIntervalItem, rowIntervalItem, checkCanShowAd, columnAdList, columnCancelAdIndexList, allDatas, rowCancelAdIndexList, rowAdList, rowAdIndexList, ad)
    }
}
