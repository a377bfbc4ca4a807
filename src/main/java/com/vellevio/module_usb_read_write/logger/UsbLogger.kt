/*
 * Routes module log messages to an injectable callback, or to android.util.Log under one fixed
 * tag, and drops any message whose level ranks below logLevel.
 */
package com.vellevio.module_usb_read_write.logger

import android.util.Log

/**
 * 日志抽象
 *
 * 模块内通过此对象输出日志，业务方可在应用启动时替换为自己的实现（如 Timber / XLog）。
 */
object UsbLogger {
    enum class Level { DEBUG, INFO, ERROR, NONE }

    /** 业务方可注入的外部日志回调（可选） */
    var externalLogger: ((Level, String, String, Throwable?) -> Unit)? = null

    var logLevel: Level = Level.DEBUG

    private const val TAG = "UsbDriveManager"

    fun d(message: String) = log(Level.DEBUG, message, null)
    fun i(message: String) = log(Level.INFO, message, null)
    fun e(message: String, throwable: Throwable? = null) = log(Level.ERROR, message, throwable)

    private fun log(level: Level, message: String, throwable: Throwable?) {
        // Filters by enum order: with logLevel INFO, DEBUG (ordinal 0) is dropped while INFO and
        // ERROR pass, and NONE suppresses all three.
        if (level.ordinal < logLevel.ordinal) return
        // Read once, so the null check and the call see the same callback; when it is set, Log is
        // skipped.
        val external = externalLogger
        if (external != null) {
            external(level, TAG, message, throwable)
            return
        }
        when (level) {
            Level.DEBUG -> Log.d(TAG, message, throwable)
            Level.INFO -> Log.i(TAG, message, throwable)
            Level.ERROR -> Log.e(TAG, message, throwable)
            Level.NONE -> Unit
        }
    }
}
