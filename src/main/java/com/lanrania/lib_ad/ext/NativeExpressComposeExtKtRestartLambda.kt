package com.lanrania.lib_ad.ext

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

// Holds the captured grid arguments and forwards them, with the composer, on recomposition.
class NativeExpressComposeExtKtRestartLambda(
    val modifier: Modifier,
    val columns: GridCells,
    val dataState: State<*>,
    val adEnabled: Boolean,
    val autoLoad: Boolean,
    val onAdClick: Function1<*, *>,
    val adInterval: Int,
    val adCodeId: String,
    val adSizeState: State<*>,
    val adModifier: Modifier,
    val secondaryAdInterval: Int,
    val secondaryAdCodeId: String,
    val secondaryAdSizeState: State<*>,
    val gridModifier: Modifier,
    val gridState: LazyGridState,
    val contentPadding: PaddingValues,
    val reverseLayout: Boolean,
    val verticalArrangement: Arrangement.Vertical,
    val horizontalArrangement: Arrangement.Horizontal,
    val flingBehavior: FlingBehavior,
    val userScrollEnabled: Boolean,
    val headerContent: Function2<*, *, *>,
    val itemContent: Function3<*, *, *, *>,
    val itemKey: Function1<*, *>,
    val itemSpan: Function1<*, *>,
    val onLoadMore: Function0<*>,
    val adItemContent: Function5<*, *, *, *, *, *>,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val defaults: Int
) : Function2<Composer, Int, Any?> {
    /**
     * Called with the current composer and a new changedFlags value; the captured changed,
     * changed1, changed2 and defaults stay as they were when this object was built and are passed
     * through unchanged.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        // The arguments are positional and many share a type: modifier, adModifier and
        // gridModifier, adInterval and secondaryAdInterval, adCodeId and secondaryAdCodeId. A
        // reordering still compiles but swaps their values, so keep adGridRestart's parameter
        // order.
        return NativeExpressComposeExtKt.adGridRestart(modifier, columns, dataState, adEnabled, autoLoad, onAdClick, adInterval, adCodeId, adSizeState, adModifier, secondaryAdInterval, secondaryAdCodeId, secondaryAdSizeState, gridModifier, gridState, contentPadding, reverseLayout, verticalArrangement, horizontalArrangement, flingBehavior, userScrollEnabled, headerContent, itemContent, itemKey, itemSpan, onLoadMore, adItemContent, changed, changed1, changed2, defaults, composer, changedFlags)
    }
}
