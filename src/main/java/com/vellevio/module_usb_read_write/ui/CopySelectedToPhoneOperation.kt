/*
 * Saves the selected USB entries to the phone one after another. Folders go through
 * copyFolderToPhone, which returns success and failure counts, and files are streamed into a phone
 * output stream. Counts add up across items. Afterwards selection mode is left, and a summary
 * message becomes the final Success state and a toast.
 */
package com.vellevio.module_usb_read_write.ui

import android.content.Context
import com.vellevio.module_usb_read_write.R
import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.model.UsbFileInfo
import com.vellevio.module_usb_read_write.model.UsbResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 选择模式：保存到手机。
 * 文件按字节流写入手机；文件夹交由 copyFolderToPhone 逐级递归。
 */
internal class CopySelectedToPhoneOperation(
    private val selectedItems: List<UsbFileInfo>,
    private val viewModel: UsbFileManagerViewModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var totalFailed = 0
        var totalSuccess = 0
        selectedItems.forEachIndexed { index, item ->
            viewModel._operationState.value = UsbFileManagerViewModel.OperationState.Running("正在保存 ${item.name}", index + 1, selectedItems.size)
            if (item.isDirectory) {
                // stats.first is added to the successes and stats.second to the failures.
                val stats = viewModel.copyFolderToPhone(context, item, item.name)
                totalSuccess += stats.first
                totalFailed += stats.second
            } else {
                try {
                    withContext(Dispatchers.IO) {
                        // The stream is opened with an empty relative path. If it cannot be
                        // opened, one failure is counted and the copy is skipped.
                        val stream = viewModel.openPhoneOutputStream(context, item.name, "")
                            ?: return@withContext totalFailed++
                        stream.use { out ->
                            // 带进度的流式写入：progress 在 IO 线程回调
                            val r = UsbDriveManager.copyToDevice(item.path, out) { written, total ->
                                val p = if (total > 0L) ((written * 100) / total).toInt() else 0
                                // This byte percentage replaces the item-count state until the
                                // next item starts.
                                viewModel._operationState.value = UsbFileManagerViewModel.OperationState.Running("正在保存 ${item.name}", p, 100)
                            }
                            if (r is UsbResult.Success) totalSuccess++
                            if (r is UsbResult.Failure) totalFailed++
                            r
                        }
                    }
                } catch (e: Exception) {
                    // 保存失败仅增加失败计数，不弹窗打断流程
                    totalFailed++
                }
            }
        }
        viewModel.exitSelectionMode()
        // With no failures the message uses only the success count, otherwise both counts. The
        // state is Success in both cases.
        val message = if (totalFailed == 0) context.getString(R.string.usb_save_phone_done_ok, totalSuccess) else context.getString(R.string.usb_save_phone_done_mixed, totalSuccess, totalFailed)
        viewModel._operationState.value = UsbFileManagerViewModel.OperationState.Success(message)
        viewModel.events.send(UsbFileManagerViewModel.UiEvent.ShowToast(message))
        viewModel.resetOperationStateAfterDelay()
    }
}
