/*
 * Saves one file from a folder being copied to the phone, writing it under relPath and raising the
 * shared success or failure counter.
 */
package com.vellevio.module_usb_read_write.ui

import android.content.Context
import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.model.UsbFileInfo
import com.vellevio.module_usb_read_write.model.UsbResult
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/** 文件夹逐级递归：保存单个子文件到手机。写入手机按字节流（`copyToDevice`），单个失败计入 failed。 */
internal class FolderChildToPhoneCopy(
    private val viewModel: UsbFileManagerViewModel,
    private val context: Context,
    private val child: UsbFileInfo,
    private val relPath: String,
    private val failed: AtomicReference<Int?>,
    private val success: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any {
        // If no output stream can be opened, the failure count is raised and its previous value is
        // returned.
        val stream = viewModel.openPhoneOutputStream(context, child.name, relPath)
            ?: return failed.postIncrement()
        // use closes the stream after the copy, and the copy result is returned.
        return stream.use { out ->
            val result = UsbDriveManager.copyToDevice(child.path, out)
            if (result is UsbResult.Success) success.postIncrement()
            if (result is UsbResult.Failure) failed.postIncrement()
            result
        }
    }
}

/** 计数加一，返回加一前的值 */
private fun AtomicReference<Int?>.postIncrement(): Int {
    // A null count is treated as 0, so the first call stores 1 and returns 0.
    val old = get() ?: 0
    set(old + 1)
    return old
}
