/*
 * Reads the CHANNEL meta-data once in init and answers channel checks by exact, case-sensitive
 * comparison with fixed lowercase names.
 */
package com.lanrania.lib_base.channel

import android.app.Application
import android.content.pm.PackageManager

/**
 * 渠道：取自 AndroidManifest 的 meta-data "CHANNEL"
 */
object ChannelUtils {
    private const val VIVO = "vivo"
    private const val XIAOMI = "xiaomi"
    private const val OPPO = "oppo"
    private const val HONOR = "honor"
    private const val HUAWEI = "huawei"

    /**
     * Stays empty until init runs, so every is*Channel check returns false before then.
     */
    private var channel = ""

    fun init(application: Application) {
        val info = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // Missing meta-data or a missing key yields the empty string instead of null.
        channel = info.metaData?.getString("CHANNEL") ?: ""
    }

    /** 上报后台的渠道名 */
    fun getNetChannel(): String = channel

    /** 统计 SDK 使用的渠道名 */
    fun getAppChannel(): String = channel

    fun isVivoChannel(): Boolean = channel == VIVO

    fun isXmChannel(): Boolean = channel == XIAOMI

    fun isOppoChannel(): Boolean = channel == OPPO

    fun isRongyaoChannel(): Boolean = channel == HONOR

    fun isHwChannel(): Boolean = channel == HUAWEI
}
