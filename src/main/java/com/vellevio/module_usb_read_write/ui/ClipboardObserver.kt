package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the paste banner whenever the clipboard changes.
 */
internal class ClipboardObserver(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.clipboardPaths.collect { activity.updatePasteBanner(it) }
    }
}
