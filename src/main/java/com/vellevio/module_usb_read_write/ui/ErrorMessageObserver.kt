/*
 * Feeds the view model's error messages into ErrorMessageCollector for as long as the calling
 * coroutine runs.
 */
package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

/**
 * 错误消息观察者
 */

internal class ErrorMessageObserver(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.errorMessage.collect(ErrorMessageCollector(activity))
    }
}
