/*
 * Suspend function object that passes a path to UsbDriveManager.decodeThumbnail and returns its
 * bitmap, or null.
 */
package com.vellevio.module_usb_read_write.ui

import android.graphics.Bitmap

import com.vellevio.module_usb_read_write.UsbDriveManager

internal class ThumbnailDecoder : suspend (String) -> Bitmap? {
    override suspend fun invoke(path: String): Bitmap? {
        return UsbDriveManager.decodeThumbnail(path)
    }
}
