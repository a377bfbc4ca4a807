/*
 * Stores and reads String, Int, Long and Boolean values in the default MMKV instance. get picks
 * the decode call from the runtime type of its default, so get("K", 0L) reads a Long and returns
 * 0L when the key is absent. Any other type throws IllegalArgumentException.
 */
package com.lanrania.lib_base.mmkv

import com.tencent.mmkv.MMKV

/**
 * MMKV 存取工具：取值的类型由默认值决定
 */
object MMKVUtils {

    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    fun save(key: String, value: Any) {
        when (value) {
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            else -> throw IllegalArgumentException("不支持的类型: ${value.javaClass}")
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        return when (default) {
            is String -> mmkv.decodeString(key, default) ?: default
            is Int -> mmkv.decodeInt(key, default)
            is Long -> mmkv.decodeLong(key, default)
            is Boolean -> mmkv.decodeBool(key, default)
            else -> throw IllegalArgumentException("不支持的类型: $default")
        } as T
    }
}
