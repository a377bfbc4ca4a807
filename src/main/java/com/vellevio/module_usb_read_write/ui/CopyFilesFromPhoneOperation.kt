/*
 * Copies several phone documents into the current USB directory in order, counting successes and
 * failures instead of stopping at the first error. Each file gets a unique target name, and every
 * chosen name is added to reservedNames, which is passed to the later lookups in the same batch.
 * Progress is published per file, not per byte. After the loop the listing is reloaded once, and a
 * summary from usb_multi_copy_done_fmt becomes the final state and a toast.
 */
package com.vellevio.module_usb_read_write.ui

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.vellevio.module_usb_read_write.R
import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.core.WritePolicy
import kotlinx.coroutines.CoroutineScope

/**
 * Copies the given phone files into the current USB directory one by one,
 * publishing progress and finally a summary of copied and failed files.
 */
internal class CopyFilesFromPhoneOperation(
    private val uris: List<Uri>,
    private val viewModel: UsbFileManagerViewModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var ok = 0; var fail = 0
        // Grows by one name for each file that reaches naming, even if its copy later fails.
        val reservedNames = mutableSetOf<String>()
        uris.forEachIndexed { idx, uri ->
            try {
                val contentResolver = context.contentResolver
                // The fallback name is numbered from 1 by position, so the third URI becomes
                // copied_file_3.
                var displayName = "copied_file_${idx + 1}"
                var fileSize = -1L
                contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (cursor.moveToFirst()) {
                        if (nameIndex >= 0) {
                            displayName = cursor.getString(nameIndex) ?: displayName
                        }
                        if (sizeIndex >= 0) {
                            fileSize = cursor.getLong(sizeIndex)
                        }
                    }
                }

                val targetDirectory = viewModel.getCurrentPath()
                val finalName = viewModel.uniqueTargetNameOnUsb(
                    targetDirectory,
                    displayName,
                    reservedNames
                )
                reservedNames += finalName

                // Running carries the 1-based file index over the batch size, e.g. 2 of 5.
                viewModel._operationState.value = UsbFileManagerViewModel.OperationState.Running(
                    "正在复制 ${idx + 1}/${uris.size}：$finalName",
                    idx + 1,
                    uris.size
                )

                val inputStream = contentResolver.openInputStream(uri)
                if (inputStream == null) {
                    // A URI that cannot be opened counts as a failure, and the loop moves on to
                    // the next one.
                    fail++
                    return@forEachIndexed
                }

                // Success is read from isSuccess on the copy result. No byte progress callback is
                // passed, so the state keeps the file count during the copy.
                val success = inputStream.use { input ->
                    UsbDriveManager.copyFromDevice(
                        input,
                        viewModel.getCurrentPath(),
                        finalName,
                        fileSize,
                        WritePolicy.OVERWRITE,
                        null
                    ).isSuccess
                }
                if (success) ok++ else fail++
            } catch (e: Exception) {
                fail++
            }
        }
        viewModel.loadFiles()
        val doneMessage = context.getString(
            R.string.usb_multi_copy_done_fmt,
            ok,
            fail
        )
        // The summary is a Success state only when nothing failed. With 2 copied and 1 failed, the
        // same message is published as Failed.
        viewModel._operationState.value = if (fail == 0) {
            UsbFileManagerViewModel.OperationState.Success(doneMessage)
        } else {
            UsbFileManagerViewModel.OperationState.Failed(doneMessage)
        }
        viewModel.events.send(UsbFileManagerViewModel.UiEvent.ShowToast(doneMessage))
        viewModel.resetOperationStateAfterDelay()
    }
}
