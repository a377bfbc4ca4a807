package com.vellevio.module_usb_read_write.model

/**
 * USB 设备文件/目录信息
 *
 * @param name 文件或目录名
 * @param path 文件或目录的完整路径
 * @param size 文件字节大小（目录为 0）
 * @param lastModified 最后修改时间戳（毫秒）
 * @param isDirectory 是否为目录
 */
data class UsbFileInfo(
    val name: String,
    val path: String,
    val size: Long,
    val lastModified: Long,
    val isDirectory: Boolean,
) {

    /**
     * 人类可读的字节大小格式，如 "1.2 KB"、"3.4 MB"
     */
    val readableSize: String
        get() = when {
            size < 1024 -> "$size B"
            size < 1024 * 1024 -> "${"%.1f".format(size / 1024.0)} KB"
            size < 1024 * 1024 * 1024 -> "${"%.1f".format(size / (1024.0 * 1024))} MB"
            else -> "${"%.1f".format(size / (1024.0 * 1024 * 1024))} GB"
        }
}
