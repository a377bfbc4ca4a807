/*
 * Derives each grid key from the index and the item looked up in items.
 */
package com.lanrania.lib_ad.ext

class IndexedItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }

}
