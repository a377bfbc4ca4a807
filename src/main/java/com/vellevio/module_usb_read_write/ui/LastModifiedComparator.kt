/*
 * Orders file entries by ascending lastModified through compareValues, so equal times compare as
 * zero.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.model.UsbFileInfo

/**
 * 按最后修改时间排序的比较器
 */
class LastModifiedComparator : Comparator<UsbFileInfo> {
    override fun compare(a: UsbFileInfo, b: UsbFileInfo): Int =
        compareValues(a.lastModified, b.lastModified)
}
