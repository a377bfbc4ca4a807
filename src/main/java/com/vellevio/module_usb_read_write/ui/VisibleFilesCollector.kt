/*
 * Passes each emitted list of visible file entries, as received, straight to the activity's
 * updateVisibleFiles.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.model.UsbFileInfo

import kotlinx.coroutines.flow.FlowCollector

internal class VisibleFilesCollector(private val activity: UsbFileManagerActivity) : FlowCollector<List<UsbFileInfo>> {
    override suspend fun emit(value: List<UsbFileInfo>) {
        activity.updateVisibleFiles(value)
    }
}
