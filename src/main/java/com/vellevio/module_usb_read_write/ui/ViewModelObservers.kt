/*
 * Starts one child coroutine per view model stream in the given scope, each feeding the activity,
 * so all collectors run side by side and stop when that scope is cancelled.
 */
package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class ViewModelObservers(
    private val activity: UsbFileManagerActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each launch returns at once, so invoke does not wait for any collector, and the order of
     * launches here implies no order among updates.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = PageStateObserver(activity))
        scope.launch(block = DeviceInfoObserver(activity))
        scope.launch(block = BreadcrumbObserver(activity))
        scope.launch(block = ErrorMessageObserver(activity))
        scope.launch(block = SearchModeObserver(activity))
        scope.launch(block = VisibleFilesObserver(activity))
        scope.launch(block = SearchBadgeObserver(activity))
        scope.launch(block = SearchingObserver(activity))
        // combine emits only once both flows have a value, then again whenever either changes, so
        // the adapter never sees a mode without its matching set.
        scope.launch {
            // Selection mode and selected paths are observed together
            combine(
                activity.model.isSelectionMode,
                activity.model.selectedPaths,
                SelectionStateCombiner()
            ).collect(SelectionStateCollector(activity))
        }
        scope.launch(block = OperationStateObserver(activity))
        scope.launch(block = ClipboardObserver(activity))
        scope.launch(block = UiEventObserver(activity))
    }
}
