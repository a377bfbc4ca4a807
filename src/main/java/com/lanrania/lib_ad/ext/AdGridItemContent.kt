/*
 * Renders one lazy-grid cell by index: an express ad in the item list goes into an AndroidView
 * that hosts the ad view, and any other item goes to the caller's itemContent.
 */
package com.lanrania.lib_ad.ext

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class AdGridItemContent(
    private val items: List<Any>,
    private val rowAdViewModifier: Modifier,
    private val columnAdViewModifier: Modifier,
    private val itemContent: @Composable LazyGridItemScope.(index: Int, item: Any) -> Unit,
    private val rowAdIndexListDelegate: MutableState<List<Int>>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, which mixes data entries and ads.
        val item = items[index]
        // Index 6 with a row-ad index list of [6, 13] takes rowAdViewModifier; reading the state
        // here recomposes the cell when that list changes.
        if (item is TTNativeExpressAd) {
            // 广告项通过 AndroidView 展示，整行广告与单列广告使用不同的修饰符
            val modifier =
                if (rowAdIndexListDelegate.value.contains(index)) rowAdViewModifier
                else columnAdViewModifier
            AndroidView(
                factory = AdContainerFactory,
                modifier = modifier,
                update = AdContainerUpdate(item)
            )
        } else {
            itemContent.invoke(
                scope,
                index,
                item
            )
        }
    }

}
