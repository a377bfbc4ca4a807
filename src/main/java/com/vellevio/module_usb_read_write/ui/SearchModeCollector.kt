/*
 * Forwards each emitted search-mode flag unchanged to the activity's updateSearchMode.
 */
package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.flow.FlowCollector

internal class SearchModeCollector(private val activity: UsbFileManagerActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.updateSearchMode(value)
    }
}
