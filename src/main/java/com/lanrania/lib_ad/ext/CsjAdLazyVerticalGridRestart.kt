/*
 * Re-runs CsjAdLazyVerticalGrid from arguments captured with erased types, and handles a loaded
 * column ad. The restart lambda classes call adGridRestart or adGridAlternateRestart. These cast
 * each value back and invoke the grid composable with the composer and changedFlags they receive;
 * the alternate path delegates to the main one unchanged. ColumnAdLoaded works on the same
 * MutableState objects the grid reads: it appends the ad to the column list, then replaces
 * allDatas and the row-ad index list, and the next composition shows these.
 */
package com.lanrania.lib_ad.ext

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * CsjAdLazyVerticalGrid 的重组入口（CsjAdLazyVerticalGridRestartLambda 等调用）：参数与
 * CsjAdLazyVerticalGrid 的参数一一对应，按原值再组合一次。changed、changed1、changed2、defaults 为
 * 捕获时的标记，这里所有参数都按给定的值传入，故不再使用。
 */
object CsjAdLazyVerticalGridRestart {

    /**
     * Callers must supply values whose runtime types match the grid's parameters, for example
     * checkCanShowAd as (String) -> Boolean, userData as a State of List and the size states as
     * State of DpSize. The generic casts are not checked here, so a mismatch shows up later, where
     * the grid uses the value.
     */
    @JvmStatic
    fun adGridRestart(
        modifier: Modifier, columns: GridCells, userData: State<*>, isVip: Boolean, isAdOpen: Boolean,
        checkCanShowAd: Function1<*, *>, columnIntervalItem: Int, columnAdId: String, columnItemSize: State<*>,
        columnModifier: Modifier, rowIntervalItem: Int, rowAdId: String, rowItemSize: State<*>, rowModifier: Modifier,
        state: LazyGridState, contentPadding: PaddingValues, reverseLayout: Boolean,
        verticalArrangement: Arrangement.Vertical, horizontalArrangement: Arrangement.Horizontal,
        flingBehavior: FlingBehavior, userScrollEnabled: Boolean, columnKey: Function2<*, *, *>,
        columnSpan: Function3<*, *, *, *>, header: Function1<*, *>, footer: Function1<*, *>, onEmpty: Function0<*>,
        itemContent: Function5<*, *, *, *, *, *>, changed: Int, changed1: Int, changed2: Int, defaults: Int,
        composer: Composer, changedFlags: Int
    ): Any? {
        // Only itemContent goes through the helper below; the other function-typed values are cast
        // directly, and the lambda just closes over the arguments for this one call.
        @Suppress("UNCHECKED_CAST")
        val grid: @Composable () -> Unit = {
            CsjAdLazyVerticalGrid(
                modifier, columns, userData as State<List<Any>>, isVip, isAdOpen, checkCanShowAd as (String) -> Boolean,
                columnIntervalItem, columnAdId, columnItemSize as State<DpSize>, columnModifier, rowIntervalItem, rowAdId,
                rowItemSize as State<DpSize>, rowModifier, state, contentPadding, reverseLayout, verticalArrangement,
                horizontalArrangement, flingBehavior, userScrollEnabled, columnKey as (Int, Any) -> Any,
                columnSpan as (LazyGridItemSpanScope, Int, Any) -> GridItemSpan, header as LazyGridScope.() -> Unit,
                footer as LazyGridScope.() -> Unit, onEmpty as () -> Unit,
                itemContent.asComposableItemContent()
            )
        }
        // A composable lambda is, once compiled, a function of the composer and the change flags.
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        (grid as (Composer, Int) -> Unit).invoke(composer, changedFlags)
        // Unit is the result on every path; the restart lambdas hand it back as their Any? result.
        return Unit
    }

    // A composable lambda implements a function type for every arity, so an "as" cast to one (which
    // checks the first arity it finds) fails; this unchecked generic cast only checks the class.
    @Suppress("UNCHECKED_CAST")
    private fun <T> Function5<*, *, *, *, *, *>.asComposableItemContentOf(): T = this as T

    /**
     * Fixes the target type of the generic cast, so itemContent is treated as a composable item
     * lambda taking scope, index and item.
     */
    private fun Function5<*, *, *, *, *, *>.asComposableItemContent(): @Composable LazyGridItemScope.(Int, Any) -> Unit =
        asComposableItemContentOf()

    /** The same restart, for the early return of CsjAdLazyVerticalGrid (empty data). */
    @JvmStatic
    fun adGridAlternateRestart(
        modifier: Modifier, columns: GridCells, userData: State<*>, isVip: Boolean, isAdOpen: Boolean,
        checkCanShowAd: Function1<*, *>, columnIntervalItem: Int, columnAdId: String, columnItemSize: State<*>,
        columnModifier: Modifier, rowIntervalItem: Int, rowAdId: String, rowItemSize: State<*>, rowModifier: Modifier,
        state: LazyGridState, contentPadding: PaddingValues, reverseLayout: Boolean,
        verticalArrangement: Arrangement.Vertical, horizontalArrangement: Arrangement.Horizontal,
        flingBehavior: FlingBehavior, userScrollEnabled: Boolean, columnKey: Function2<*, *, *>,
        columnSpan: Function3<*, *, *, *>, header: Function1<*, *>, footer: Function1<*, *>, onEmpty: Function0<*>,
        itemContent: Function5<*, *, *, *, *, *>, changed: Int, changed1: Int, changed2: Int, defaults: Int,
        composer: Composer, changedFlags: Int
    ): Any? = adGridRestart(
        modifier, columns, userData, isVip, isAdOpen, checkCanShowAd, columnIntervalItem, columnAdId, columnItemSize,
        columnModifier, rowIntervalItem, rowAdId, rowItemSize, rowModifier, state, contentPadding, reverseLayout,
        verticalArrangement, horizontalArrangement, flingBehavior, userScrollEnabled, columnKey, columnSpan, header,
        footer, onEmpty, itemContent, changed, changed1, changed2, defaults, composer, changedFlags
    )
}

/**
 * 列广告加载成功后的处理（ColumnAdLoadedLambda 调用，参数为 loadAd 捕获的状态）：
 * 广告加入 columnAdList，再按间隔重排全部条目。
 */
object ColumnAdLoaded {

    /**
     * Writes three states in order: the column ad list, then allDatas, then rowAdIndexList through
     * the notifyDatas callback. notifyDatas receives the current allDatas, the user data, both
     * intervals, both cancel-index lists, both ad lists and checkCanShowAd; null entries in its
     * result are dropped before the list is stored.
     */
    @Suppress("UNCHECKED_CAST")
    fun onExpressAd(
        userData: State<*>,
        columnIntervalItem: Int,
        rowIntervalItem: Int,
        checkCanShowAd: Function1<*, *>,
        columnAdList: MutableState<*>,
        columnCancelAdIndexList: MutableState<*>,
        allDatas: MutableState<*>,
        rowCancelAdIndexList: MutableState<*>,
        rowAdList: MutableState<*>,
        rowAdIndexList: MutableState<*>,
        ad: TTNativeExpressAd
    ): Any? {
        // The ad must be appended first, because columnAds.value is read again as an argument
        // below: with ads [a1, a2] already loaded, the call sees [a1, a2, ad]. A new list is
        // assigned rather than mutated, and that is what lets readers of the state observe the
        // change.
        val columnAds = columnAdList as MutableState<List<TTNativeExpressAd>>
        columnAds.value = columnAds.value + ad
        (allDatas as MutableState<List<Any>>).value = notifyDatas(
            allDatas.value,
            (userData as State<List<Any>>).value,
            columnIntervalItem,
            (columnCancelAdIndexList as State<List<Int>>).value,
            columnAds.value,
            rowIntervalItem,
            (rowCancelAdIndexList as State<List<Int>>).value,
            (rowAdList as State<List<TTNativeExpressAd>>).value,
            checkCanShowAd as (String) -> Boolean
        ) { indexList ->
            (rowAdIndexList as MutableState<List<Int>>).value = indexList
        }.filterNotNull()
        return Unit
    }
}
