/*
 * Shows the search progress indicator while the emitted flag is true, and removes it from the
 * layout (GONE) otherwise.
 */
package com.vellevio.module_usb_read_write.ui

import android.view.View

import kotlinx.coroutines.flow.FlowCollector

internal class SearchingCollector(private val activity: UsbFileManagerActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.binding.progressSearching.visibility = if (value) View.VISIBLE else View.GONE
    }
}
