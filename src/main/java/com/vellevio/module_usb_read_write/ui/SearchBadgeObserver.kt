/*
 * Used as a launch block: collects the model's searchBadge flow into a SearchBadgeCollector bound
 * to the activity.
 */
package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

internal class SearchBadgeObserver(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.searchBadge.collect(SearchBadgeCollector(activity))
    }
}
