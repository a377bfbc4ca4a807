package com.lanrania.lib_ad.ext

class NativeExpressComposeExtItemsIndexedClosure2(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }

}
