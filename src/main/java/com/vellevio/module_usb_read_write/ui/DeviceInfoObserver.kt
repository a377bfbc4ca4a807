package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Pushes every device info update into the activity.
 */
internal class DeviceInfoObserver(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.deviceInfo.collect { activity.updateDeviceInfo(it) }
    }
}
