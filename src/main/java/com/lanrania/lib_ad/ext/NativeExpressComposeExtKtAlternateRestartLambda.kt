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
class NativeExpressComposeExtKtAlternateRestartLambda(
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
     * changed1, changed2 and defaults stay as they were at construction and are forwarded as-is.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        // The target here is adGridAlternateRestart. Same-typed arguments sit side by side (the
        // three modifiers, both intervals, both code ids), so any reordering compiles yet swaps
        // values; keep this exactly in the callee's parameter order.
        return NativeExpressComposeExtKt.adGridAlternateRestart(modifier, columns, dataState, adEnabled, autoLoad, onAdClick, adInterval, adCodeId, adSizeState, adModifier, secondaryAdInterval, secondaryAdCodeId, secondaryAdSizeState, gridModifier, gridState, contentPadding, reverseLayout, verticalArrangement, horizontalArrangement, flingBehavior, userScrollEnabled, headerContent, itemContent, itemKey, itemSpan, onLoadMore, adItemContent, changed, changed1, changed2, defaults, composer, changedFlags)
    }
}
