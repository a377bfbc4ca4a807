/*
 * Turns an (index, item) content-type function into the index-only form by looking up
 * items[index].
 */
package com.lanrania.lib_ad.ext

class IndexedItemContentType(private val contentType: (Int, Any) -> Any?,
                                private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(index, items[index])
    }


}
