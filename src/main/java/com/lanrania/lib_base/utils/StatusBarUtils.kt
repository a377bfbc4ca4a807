/*
 * Colors an activity's status bar from a color string. When the color's luminance exceeds 0.5, as
 * it does for white, the status bar icons turn dark.
 */
package com.lanrania.lib_base.utils

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * 状态栏颜色，浅色背景用深色文字
 */
object StatusBarUtils {

    fun setStatusBar(activity: Activity, color: String) {
        val window = activity.window
        // Throws IllegalArgumentException for an unparseable string.
        val statusColor = Color.parseColor(color)
        @Suppress("DEPRECATION")
        window.statusBarColor = statusColor
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            Color.luminance(statusColor) > 0.5f
    }
}
