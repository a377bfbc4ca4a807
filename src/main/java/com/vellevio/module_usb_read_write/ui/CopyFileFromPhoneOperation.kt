/*
 * Copies one phone document, given by its content URI, into the current USB directory under a name
 * from uniqueTargetNameOnUsb, overwriting anything already at that final name. It reads the
 * display name and size through the content resolver and publishes Running states with a byte
 * percentage. It then sets a Success or Failed state and sends a toast. Every path, including
 * thrown exceptions, finishes with resetOperationStateAfterDelay.
 */
package com.vellevio.module_usb_read_write.ui

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.core.WritePolicy
import com.vellevio.module_usb_read_write.model.UsbResult
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.OperationState
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.UiEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Copies a file picked on the phone into the current directory of the USB drive,
 * reporting progress through the view model's operation state.
 */
internal class CopyFileFromPhoneOperation(
    private val context: Context,
    private val uri: Uri,
    private val viewModel: UsbFileManagerViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val resolver = context.contentResolver
            var displayName = "copied_file"
            // These defaults stay when the query gives no cursor, no row or no matching column; a
            // size of -1 marks it as unknown.
            var totalBytes = -1L
            resolver.query(uri, null, null, null, null)?.use { cursor ->
                val nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIdx = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (cursor.moveToFirst()) {
                    if (nameIdx >= 0) displayName = cursor.getString(nameIdx) ?: displayName
                    if (sizeIdx >= 0) totalBytes = cursor.getLong(sizeIdx)
                }
            }

            // The reserved set is empty because only one file is placed.
            val targetName = viewModel.uniqueTargetNameOnUsb(viewModel.getCurrentPath(), displayName, emptySet())

            viewModel._operationState.value = OperationState.Running("准备复制 $targetName…", 0, 100)

            val input = resolver.openInputStream(uri)
            if (input == null) {
                viewModel._operationState.value = OperationState.Failed("无法读取所选文件")
                viewModel.events.send(UiEvent.ShowToast("无法读取所选文件"))
            } else input.use { ins ->
                when (val result = UsbDriveManager.copyFromDevice(
                    sourceStream = ins,
                    targetDir = viewModel.getCurrentPath(),
                    targetName = targetName,
                    totalSize = totalBytes,
                    policy = WritePolicy.OVERWRITE
                ) { written, total ->
                    val percent = if (total > 0) ((written * 100) / total).toInt() else 0
                    // Percent is written*100/total, so 32768 of 65536 gives 50. With an unknown or
                    // zero total it stays 0.
                    viewModel._operationState.value = OperationState.Running("正在复制 $targetName", percent, 100)
                }) {
                    is UsbResult.Success -> {
                        viewModel._operationState.value = OperationState.Success("$targetName 已复制到 U 盘")
                        viewModel.events.send(UiEvent.ShowToast("$targetName 已复制到 U 盘"))
                        // The listing is reloaded only after a successful copy.
                        viewModel.loadFiles()
                    }
                    is UsbResult.Failure -> {
                        val err = result.error
                        viewModel._operationState.value = OperationState.Failed("复制失败：${err.message}")
                        viewModel.events.send(UiEvent.ShowToast("复制失败：${err.message}"))
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            // Exceptions from the query, the stream open or the copy land here and are reported
            // like a failed copy.
            viewModel._operationState.value = OperationState.Failed("复制失败：${e.message}")
            viewModel.events.send(UiEvent.ShowToast("复制失败：${e.message}"))
        }
        viewModel.resetOperationStateAfterDelay()
    }
}
