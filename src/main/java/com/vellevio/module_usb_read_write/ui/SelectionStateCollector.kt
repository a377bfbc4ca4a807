/*
 * Applies each combined pair of selection mode and selected paths: the adapter gets the set and
 * the mode first, then the activity's selection UI gets the mode and the count.
 */
package com.vellevio.module_usb_read_write.ui

import kotlinx.coroutines.flow.FlowCollector

internal class SelectionStateCollector(private val activity: UsbFileManagerActivity) : FlowCollector<Pair<Boolean, Set<String>>> {
    override suspend fun emit(value: Pair<Boolean, Set<String>>) {
        val (selecting, set) = value
        activity.fileAdapter.updateSelectionState(set, selecting)
        activity.updateSelectionUI(selecting, set.size)
    }
}
