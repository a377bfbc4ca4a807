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
class CsjAdLazyVerticalGridAlternateRestartLambda(
    val modifier: Modifier,
    val columns: GridCells,
    val userData: State<*>,
    val isVip: Boolean,
    val isAdOpen: Boolean,
    val checkCanShowAd: Function1<*, *>,
    val columnIntervalItem: Int,
    val columnAdId: String,
    val columnItemSize: State<*>,
    val columnModifier: Modifier,
    val rowIntervalItem: Int,
    val rowAdId: String,
    val rowItemSize: State<*>,
    val rowModifier: Modifier,
    val state: LazyGridState,
    val contentPadding: PaddingValues,
    val reverseLayout: Boolean,
    val verticalArrangement: Arrangement.Vertical,
    val horizontalArrangement: Arrangement.Horizontal,
    val flingBehavior: FlingBehavior,
    val userScrollEnabled: Boolean,
    val columnKey: Function2<*, *, *>,
    val columnSpan: Function3<*, *, *, *>,
    val header: Function1<*, *>,
    val footer: Function1<*, *>,
    val onEmpty: Function0<*>,
    val itemContent: Function5<*, *, *, *, *, *>,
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
        return CsjAdLazyVerticalGridRestart.adGridAlternateRestart(modifier, columns, userData, isVip, isAdOpen, checkCanShowAd, columnIntervalItem, columnAdId, columnItemSize, columnModifier, rowIntervalItem, rowAdId, rowItemSize, rowModifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalArrangement, flingBehavior, userScrollEnabled, columnKey, columnSpan, header, footer, onEmpty, itemContent, changed, changed1, changed2, defaults, composer, changedFlags)
    }
}
