/*
 * Used as a launch block: collects the model's isSearching flow into a SearchingCollector bound to
 * the activity.
 */
package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

internal class SearchingObserver(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.isSearching.collect(SearchingCollector(activity))
    }
}
