/*
 * Shows a vertical lazy grid that mixes the caller's items with express ads from the bytedance
 * SDK: column ads go in every columnIntervalItem items and row ads on row intervals. Compose state
 * holds the shared data: the display list (allDatas), the loaded ads, the cancelled positions and
 * the row-ad positions. notifyDatas rebuilds the display list from user data and these lists, and
 * reports row-ad positions through its callback. One effect rebuilds when the data changes. A
 * second watches the first visible index and either asks loadAd for a column ad or marks positions
 * as cancelled. loadAd's callbacks write into the same state later, so the grid recomposes when
 * ads arrive or are dismissed.
 */
package com.lanrania.lib_ad.ext

import android.app.Activity
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * CSJ Ad 条目 Grid 扩展，两个参数都可以设置广告，简化条目中广告所带来的开发难度
 *
 */
@Composable
fun <T : Any> CsjAdLazyVerticalGrid(
    modifier: Modifier = Modifier,
    columns: GridCells,
    userData: State<List<T>>,
    isVip: Boolean,
    isAdOpen: Boolean,
    checkCanShowAd: (adType: String) -> Boolean = { true },
    columnIntervalItem: Int = 6,
    columnAdId: String = "",
    columnItemSize: State<DpSize>? = null,
    columnModifier: Modifier = Modifier,
    rowIntervalItem: Int = 7,
    rowAdId: String = "",
    rowItemSize: State<DpSize>? = null,
    rowModifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    columnKey: ((index: Int, item: Any) -> Any)? = null,
    columnSpan: ((LazyGridItemSpanScope, index: Int, item: Any) -> GridItemSpan)? = null,
    header: (LazyGridScope.() -> Unit)? = null,
    footer: (LazyGridScope.() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    itemContent: @Composable LazyGridItemScope.(index: Int, item: T) -> Unit,
) {
    //列表广告状态，防止多次调用
    val columnAdLoading = remember {
        mutableStateOf(false)
    }

    //行方向广告状态
    val rowAdLoading = remember {
        mutableStateOf(false)
    }

    //所有item列表（竖向滑动中仅仅使用的T泛型大小的数据，如果有广告，则也使用T泛型大小数据）
    val allDatas = remember {
        // Holds Any because ads and T items share one list. It starts as the raw user data, so no
        // ads show until the first rebuild. remember has no key, so later data reaches it only
        // through the rebuild effect.
        mutableStateOf<List<Any>>(userData.value)
    }

    //列广告尺寸，未设置时为 0
    val columnItemSize = remember {
        derivedStateOf {
            // Reading the caller's State inside derivedStateOf tracks its changes, so a new ad
            // size restarts the scroll effect through its key.
            columnItemSize?.value ?: DpSize(0.dp, 0.dp)
        }
    }

    //列方向的index广告移除列表
    val columnCancelAdIndexList = remember {
        mutableStateOf<List<Int>>(listOf())
    }

    //行广告尺寸，未设置时为 0
    val rowItemSize = remember {
        derivedStateOf {
            rowItemSize?.value ?: DpSize(0.dp, 0.dp)
        }
    }

    //行方向的index广告移除列表
    val rowCancelAdIndexList = remember {
        mutableStateOf<List<Int>>(listOf())
    }

    //列加载成功的广告列表
    val columnAdList = remember {
        mutableStateOf<List<TTNativeExpressAd>>(listOf())
    }

    //行加载成功的广告列表
    val rowAdList = remember {
        mutableStateOf<List<TTNativeExpressAd>>(listOf())
    }

    //所有行广告index集合
    val rowAdIndexList = remember {
        mutableStateOf<List<Int>>(listOf())
    }

    //上下文到activity
    val activity = (LocalContext.current as Activity)

    //离开组合时释放已加载的广告
    DisposableEffect(Unit) {
        // Only ads still in the two lists are destroyed here; a column ad dismissed through
        // onAdDismiss has already been removed from columnAdList.
        onDispose {
            (columnAdList.value + rowAdList.value).forEach { it.destroy() }
        }
    }

    //数据为空时回调 onEmpty，不再绘制列表
    if (userData.value.isEmpty()) {
        // Runs on every recomposition while the data is empty. The return also skips both effects,
        // so nothing loads.
        onEmpty?.invoke()
        return
    }

    // LaunchedEffect compares keys with equals, so this runs again only when the supplied list is
    // unequal to the previous one.
    LaunchedEffect(userData.value) {
        // A changed first element is taken as a new data set, so loading flags and cancellations
        // are reset. An append keeps the first element and keeps earlier cancellations.
        if (allDatas.value.isEmpty() || (userData.value.isNotEmpty() && userData.value[0] != allDatas.value[0])) {
            columnAdLoading.value = false
            columnCancelAdIndexList.value = listOf()

            rowAdLoading.value = false
            rowCancelAdIndexList.value = listOf()
        }
        //新列表或追加的数据都要重建显示列表
        allDatas.value = notifyDatas(
            allDatas.value,
            userData.value,
            columnIntervalItem,
            columnCancelAdIndexList.value,
            columnAdList.value,
            rowIntervalItem,
            rowCancelAdIndexList.value,
            rowAdList.value,
            checkCanShowAd
        ) {
            // Replaces the row-ad positions that the span and modifier choices below read.
            rowAdIndexList.value = it
        }.filterNotNull()
    }

    // Each key change cancels and restarts the collector. Turning ads on, ending VIP or resizing
    // ads takes effect without a scroll.
    LaunchedEffect(
        state,
        userData.value,
        columnItemSize.value, // only be effective when size change
        rowItemSize.value,
        isAdOpen,
        isVip
    ) {
        // snapshotFlow emits only when the first visible index changes, so each new scroll
        // position is handled once.
        snapshotFlow { state.firstVisibleItemIndex }.collect { index ->
            //数据非法状态剔出
            if (userData.value.isEmpty() || userData.value.size - 1 < index) {
                // firstVisibleItemIndex counts display-list items, header and inserted ads
                // included. It is checked against the user data size only as an upper bound.
                return@collect
            }

            //控制可开关的开启条件
            if (!isAdOpen || isVip) {
                return@collect
            }

            //如果有本条数据则拉黑移除掉，保证是新的组件
            columnCancelAdIndexList.value =
                columnCancelAdIndexList.value.filter {
                    // Removing this position lets it show an ad again when it comes back into
                    // view.
                    it != index
                }

            //广告加载中则不再重复请求
            if (columnAdLoading.value) {
                return@collect
            }

            //指定条数item插入广告
            if (index % columnIntervalItem != 0) {
                // With columnIntervalItem = 6, only positions 0, 6, 12 and so on go past this
                // point.
                return@collect
            }

            //没有广告或者请求不够
            if ((columnAdList.value.size < index / columnIntervalItem + 1) && columnAdId.isNotBlank()) {
                // Example: interval 6 and index 12 need 12 / 6 + 1 = 3 ads. With 2 loaded, a
                // request is made. A blank id skips loading and falls through to the cancel path.
                columnAdLoading.value = true
                // loadAd returns without waiting, so the flag is cleared at once. Ads arrive later
                // through its callbacks.
                columnAdLoading.value = loadAd(activity,columnAdId,columnIntervalItem,columnItemSize,index,columnAdList,columnCancelAdIndexList,allDatas,rowIntervalItem,userData,rowCancelAdIndexList,rowAdList,checkCanShowAd,rowAdIndexList)
                return@collect
            }

            //滑出的item设置为空，重组该条目
            columnCancelAdIndexList.value = columnCancelAdIndexList.value + listOf(index)

            //获取后续index的最近的一个开启可移除的广告的位置，即是未开启广告的广告条目
            val tailIndex = columnCancelAdIndexList.value.find { indexInside ->
                indexInside > index
            }

            // Rebuilds with only the current position cancelled, so this slot shows no ad in this
            // pass.
            allDatas.value = notifyDatas(
                allDatas.value,
                userData.value,
                columnIntervalItem,
                listOf(
                    index
                ),
                columnAdList.value,
                rowIntervalItem,
                rowCancelAdIndexList.value,
                rowAdList.value,
                checkCanShowAd
            ) { indexList ->
                rowAdIndexList.value = indexList
            }.filterNotNull()

            // find goes in insertion order, so tailIndex is the first stored cancellation after
            // index, not the nearest one.
            if (tailIndex == null) {
                return@collect
            }

            //是否处于可移除广告的后续index区，如果不是，则区域处于正常index，不是后续index，不在处理，不能使用最大值限定，因为不是有序集合无意义
            if (tailIndex == index) {
                return@collect
            }

            val cancelIndexList = mutableListOf<Int>()

            // Example: index 6, tailIndex 14, interval 6 gives 7, 8, 9, 10, 11, 13. Ad positions
            // such as 12 stay cancelled.
            for (increase in index until tailIndex) {
                //广告位置本身不加入移除列表
                if (increase % columnIntervalItem == 0) {
                    continue
                }
                cancelIndexList.add(increase)
            }

            //是否有获取的广告列表，如果没有直接返回
            if (columnAdList.value.size <= 0) {
                // Without any loaded ad, the stored cancellations are left as they are.
                return@collect
            }

            //x广告存在，移除该广告区域
            columnCancelAdIndexList.value = columnCancelAdIndexList.value.filter { data ->
                !cancelIndexList.contains(data)
            }

            // Rebuilds with the pruned cancel list, so the positions between index and tailIndex
            // show ads again.
            allDatas.value = notifyDatas(
                allDatas.value,
                userData.value,
                columnIntervalItem,
                columnCancelAdIndexList.value,
                columnAdList.value,
                rowIntervalItem,
                rowCancelAdIndexList.value,
                rowAdList.value,
                checkCanShowAd
            ) { indexList ->
                rowAdIndexList.value = indexList
            }.filterNotNull()
        }
    }

    LazyVerticalGrid(
        columns = columns,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        flingBehavior = flingBehavior,
        userScrollEnabled = userScrollEnabled,
        modifier = modifier,
    ) {
        //头部内容
        header?.invoke(this)

        // columnKey and columnSpan receive every display item, ads included, so they are typed on
        // Any.
        itemsIndexed(
            items = allDatas.value,
            key = columnKey,
            span = { index, item ->
                if (item is TTNativeExpressAd && rowAdIndexList.value.contains(index)) {
                    // An ad spans the whole line only at a position notifyDatas reported as a row
                    // ad. Column ads go through columnSpan like normal items.
                    GridItemSpan(maxLineSpan)
                } else {
                    //非行广告使用自定义 span，未设置时占满整行
                    if (columnSpan != null) {
                        columnSpan(this, index, item)
                    } else {
                        // Without columnSpan each item fills a line, so the grid shows one item
                        // per row.
                        GridItemSpan(maxLineSpan)
                    }
                }
            },
        ) { index, item ->
            if (item is TTNativeExpressAd) {
                //广告条目，行广告与列广告使用各自的 Modifier
                AndroidView(
                    factory = { item.expressAdView },
                    modifier = if (rowAdIndexList.value.contains(index)) rowModifier else columnModifier
                )
            } else {
                // Every non-ad element of allDatas comes from userData, so the cast to T holds.
                @Suppress("UNCHECKED_CAST")
                itemContent(index, item as T)
            }
        }

        //尾部内容
        footer?.invoke(this)
    }
}

/**
 * LazyGridScope 的 itemsIndexed 扩展，按索引和数据项生成条目
 */
inline fun <T> LazyGridScope.itemsIndexed(
    items: List<T>,
    noinline key: ((index: Int, item: T) -> Any)? = null,
    noinline span: (LazyGridItemSpanScope.(index:Int, item:T) -> GridItemSpan)? = null,
    crossinline contentType: (index: Int, item: T) -> Any? = { _, _ -> null },
    crossinline itemContent: @Composable LazyGridItemScope.(index: Int, item: T) -> Unit
) = items(
    count = items.size,
    key = key?.let { { index: Int -> it(index, items[index]) } },
    span = if (span != null) { { span(it, items[it]) } } else null,
    contentType = { index: Int -> contentType(index, items[index]) }
) {
    // Maps the index-based items API back to index-and-item lambdas by reading items[index]. key
    // and span are wrapped only when given; contentType defaults to null for every item.
    itemContent(it, items[it])
}

/**
 * 请求列方向的广告（第 index 条成为首个可见条目时）。加载成功的广告逐条插入列表；用户关闭的广告移出列表，
 * 它所在的位置记入 columnCancelAdIndexList，不再展示广告。
 * @return 是否仍在加载：广告经回调送达，这里不等待，所以是 false，后续位置仍可请求
 */
fun <T> loadAd(
    activity: Activity,
    columnAdId: String,
    columnIntervalItem: Int,
    columnItemSize: State<DpSize>,
    index: Int,
    columnAdList: MutableState<List<TTNativeExpressAd>>,
    columnCancelAdIndexList: MutableState<List<Int>>,
    allDatas: MutableState<List<Any>>,
    rowIntervalItem: Int,
    userData: State<List<T>>,
    rowCancelAdIndexList: MutableState<List<Int>>,
    rowAdList: MutableState<List<TTNativeExpressAd>>,
    checkCanShowAd: (String) -> Boolean,
    rowAdIndexList: MutableState<List<Int>>
): Boolean {
    // Built with the shared state objects so that ads delivered later can be inserted into the
    // same display list.
    val onAdLoaded = ColumnAdLoadedLambda(
        userData, columnIntervalItem, rowIntervalItem, checkCanShowAd, columnAdList,
        columnCancelAdIndexList, allDatas, rowCancelAdIndexList, rowAdList, rowAdIndexList
    )
    // isVip and isAdOpen are fixed because the caller checks them before calling. loadRowAd =
    // false limits this request to column ads. toMutableList passes a copy, so the callee cannot
    // change the cancel state.
    activity.loaAD(
        isVip = false,
        isAdOpen = true,
        adId = columnAdId,
        loading = false,
        itemSize = columnItemSize.value,
        columnIntervalItem = columnIntervalItem,
        rowIntervalItem = rowIntervalItem,
        dataSize = userData.value.size,
        adList = columnAdList.value,
        cancelAdIndexList = columnCancelAdIndexList.value.toMutableList(),
        loadRowAd = false,
        columnAdEnabled = true,
        loadingStart = {},
        loadingFinish = {},
        onAdDismiss = { ad ->
            // 列广告在列表中的位置即其所在的用户数据位置（notifyColumnDatas 按该位置插入）
            val slot = allDatas.value.indexOf(ad)
            if (slot != -1) {
                // The slot is the ad's position in allDatas. Recording it keeps the next rebuild
                // from placing an ad there.
                columnCancelAdIndexList.value = columnCancelAdIndexList.value + slot
                // Once it leaves this list, the grid's dispose effect no longer destroys this ad.
                columnAdList.value = columnAdList.value - ad
                allDatas.value = notifyDatas(
                    allDatas.value,
                    userData.value,
                    columnIntervalItem,
                    columnCancelAdIndexList.value,
                    columnAdList.value,
                    rowIntervalItem,
                    rowCancelAdIndexList.value,
                    rowAdList.value,
                    checkCanShowAd
                ) { indexList ->
                    rowAdIndexList.value = indexList
                }.filterNotNull()
            }
        },
        onAdRequest = { ads -> ads.forEach { onAdLoaded(it) } }
    )
    // Always false, so the caller's loading flag is cleared as soon as the request is sent.
    return false
}
