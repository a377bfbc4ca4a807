/*
 * Duplicates each selected entry inside its own folder via UsbDriveManager.duplicateEntry,
 * counting successes and failures. It then leaves selection mode, reloads the listing and reruns
 * an active global search.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.model.UsbFileInfo
import com.vellevio.module_usb_read_write.model.UsbResult

import kotlinx.coroutines.CoroutineScope

// Creates a copy of each given entry, reporting progress and a summary toast.
internal class DuplicateSelectedOperation(
    private val items: List<UsbFileInfo>,
    private val viewModel: UsbFileManagerViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            var ok = 0
            var fail = 0
            items.forEachIndexed { index, item ->
                _operationState.value = UsbFileManagerViewModel.OperationState.Running("正在复制副本：${item.name}", index + 1, items.size)
                // The result is only counted; failure details are not shown.
                when (UsbDriveManager.duplicateEntry(item.path)) {
                    is UsbResult.Success -> ok++
                    is UsbResult.Failure -> fail++
                }
            }
            exitSelectionMode()
            loadFiles()
            // Same condition as after deleting: search mode on, GLOBAL scope and a non-blank
            // query.
            if (_isSearchMode.value && _searchScope.value == com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.SearchScope.GLOBAL && _searchQuery.value.isNotBlank()) {
                triggerGlobalSearch(_searchQuery.value)
            }
            val msg = if (fail == 0) "已创建 $ok 个副本" else "复制副本完成：$ok 成功，$fail 失败"
            // Success is published even when some copies failed; the message then gives both
            // counts.
            _operationState.value = UsbFileManagerViewModel.OperationState.Success(msg)
            events.send(UsbFileManagerViewModel.UiEvent.ShowToast(msg))
            resetOperationStateAfterDelay()
        }
    }
}
