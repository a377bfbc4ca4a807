/*
 * Loads a USB image into a preview dialog. The whole file is read and decoded at full size on the
 * IO dispatcher, then the dialog's views are updated on the calling context.
 */
package com.vellevio.module_usb_read_write.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.vellevio.module_usb_read_write.R
import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.model.UsbFileInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在独立线程异步解码图片，不阻塞UI
 */
internal class ImagePreviewLoader(
    private val dialog: AlertDialog,
    private val tvLoading: TextView,
    private val ivPreview: ImageView,
    private val activity: UsbFileManagerActivity,
    private val file: UsbFileInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap: Bitmap? = withContext(Dispatchers.IO) {
            // A failed read, or a decode that returns null or throws, leaves bitmap null.
            UsbDriveManager.readFile(file.path).getOrNull()?.let { bytes ->
                runCatching { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }.getOrNull()
            }
        }
        // If the dialog was dismissed in the meantime, its views are left as they are.
        if (!dialog.isShowing) return
        tvLoading.visibility = View.GONE
        if (bitmap != null) {
            ivPreview.setImageBitmap(bitmap)
        } else {
            // On failure the loading text is reused for the error message, and the image view is
            // hidden.
            tvLoading.visibility = View.VISIBLE
            tvLoading.text = activity.getString(R.string.usb_preview_failed)
            ivPreview.visibility = View.GONE
        }
    }
}
