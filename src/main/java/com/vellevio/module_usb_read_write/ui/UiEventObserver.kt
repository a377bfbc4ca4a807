package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Hands every one-shot UI event from the view model's channel to the activity.
 */
internal class UiEventObserver(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (event in activity.model.events) {
            activity.handleUiEvent(event)
        }
    }
}
