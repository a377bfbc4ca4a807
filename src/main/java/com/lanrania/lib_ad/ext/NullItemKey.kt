/*
 * A key function that returns null for every index and item.
 */
package com.lanrania.lib_ad.ext

/**
 * 默认的 key，返回 null
 */
object NullItemKey : (Int, Any) -> Any? {
    override fun invoke(index: Int, item: Any): Any? {
        return null
    }

}
