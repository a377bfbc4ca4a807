package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.model.UsbFileInfo

/**
 * 按最后修改时间排序的比较器
 */
class UsbFileManagerViewModelSortFilesInlinedCompareByClosure3<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as UsbFileInfo).lastModified, (b as UsbFileInfo).lastModified)
}
