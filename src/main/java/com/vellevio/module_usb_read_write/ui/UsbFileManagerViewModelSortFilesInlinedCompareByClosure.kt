package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.model.UsbFileInfo

/**
 * 按文件名排序的比较器（不区分大小写）
 */
class UsbFileManagerViewModelSortFilesInlinedCompareByClosure<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as UsbFileInfo).name.lowercase(), (b as UsbFileInfo).name.lowercase())
}
