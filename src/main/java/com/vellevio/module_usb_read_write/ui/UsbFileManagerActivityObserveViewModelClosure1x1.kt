package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class UsbFileManagerActivityObserveViewModelClosure1x1(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x1(activity))
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x2(activity))
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x3(activity))
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x4(activity))
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x5(activity))
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x6(activity))
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x7(activity))
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x8(activity))
        scope.launch {
            // Selection mode and selected paths are observed together
            combine(
                activity.model.isSelectionMode,
                activity.model.selectedPaths,
                UsbFileManagerActivityObserveViewModelClosure1x1x9x1()
            ).collect(UsbFileManagerActivityObserveViewModelClosure1x1x9x2(activity))
        }
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x10(activity))
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x11(activity))
        scope.launch(block = UsbFileManagerActivityObserveViewModelClosure1x1x12(activity))
    }
}
