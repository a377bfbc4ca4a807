/*
 * Loads the listing of one path. On success the page switches to the sorted file list, and on
 * failure to the error page.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.model.UsbResult

import kotlinx.coroutines.CoroutineScope

// Lists the files under the given path and updates the page state accordingly.
internal class FileListLoader(
    private val path: String,
    private val viewModel: UsbFileManagerViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            when (val result = UsbDriveManager.listFiles(path)) {
                is UsbResult.Success -> {
                    // Entries are ordered by the view model's sortFiles before being published.
                    _files.value = sortFiles(result.data)
                    _pageState.value = UsbFileManagerViewModel.PageState.FILE_LIST
                }
                is UsbResult.Failure -> {
                    _pageState.value = UsbFileManagerViewModel.PageState.ERROR
                    // A non-blank suggestion is appended in full-width parentheses on a new line,
                    // as for device errors.
                    _errorMessage.value = result.error.message + if (result.error.suggestion.isNotBlank()) "\n（${result.error.suggestion}）" else ""
                }
            }
        }
    }
}
