/*
 * Looks up items[index] so that an (scope, index, item) span function can serve as the grid's
 * index-only span.
 */
package com.lanrania.lib_ad.ext

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class IndexedItemSpan(private val span: (LazyGridItemSpanScope, Int, Any) -> GridItemSpan,
                         private val items: List<Any>) : (LazyGridItemSpanScope, Int) -> GridItemSpan{
    override fun invoke(span: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // this.span is the stored function; plain span is the scope.
        return this.span.invoke(span, index, items[index])
    }

}
