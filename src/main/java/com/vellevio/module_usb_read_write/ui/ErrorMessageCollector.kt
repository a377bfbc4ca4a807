/*
 * Shows each emitted error message in the error text view, and hides the view when the message is
 * empty or only whitespace.
 */
package com.vellevio.module_usb_read_write.ui

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * 错误消息收集器，用于显示错误提示
 */
internal class ErrorMessageCollector(
    private val activity: UsbFileManagerActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.binding.tvErrorMessage.text = value
        activity.binding.tvErrorMessage.visibility = if (value.isBlank()) View.GONE else View.VISIBLE
    }
}
