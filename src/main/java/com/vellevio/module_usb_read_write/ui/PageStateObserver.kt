/*
 * Used as a launch block: collects the model's pageState and hands each emitted value to
 * updatePageState while the coroutine lives.
 */
package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Pushes every page state into the activity.
 */
internal class PageStateObserver(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.pageState.collect { activity.updatePageState(it) }
    }
}
