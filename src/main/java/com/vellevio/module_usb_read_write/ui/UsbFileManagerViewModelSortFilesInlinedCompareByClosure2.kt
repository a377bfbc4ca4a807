package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.model.UsbFileInfo

/**
 * 按文件大小排序的比较器
 */
class UsbFileManagerViewModelSortFilesInlinedCompareByClosure2<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as UsbFileInfo).size, (b as UsbFileInfo).size)
}
