/*
 * Mirrors each emitted search badge onto the activity's search count hint. A null badge hides the
 * hint; otherwise the hint is shown with the count in a local or global results string.
 */
package com.vellevio.module_usb_read_write.ui

import android.view.View

import com.vellevio.module_usb_read_write.R

import kotlinx.coroutines.flow.FlowCollector

internal class SearchBadgeCollector(private val activity: UsbFileManagerActivity) : FlowCollector<UsbFileManagerViewModel.SearchBadge?> {
    override suspend fun emit(value: UsbFileManagerViewModel.SearchBadge?) {
        activity.binding.tvSearchCountHint.visibility = if (value != null) View.VISIBLE else View.GONE
        activity.binding.tvSearchCountHint.text = when (value?.scope) {
            // Reached when the badge is null or has no scope, and the text is then emptied.
            null -> ""
            // The badge count fills the format argument of the scope's results string.
            UsbFileManagerViewModel.SearchScope.LOCAL -> activity.getString(R.string.usb_search_results_local, value.count)
            UsbFileManagerViewModel.SearchScope.GLOBAL -> activity.getString(R.string.usb_search_results_global, value.count)
        }
    }
}
