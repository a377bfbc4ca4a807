/*
 * Reads a whole USB file into memory through UsbDriveManager, writes it to a cache subdirectory,
 * and returns a FileProvider content URI for it. The two builders then wrap that URI in a view or
 * send intent.
 */
package com.vellevio.module_usb_read_write.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.vellevio.module_usb_read_write.UsbDriveManager
import java.io.File

/**
 * 将 U 盘内文件导出到应用缓存，并生成可分享的 content URI（供系统打开 / 发送）。
 */
object UsbShareHelper {

    private const val CACHE_SUBDIR = "usb_share_export"

    /** FileProvider authority */
    fun authority(context: Context): String = "${context.packageName}.vellevio.usb_rw"

    /**
     * @param usbFilePath 设备内完整文件路径，如 `/DCIM/photo.jpg`
     * @param displayName 导出到缓存时的文件名（含扩展名更利于识别）
     * @return 可传给 Intent 的 content Uri；失败返回 null
     */
    suspend fun exportToCacheAndGetUri(
        context: Context,
        usbFilePath: String,
        displayName: String,
    ): Uri? {
        // Slashes are replaced so the name cannot create subdirectories, for example "a/b.jpg"
        // becomes "a_b.jpg", and a blank name falls back to "file".
        val safeName = displayName.replace("/", "_").ifBlank { "file" }
        // Any read failure ends the export here with null, before anything is written.
        val bytes = UsbDriveManager.readFile(usbFilePath).getOrNull() ?: return null
        val dir = File(context.cacheDir, CACHE_SUBDIR).apply { mkdirs() }
        // The millisecond prefix keeps repeated exports of the same name from overwriting each
        // other.
        val out = File(dir, "${System.currentTimeMillis()}_$safeName")
        out.writeBytes(bytes)
        return FileProvider.getUriForFile(context, authority(context), out)
    }

    /**
     * mimeType 为空或空白时使用 "*&#47;*"。
     */
    fun buildViewIntent(uri: Uri, mimeType: String?): Intent {
        val type = mimeType?.takeIf { it.isNotBlank() } ?: "*/*"
        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, type)
            // Without this grant, the receiving app could not open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun buildSendIntent(uri: Uri, mimeType: String?, subject: String): Intent {
        val type = mimeType?.takeIf { it.isNotBlank() } ?: "*/*"
        return Intent(Intent.ACTION_SEND).apply {
            setType(type)
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}
