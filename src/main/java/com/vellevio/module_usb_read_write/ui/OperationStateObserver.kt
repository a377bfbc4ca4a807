/*
 * Used as a launch block: collects the model's operationState and passes each value to the
 * activity's updateOperationState for as long as collection runs.
 */
package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Pushes every operation state into the activity.
 */
internal class OperationStateObserver(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.operationState.collect { activity.updateOperationState(it) }
    }
}
