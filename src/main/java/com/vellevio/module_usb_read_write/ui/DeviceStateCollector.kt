/*
 * Translates each USB device state into the view model's page state, device info and related UI
 * state.
 */
package com.vellevio.module_usb_read_write.ui

import androidx.lifecycle.viewModelScope

import com.vellevio.module_usb_read_write.model.UsbDeviceState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Maps USB device state changes onto the view model's page state.
internal class DeviceStateCollector(
    private val viewModel: UsbFileManagerViewModel
) : FlowCollector<UsbDeviceState> {

    override suspend fun emit(value: UsbDeviceState) {
        when (value) {
            is UsbDeviceState.Disconnected -> {
                // Disconnection clears the device info and file list, and resets navigation,
                // selection, clipboard and search.
                viewModel._pageState.value = UsbFileManagerViewModel.PageState.DISCONNECTED
                viewModel._deviceInfo.value = null
                viewModel._files.value = emptyList()
                viewModel.resetNavigation()
                viewModel.exitSelectionMode()
                viewModel.clearClipboard()
                viewModel.exitSearchMode()
            }
            is UsbDeviceState.MultipleDevicesAvailable -> {
                viewModel._pageState.value = UsbFileManagerViewModel.PageState.CONNECTING
                viewModel._deviceInfo.value = null
                // The picker event is sent from a separate coroutine, so emit does not wait on the
                // events channel.
                viewModel.viewModelScope.launch {
                    viewModel.events.send(
                        UsbFileManagerViewModel.UiEvent.ShowUsbDevicePicker(value.devices)
                    )
                }
            }
            is UsbDeviceState.Discovered, is UsbDeviceState.RequestingPermission -> {
                viewModel._pageState.value = UsbFileManagerViewModel.PageState.CONNECTING
            }
            is UsbDeviceState.PermissionDenied -> {
                viewModel._pageState.value = UsbFileManagerViewModel.PageState.PERMISSION_DENIED
            }
            is UsbDeviceState.Ready -> {
                // A blank label falls back to "U 盘". Ready does not set the page state itself; it
                // starts a file load.
                viewModel._deviceInfo.value = UsbFileManagerViewModel.DeviceInfo(
                    value.label.ifBlank { "U 盘" },
                    value.totalSpace,
                    value.freeSpace
                )
                viewModel.loadFiles()
            }
            is UsbDeviceState.Error -> {
                viewModel._pageState.value = UsbFileManagerViewModel.PageState.ERROR
                // A non-blank suggestion goes on a new line in full-width parentheses, so message
                // "X" and suggestion "Y" give "X\n（Y）".
                viewModel._errorMessage.value = value.error.message + if (value.error.suggestion.isNotBlank()) "\n（${value.error.suggestion}）" else ""
            }
        }
    }
}
