/*
 * Orders file entries by ascending size through compareValues; equal sizes compare as zero.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.model.UsbFileInfo

/**
 * 按文件大小排序的比较器
 */
class SizeComparator : Comparator<UsbFileInfo> {
    override fun compare(a: UsbFileInfo, b: UsbFileInfo): Int =
        compareValues(a.size, b.size)
}
