/*
 * Moves each clipboard entry into the current path one at a time, counting successes and failures,
 * then clears the clipboard, reloads the list and publishes a Success state plus a toast before
 * the delayed reset. A failed move never stops the loop.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.model.UsbFileInfo
import com.vellevio.module_usb_read_write.model.UsbResult
import kotlinx.coroutines.CoroutineScope

/**
 * 粘贴（移动）操作
 * 
 * 将剪贴板中的文件移动到当前目录
 * 操作完成后清除剪贴板并刷新文件列表
 */
internal class PasteFilesOperation(
    private val clipboard: List<UsbFileInfo>,
    private val viewModel: UsbFileManagerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var successCount = 0
        var failureCount = 0
        // Progress is 1-based: the third of five files shows as 3 of 5.
        clipboard.forEachIndexed { index, file ->
            viewModel._operationState.value =
                UsbFileManagerViewModel.OperationState.Running("正在移动 ${file.name}", index + 1, clipboard.size)
            val result = UsbDriveManager.moveFile(file.path, viewModel.getCurrentPath())
            when (result) {
                is UsbResult.Success -> successCount++
                is UsbResult.Failure -> failureCount++
            }
        }
        viewModel.clearClipboard()
        viewModel.loadFiles()
        // With 4 moved and 1 failed the message gives both counts; with no failures only the moved
        // count shows.
        val message = if (failureCount == 0) {
            "已移动 $successCount 个项目"
        } else {
            "移动完成：$successCount 成功，$failureCount 失败"
        }
        viewModel._operationState.value = UsbFileManagerViewModel.OperationState.Success(message)
        viewModel.events.send(UsbFileManagerViewModel.UiEvent.ShowToast(message))
        viewModel.resetOperationStateAfterDelay()
    }
}
