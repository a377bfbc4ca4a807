package com.vellevio.module_usb_read_write.share

import androidx.core.content.FileProvider

/**
 * USB 读写模块专用的 FileProvider，用于分享导出到缓存的文件。
 *
 * 授权字符串见 [UsbShareHelper.authority]。
 */
class UsbRwFileProvider : FileProvider()
