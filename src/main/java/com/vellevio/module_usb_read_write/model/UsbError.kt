/*
 * Builds structured errors that pair a UsbErrorCode with a user-facing message and a suggested
 * remedy. Companion factories fix the text for each code, and some embed a path or the cause's
 * message.
 */
package com.vellevio.module_usb_read_write.model

/**
 * 结构化错误模型
 *
 * 业务侧可根据 [code] 做差异化提示：权限拒绝 / 设备移除 / 只读 / 空间不足 等。
 */
data class UsbError(
    val code: UsbErrorCode,
    val message: String,
    val suggestion: String = "",
    val cause: Throwable? = null,
) {
    /**
     * Each factory returns a new instance, and suggestion and cause keep their empty or null
     * defaults unless passed.
     */
    companion object {
        fun permissionDenied() = UsbError(
            code = UsbErrorCode.PERMISSION_DENIED,
            message = "USB 访问权限被拒绝",
            suggestion = "请重新插拔 U 盘并在弹窗中点击「允许」",
        )

        fun deviceDisconnected() = UsbError(
            code = UsbErrorCode.DEVICE_DISCONNECTED,
            message = "U 盘已断开连接",
            suggestion = "请重新插入 U 盘",
        )

        fun readOnly() = UsbError(
            code = UsbErrorCode.READ_ONLY,
            message = "U 盘处于只读状态",
            suggestion = "请检查 U 盘是否有写保护开关",
        )

        fun noSpace() = UsbError(
            code = UsbErrorCode.NO_SPACE,
            message = "U 盘空间不足",
            suggestion = "请清理 U 盘后重试",
        )

        /**
         * The message interpolates cause?.message, so a null cause, or a cause without a message,
         * puts the literal text null after the colon.
         */
        fun io(cause: Throwable? = null) = UsbError(
            code = UsbErrorCode.IO_ERROR,
            message = "读写发生 IO 错误：${cause?.message}",
            suggestion = "请重试，若持续报错请检查 U 盘是否损坏",
            cause = cause,
        )

        fun unsupportedFs() = UsbError(
            code = UsbErrorCode.UNSUPPORTED_FS,
            message = "不支持的文件系统格式",
            suggestion = "本模块基于 FAT32/FAT16。exFAT/NTFS 无法在系统层直接挂载，请将 U 盘格式化为 FAT32，或使用电脑先转为 FAT32",
        )

        /**
         * Embeds the given path verbatim in the message for the caller to display.
         */
        fun notFound(path: String) = UsbError(
            code = UsbErrorCode.NOT_FOUND,
            message = "文件或目录不存在：$path",
            suggestion = "请确认路径是否正确",
        )

        fun alreadyExists(path: String) = UsbError(
            code = UsbErrorCode.ALREADY_EXISTS,
            message = "文件已存在：$path",
            suggestion = "请使用覆盖策略或换一个文件名",
        )

        /**
         * This is the only factory without a suggestion, so it keeps the empty default.
         */
        fun cancelled() = UsbError(
            code = UsbErrorCode.CANCELLED,
            message = "操作已取消",
        )

        fun notInitialized() = UsbError(
            code = UsbErrorCode.NOT_INITIALIZED,
            message = "UsbDriveManager 未初始化",
            suggestion = "请先调用 UsbDriveManager.init(context)",
        )

        /**
         * Like io, it carries the cause, so callers can inspect the original throwable alongside
         * the UNKNOWN code.
         */
        fun unknown(cause: Throwable? = null) = UsbError(
            code = UsbErrorCode.UNKNOWN,
            message = "未知错误：${cause?.message}",
            suggestion = "请重试",
            cause = cause,
        )
    }
}
