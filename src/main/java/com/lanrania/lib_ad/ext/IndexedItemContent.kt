/*
 * Adapts the caller's (index, item) content to the index-only form the grid calls, by looking up
 * items[index].
 */
package com.lanrania.lib_ad.ext

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class IndexedItemContent(
    private val itemContent :  @Composable LazyGridItemScope.(index: Int, item: Any) -> Unit,
    private val items: List<Any>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items.
        itemContent.invoke(
            scope,
            index,
            items[index]
        )
    }

}
