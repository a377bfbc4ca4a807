/*
 * Detects phone vendors by lowercasing Build.BRAND and Build.MANUFACTURER. A match on either field
 * counts, so sub-brands group under one vendor.
 */
package com.lanrania.lib_base.utils

import android.os.Build

/**
 * 手机品牌判断
 */
object BrandUtil {

    private fun brandIs(vararg names: String): Boolean {
        val brand = Build.BRAND.lowercase()
        val manufacturer = Build.MANUFACTURER.lowercase()
        return names.any { brand == it || manufacturer == it }
    }

    fun isVivo(): Boolean = brandIs("vivo", "iqoo")

    fun isXiaoMi(): Boolean = brandIs("xiaomi", "redmi")

    fun isOppo(): Boolean = brandIs("oppo", "oneplus", "realme")
}
