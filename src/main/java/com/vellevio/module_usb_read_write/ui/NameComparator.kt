/*
 * Orders file entries by name regardless of case by lowercasing both sides, so "B.txt" sorts after
 * "a.txt".
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.model.UsbFileInfo

/**
 * 按文件名排序的比较器（不区分大小写）
 */
class NameComparator : Comparator<UsbFileInfo> {
    override fun compare(a: UsbFileInfo, b: UsbFileInfo): Int =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
