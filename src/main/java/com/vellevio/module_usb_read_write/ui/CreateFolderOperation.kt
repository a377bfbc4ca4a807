/*
 * Creates the folder at fullPath on the USB drive and reports the outcome by toast. folderName is
 * used only in the success text, the listing is reloaded only after success, and the operation
 * state is left untouched.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.model.UsbResult
import kotlinx.coroutines.CoroutineScope

// ==================== 文件夹创建 ====================

/**
 * 在指定路径下创建文件夹
 */
internal class CreateFolderOperation(
    private val fullPath: String,
    private val viewModel: UsbFileManagerViewModel,
    private val folderName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = UsbDriveManager.createDirectory(fullPath)) {
            is UsbResult.Success -> {
                viewModel.events.send(UsbFileManagerViewModel.UiEvent.ShowToast("文件夹「${folderName}」创建成功"))
                // 刷新当前列表
                viewModel.loadFiles()
            }
            is UsbResult.Failure -> {
                viewModel.events.send(UsbFileManagerViewModel.UiEvent.ShowToast("创建失败：${result.error.message}"))
            }
        }
    }
}
