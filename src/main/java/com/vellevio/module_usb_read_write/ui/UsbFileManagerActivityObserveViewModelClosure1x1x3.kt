package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the breadcrumb bar whenever the current path changes.
 */
internal class UsbFileManagerActivityObserveViewModelClosure1x1x3(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.pathBreadcrumbsState.collect { activity.updateBreadcrumb(it) }
    }
}
