/*
 * Deletes each path in turn through UsbDriveManager, counting successes and failures without
 * stopping. It then leaves selection mode, reloads the listing and reruns an active global search.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.model.UsbResult

import kotlinx.coroutines.CoroutineScope

// Deletes the given paths one by one, reporting progress and a summary toast.
internal class DeleteSelectedOperation(
    private val toDelete: List<String>,
    private val viewModel: UsbFileManagerViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            var ok = 0
            var fail = 0
            toDelete.forEachIndexed { index, path ->
                _operationState.value = UsbFileManagerViewModel.OperationState.Running("正在删除 ${index + 1}/${toDelete.size}", index + 1, toDelete.size)
                // A failed delete only raises the failure count; the later paths are still tried.
                when (val result = UsbDriveManager.delete(path)) {
                    is UsbResult.Success -> ok++
                    is UsbResult.Failure -> fail++
                }
            }
            exitSelectionMode()
            loadFiles()
            // Reruns the global search only when search mode is on with GLOBAL scope and a
            // non-blank query, so those results are rebuilt after the deletions.
            if (_isSearchMode.value && _searchScope.value == com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.SearchScope.GLOBAL && _searchQuery.value.isNotBlank()) {
                triggerGlobalSearch(_searchQuery.value)
            }
            val msg = if (fail == 0) "已删除 $ok 个项目" else "删除完成：$ok 成功，$fail 失败"
            // The final state is Success even when some deletions failed; only the message
            // differs.
            _operationState.value = UsbFileManagerViewModel.OperationState.Success(msg)
            events.send(UsbFileManagerViewModel.UiEvent.ShowToast(msg))
            resetOperationStateAfterDelay()
        }
    }
}
