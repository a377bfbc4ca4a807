package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 错误消息观察者
 */

internal class UsbFileManagerActivityObserveViewModelClosure1x1x4(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.errorMessage.collect(UsbFileManagerActivityObserveViewModelClosure1x1x4x1(activity))
    }
}
