/*
 * Performs file and folder operations on a USB drive through the libaums file system on the first
 * partition of the current mass storage device. Every public call reaches onDrive, either directly
 * or through writeFile or readFile. onDrive moves to the IO dispatcher, resolves the root
 * directory, and turns a missing device or an IOException into a failure result. Paths are
 * resolved with find, and child paths are built with join and parentOf. Byte transfers go through
 * copy, which checks for cancellation before each chunk and reports cumulative progress.
 */
package com.vellevio.module_usb_read_write.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.vellevio.module_usb_read_write.logger.UsbLogger
import com.vellevio.module_usb_read_write.model.UsbError
import com.vellevio.module_usb_read_write.model.UsbFileInfo
import com.vellevio.module_usb_read_write.model.UsbResult
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import me.jahnen.libaums.core.fs.UsbFile
import me.jahnen.libaums.core.fs.UsbFileInputStream
import me.jahnen.libaums.core.fs.UsbFileOutputStream

/**
 * U 盘文件操作：经 [UsbDeviceManager.currentMassStorageDevice] 首个分区的 libaums 文件系统读写。
 *
 * 路径为设备内绝对路径："/" 或 "/a/b"。未挂载时返回 [UsbError.deviceDisconnected]，IO 异常返回 [UsbError.io]。
 */
class UsbFileOperator(private val manager: UsbDeviceManager) {

    suspend fun listFiles(dirPath: String): UsbResult<List<UsbFileInfo>> = onDrive { root ->
        val dir = find(root, dirPath) ?: return@onDrive notFound(dirPath)
        // Each child's path is its directory path joined with its name, so listing "/" yields "/x"
        // rather than "//x".
        UsbResult.Success(dir.listFiles().map { it.toInfo(join(dirPath, it.name)) })
    }

    suspend fun readFile(filePath: String, onProgress: ((read: Long, total: Long) -> Unit)?): UsbResult<ByteArray> =
        onDrive { root ->
            val file = find(root, filePath) ?: return@onDrive notFound(filePath)
            // The whole file is buffered in memory, and file.length is passed as the progress
            // total.
            val out = ByteArrayOutputStream()
            UsbFileInputStream(file).use { copy(it, out, file.length, onProgress) }
            UsbResult.Success(out.toByteArray())
        }

    suspend fun writeFile(
        dirPath: String,
        fileName: String,
        source: InputStream,
        totalSize: Long,
        policy: WritePolicy,
        onProgress: ((write: Long, total: Long) -> Unit)?
    ): UsbResult<Unit> = onDrive { root ->
        val dir = find(root, dirPath) ?: return@onDrive notFound(dirPath)
        // If an entry with the same name exists, SKIP_IF_EXISTS ends the call with alreadyExists;
        // any other policy deletes that entry before the new file is created.
        val existing = dir.search(fileName)
        if (existing != null) {
            if (policy == WritePolicy.SKIP_IF_EXISTS) return@onDrive alreadyExists(join(dirPath, fileName))
            existing.delete()
        }
        // use closes the USB output stream once copy finishes or throws. The source stream is left
        // open for the caller.
        UsbFileOutputStream(dir.createFile(fileName)).use { copy(source, it, totalSize, onProgress) }
        UsbResult.Success(Unit)
    }

    /** @param dirPath 新文件夹的完整路径 */
    suspend fun createDirectory(dirPath: String): UsbResult<Unit> = onDrive { root ->
        val parent = find(root, parentOf(dirPath)) ?: return@onDrive notFound(parentOf(dirPath))
        // The new folder's name is the text after the last slash, and its parent comes from
        // parentOf, so "/a/b" creates "b" inside "/a".
        val name = dirPath.substringAfterLast('/')
        if (parent.search(name) != null) return@onDrive alreadyExists(dirPath)
        parent.createDirectory(name)
        UsbResult.Success(Unit)
    }

    suspend fun delete(path: String): UsbResult<Unit> = onDrive { root ->
        val file = find(root, path) ?: return@onDrive notFound(path)
        file.delete()
        UsbResult.Success(Unit)
    }

    /**
     * Reuses writeFile with a zero-length stream, so the same existence policy applies.
     */
    suspend fun createEmptyFile(dirPath: String, fileName: String, policy: WritePolicy): UsbResult<Unit> =
        writeFile(dirPath, fileName, ByteArrayInputStream(ByteArray(0)), 0L, policy, null)

    /** 从 [rootPath] 起递归查找名称含 [query]（不区分大小写）的文件与文件夹 */
    suspend fun searchFiles(
        query: String,
        rootPath: String,
        onProgress: ((searched: Int, results: List<UsbFileInfo>) -> Unit)?
    ): UsbResult<List<UsbFileInfo>> = onDrive { root ->
        val start = find(root, rootPath) ?: return@onDrive notFound(rootPath)
        // results and searched are shared by every level of the recursive walk.
        val results = mutableListOf<UsbFileInfo>()
        var searched = 0
        suspend fun walk(dir: UsbFile, dirPath: String) {
            for (child in dir.listFiles()) {
                // Cancellation is checked for each entry, so a long walk stops between entries.
                // The cancellation exception is not an IOException, so it passes through onDrive.
                coroutineContext.ensureActive()
                val info = child.toInfo(join(dirPath, child.name))
                searched++
                if (child.name.contains(query, ignoreCase = true)) results += info
                // After every visited entry, matching or not, the callback gets a fresh copy of
                // the results.
                onProgress?.invoke(searched, results.toList())
                // Matching directories are both reported and descended into.
                if (child.isDirectory) walk(child, info.path)
            }
        }
        walk(start, rootPath)
        UsbResult.Success(results.toList())
    }

    /** @param newName 新名称（不含路径） */
    suspend fun rename(path: String, newName: String): UsbResult<Unit> = onDrive { root ->
        val file = find(root, path) ?: return@onDrive notFound(path)
        val parentPath = parentOf(path)
        // The clash check looks in the parent folder: parentOf("/a/b.txt") is "/a", and join
        // builds "/a/newName" for the error.
        if (find(root, parentPath)?.search(newName) != null) return@onDrive alreadyExists(join(parentPath, newName))
        file.name = newName
        UsbResult.Success(Unit)
    }

    suspend fun moveWithinUsb(sourcePath: String, targetDir: String): UsbResult<Unit> = onDrive { root ->
        val file = find(root, sourcePath) ?: return@onDrive notFound(sourcePath)
        val dir = find(root, targetDir) ?: return@onDrive notFound(targetDir)
        if (dir.search(file.name) != null) return@onDrive alreadyExists(join(targetDir, file.name))
        file.moveTo(dir)
        UsbResult.Success(Unit)
    }

    /** 在同一文件夹内创建副本，命名为「name (1).ext」并递增；文件夹连同内容一并复制 */
    suspend fun duplicateEntry(path: String): UsbResult<Unit> = onDrive { root ->
        val file = find(root, path) ?: return@onDrive notFound(path)
        val parent = find(root, parentOf(path)) ?: return@onDrive notFound(parentOf(path))
        // Directories get no extension split. For files, a dot at index 0 is not treated as an
        // extension.
        val dot = if (file.isDirectory) -1 else file.name.lastIndexOf('.')
        val base = if (dot > 0) file.name.substring(0, dot) else file.name
        val ext = if (dot > 0) file.name.substring(dot) else ""
        var i = 1
        // Counts up from 1 until the name is free. "report.pdf" tries "report (1).pdf", then
        // "report (2).pdf"; ".config" becomes ".config (1)" because its only dot is at index 0.
        while (parent.search("$base ($i)$ext") != null) i++
        copyEntry(file, parent, "$base ($i)$ext")
        UsbResult.Success(Unit)
    }

    /** 解码为长边不小于 [maxSidePx] 的最小 2 次幂采样缩略图；读取或解码失败返回 null */
    suspend fun decodeThumbnail(filePath: String, maxSidePx: Int): Bitmap? {
        // A failed read yields null before any decoding.
        val bytes = readFile(filePath, null).getOrNull() ?: return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This first pass only fills outWidth and outHeight. If the header cannot be decoded they
        // stay at -1, so the loop below does not run and sample stays 1.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        // Doubles sample while one more halving still leaves the long side at least maxSidePx. For
        // 4000x3000 with 500 it stops at 8, since 4000/16 = 250 is below 500. A maxSidePx of zero
        // or less keeps sample at 1.
        while (maxSidePx > 0 && maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSidePx) sample *= 2
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** 手机输入流 → U 盘 [targetDir]/[targetName] */
    suspend fun copyFromDevice(
        sourceStream: InputStream,
        targetDir: String,
        targetName: String,
        totalSize: Long,
        policy: WritePolicy,
        onProgress: ((write: Long, total: Long) -> Unit)?
    ): UsbResult<Unit> = writeFile(targetDir, targetName, sourceStream, totalSize, policy, onProgress)

    /** U 盘文件 → 手机输出流（调用方负责关闭 [targetStream]） */
    suspend fun copyToDevice(
        filePath: String,
        targetStream: OutputStream,
        onProgress: ((read: Long, total: Long) -> Unit)?
    ): UsbResult<Unit> = onDrive { root ->
        val file = find(root, filePath) ?: return@onDrive notFound(filePath)
        // targetStream is not closed here; use closes only the USB input stream.
        UsbFileInputStream(file).use { copy(it, targetStream, file.length, onProgress) }
        UsbResult.Success(Unit)
    }

    // ======================== 内部 ========================

    private suspend fun <T> onDrive(block: suspend (root: UsbFile) -> UsbResult<T>): UsbResult<T> =
        withContext(Dispatchers.IO) {
            // No device, no partition or no file system ends the call with deviceDisconnected
            // before block runs.
            val root = manager.currentMassStorageDevice?.partitions?.firstOrNull()?.fileSystem?.rootDirectory
                ?: return@withContext UsbResult.Failure(UsbError.deviceDisconnected())
            // Only IOException is mapped to UsbError.io. Other exceptions, including coroutine
            // cancellation, propagate to the caller.
            try {
                block(root)
            } catch (e: IOException) {
                UsbLogger.e("U 盘文件操作失败", e)
                UsbResult.Failure(UsbError.io(e))
            }
        }

    /**
     * Leading and trailing slashes are trimmed: "/" and "" resolve to root, and "/a/b/" is
     * searched as "a/b" from root.
     */
    private fun find(root: UsbFile, path: String): UsbFile? =
        if (path.trim('/').isEmpty()) root else root.search(path.trim('/'))

    /**
     * join("/", "x") gives "/x"; join("/a", "x") gives "/a/x".
     */
    private fun join(dir: String, name: String) = if (dir == "/") "/$name" else "$dir/$name"

    /**
     * parentOf("/a/b") is "/a". For "/a" the text before the slash is empty, so ifEmpty turns it
     * into "/".
     */
    private fun parentOf(path: String) = path.substringBeforeLast('/').ifEmpty { "/" }

    private fun notFound(path: String) = UsbResult.Failure(UsbError.notFound(path))

    private fun alreadyExists(path: String) = UsbResult.Failure(UsbError.alreadyExists(path))

    /**
     * Directories report a size of 0 instead of their length.
     */
    private fun UsbFile.toInfo(path: String) =
        UsbFileInfo(name, path, if (isDirectory) 0L else length, lastModified(), isDirectory)

    /**
     * Recursive copy used by duplicateEntry: a directory is created under the target and each
     * child is copied into it under its own name. Files are streamed with no progress callback.
     */
    private suspend fun copyEntry(source: UsbFile, targetDir: UsbFile, name: String) {
        if (source.isDirectory) {
            val dir = targetDir.createDirectory(name)
            for (child in source.listFiles()) copyEntry(child, dir, child.name)
        } else {
            UsbFileInputStream(source).use { input ->
                UsbFileOutputStream(targetDir.createFile(name)).use { copy(input, it, source.length, null) }
            }
        }
    }

    /** 分块复制并回报 (已复制字节数, 总字节数)；每块前检查协程是否已取消 */
    private suspend fun copy(input: InputStream, output: OutputStream, total: Long, onProgress: ((Long, Long) -> Unit)?) {
        // Copies in 64 KiB chunks. total is only forwarded to onProgress and never ends the loop;
        // the loop ends when read returns a negative count.
        val buffer = ByteArray(64 * 1024)
        var done = 0L
        while (true) {
            // Checked before every read, so a cancelled coroutine stops before reading the next
            // chunk.
            coroutineContext.ensureActive()
            val n = input.read(buffer)
            if (n < 0) break
            output.write(buffer, 0, n)
            done += n
            // done is cumulative: two full chunks and a 10-byte tail report 65536, 131072, then
            // 131082.
            onProgress?.invoke(done, total)
        }
    }
}
