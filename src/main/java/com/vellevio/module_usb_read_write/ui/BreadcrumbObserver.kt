package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the breadcrumb bar whenever the current path changes.
 */
internal class BreadcrumbObserver(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.pathBreadcrumbsState.collect { activity.updateBreadcrumb(it) }
    }
}
