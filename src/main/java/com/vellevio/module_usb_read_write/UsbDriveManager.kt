package com.vellevio.module_usb_read_write

import android.content.Context
import android.graphics.Bitmap
import android.hardware.usb.UsbDevice
import com.vellevio.module_usb_read_write.core.UsbDeviceManager
import com.vellevio.module_usb_read_write.core.UsbFileOperator
import com.vellevio.module_usb_read_write.core.WritePolicy
import com.vellevio.module_usb_read_write.logger.UsbLogger
import com.vellevio.module_usb_read_write.model.UsbDeviceState
import com.vellevio.module_usb_read_write.model.UsbFileInfo
import com.vellevio.module_usb_read_write.model.UsbResult
import com.vellevio.module_usb_read_write.task.UsbBatchState
import com.vellevio.module_usb_read_write.task.UsbTask
import com.vellevio.module_usb_read_write.task.UsbTaskQueue
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * 对外统一入口 — 单例，简洁的 API 风格
 *
 * **生命周期**：先调用 `init()`，不再需要时调用 `release()` 统一释放。
 * 需要监听 USB 插拔时调用 `startUsbHostListening()` 注册广播，不再需要时调用 `stopUsbHostListening()` 注销广播。
 *
 * 使用方式：
 * ```
 * UsbDriveManager.init(context)
 * UsbDriveManager.startUsbHostListening() // 进入 USB 页
 * UsbDriveManager.stopUsbHostListening()  // 离开 USB 页
 * val files = UsbDriveManager.listFiles("/")
 * ```
 */
object UsbDriveManager {

    private var deviceManager: UsbDeviceManager? = null
    private var fileOperator: UsbFileOperator? = null

    @Volatile
    private var initialized = false

    /** 批量任务队列 */
    private val taskQueue = UsbTaskQueue()

    // ======================== 初始化 ========================

    /**
     * 初始化 USB 模块
     *
     * 重复调用无副作用。
     *
     * **注意**：init 只做轻量初始化（创建 Manager 对象），不注册 USB 广播接收器。
     * USB 广播接收器通过 [startUsbHostListening] / [stopUsbHostListening] 注册与注销。
     *
     * @param context 任意 Context，内部使用其 applicationContext
     */
    fun init(context: Context, logLevel: UsbLogger.Level = UsbLogger.Level.DEBUG, batchMaxRetry: Int = 1) {
        // Later calls return here, so their logLevel and batchMaxRetry are ignored until release()
        // has run.
        if (initialized) return

        // Set first so the completion log at the end of init already follows the chosen level.
        UsbLogger.logLevel = logLevel

        // 设置批量任务最大重试次数
        taskQueue.maxRetry = batchMaxRetry

        // Keep only the application context so this singleton never holds an Activity or other
        // short-lived Context.
        val appCtx = context.applicationContext

        val manager = UsbDeviceManager(appCtx)
        deviceManager = manager
        // The file operator is built on the same device manager, so both fields always refer to
        // one device state.
        fileOperator = UsbFileOperator(manager)
        // Set only after both fields are assigned.
        initialized = true
        UsbLogger.i("UsbDriveManager 初始化完成（USB 广播待进入管理页后注册）")
    }

    /**
     * 注册 USB 插入/拔出广播（进入「USB 设备管理」页时调用）
     *
     * 与 [stopUsbHostListening] 配对；`release()` 会先注销广播再释放 Manager。
     */
    fun startUsbHostListening() {
        // Throws IllegalStateException before init, unlike stopUsbHostListening, which quietly
        // does nothing.
        require().first.register()
    }

    /**
     * 注销 USB 广播（离开「USB 设备管理」页时调用）
     */
    fun stopUsbHostListening() {
        // A no-op before init or after release.
        deviceManager?.unregister()
    }

    /**
     * 释放资源：取消批量任务、注销 USB 广播并清空 Manager。
     *
     * 下次需要时需重新调用 init()。
     */
    fun release() {
        // The queue belongs to this object, not to init, so release only cancels its running
        // batch; the same queue is reused after the next init.
        taskQueue.cancel()     // 取消批量任务
        // Unregister before dropping the reference, or a receiver registered by
        // startUsbHostListening could no longer be reached to unregister it.
        deviceManager?.unregister()
        deviceManager = null
        fileOperator = null
        // From here on every call that goes through require() throws until init is called again.
        initialized = false
        UsbLogger.i("UsbDriveManager 已释放")
    }

    // ======================== 设备管理 ========================

    /** 获取 USB 设备状态 Flow */
    fun getDeviceState(): StateFlow<UsbDeviceState> = require().first.deviceState

    /** 请求 USB 设备权限 */
    fun requestPermission() = require().first.requestPermission()

    /** 设置多设备检测回调 */
    fun setMultipleDevicesCallback(callback: (Int) -> Unit) {
        // Does nothing before init. After release and a new init, a new device manager exists, so
        // the callback has to be set again.
        deviceManager?.onMultipleDevicesDetected = callback
    }

    /** 请求安全卸载 */
    fun safeDismount() = require().first.safeDismount()

    /** 用户从对话框中选择要连接的 USB 设备 */
    fun selectUsbDevice(device: UsbDevice) = require().first.selectUsbDevice(device)

    /** 取消 USB 设备选择 */
    fun cancelUsbDeviceSelection() {
        // A no-op before init or after release, unlike selectUsbDevice, which throws.
        deviceManager?.cancelUsbDeviceSelection()
    }

    // ======================== 文件操作 ========================

    /** 列出目录下的文件和文件夹 */
    suspend fun listFiles(dirPath: String = "/"): UsbResult<List<UsbFileInfo>> =
        require().second.listFiles(dirPath)

    /**
     * 读取文件（支持进度回调，可选）
     *
     * @param onProgress 进度回调 (已读取字节数, 总字节数)
     */
    suspend fun readFile(
        filePath: String,
        onProgress: ((read: Long, total: Long) -> Unit)? = null
    ): UsbResult<ByteArray> =
        require().second.readFile(filePath, onProgress)

    /**
     * 写入文件（支持进度回调 + 冲突策略，可选）
     *
     * @param dirPath 目标目录路径
     * @param fileName 文件名
     * @param source 输入流
     * @param totalSize 文件总大小（用于计算进度百分比，-1 表示未知）
     * @param policy 文件冲突策略（默认跳过）
     * @param onProgress 进度回调 (已写入字节数, 总字节数)
     */
    suspend fun writeFile(
        dirPath: String,
        fileName: String,
        source: InputStream,
        totalSize: Long = -1L,
        policy: WritePolicy = WritePolicy.SKIP_IF_EXISTS,
        onProgress: ((write: Long, total: Long) -> Unit)? = null
    ): UsbResult<Unit> =
        require().second.writeFile(dirPath, fileName, source, totalSize, policy, onProgress)

    /** 创建目录 */
    suspend fun createDirectory(dirPath: String): UsbResult<Unit> =
        require().second.createDirectory(dirPath)

    /** 删除文件或目录 */
    suspend fun delete(path: String): UsbResult<Unit> =
        require().second.delete(path)

    /**
     * 在 U 盘指定目录下创建一个空白文件
     *
     * @param dirPath 目标目录
     * @param fileName 文件名（含扩展名，如 "format.txt"）
     * @param policy  文件冲突处理策略（默认跳过）
     */
    suspend fun createEmptyFile(
        dirPath: String,
        fileName: String,
        policy: WritePolicy = WritePolicy.SKIP_IF_EXISTS
    ): UsbResult<Unit> =
        require().second.createEmptyFile(dirPath, fileName, policy)

    /**
     * 搜索 U 盘中的文件/文件夹
     *
     * @param query 搜索文件名
     * @param rootPath 搜索起始目录，默认根目录
     * @param onProgress 进度回调 (已搜索文件数, 当前已找到的匹配项列表)
     */
    suspend fun searchFiles(
        query: String,
        rootPath: String = "/",
        onProgress: ((searched: Int, results: List<UsbFileInfo>) -> Unit)? = null
    ): UsbResult<List<UsbFileInfo>> =
        require().second.searchFiles(query, rootPath, onProgress)

    /** 重命名文件或文件夹 */
    suspend fun rename(path: String, newName: String): UsbResult<Unit> =
        require().second.rename(path, newName)

    /**
     * 将文件移动到 U 盘中的另一个文件夹。
     *
     * @param sourcePath 源文件路径（USB 内部路径）
     * @param targetDir 目标文件夹路径（USB 内部路径）
     */
    suspend fun moveFile(sourcePath: String, targetDir: String): UsbResult<Unit> =
        require().second.moveWithinUsb(sourcePath, targetDir)

    /**
     * 复制同一 USB 内的文件或文件夹。
     */
    suspend fun duplicateEntry(path: String): UsbResult<Unit> =
        require().second.duplicateEntry(path)

    /**
     * 解码 USB 内图片为缩略图 Bitmap。
     */
    suspend fun decodeThumbnail(
        filePath: String,
        maxSidePx: Int = 200
    ): Bitmap? = require().second.decodeThumbnail(filePath, maxSidePx)

    /**
     * 从外部输入流复制到 U 盘指定目录
     *
     * @param sourceStream 源流
     * @param targetDir 目标目录
     * @param targetName 目标文件名
     * @param totalSize 总大小（-1 表示未知）
     * @param policy 文件冲突策略（默认覆盖）
     * @param onProgress 进度回调 (已写入字节数, 总字节数)
     */
    suspend fun copyFromDevice(
        sourceStream: InputStream,
        targetDir: String,
        targetName: String,
        totalSize: Long = -1L,
        policy: WritePolicy = WritePolicy.OVERWRITE,
        onProgress: ((write: Long, total: Long) -> Unit)? = null
    ): UsbResult<Unit> =
        require().second.copyFromDevice(sourceStream, targetDir, targetName, totalSize, policy, onProgress)

    /**
     * 从 U 盘复制到外部输出流
     *
     * @param filePath 源文件路径（U 盘内路径）
     * @param targetStream 目标输出流
     * @param onProgress 进度回调 (已读取字节数, 总字节数)
     */
    suspend fun copyToDevice(
        filePath: String,
        targetStream: OutputStream,
        onProgress: ((read: Long, total: Long) -> Unit)? = null
    ): UsbResult<Unit> =
        require().second.copyToDevice(filePath, targetStream, onProgress)

    // ======================== 任务队列 ========================

    /**
     * 获取批量任务状态 Flow
     *
     * 适用于需要观察批量操作整体状态的场景（如显示批量进度条）。
     */
    fun getBatchState(): StateFlow<UsbBatchState> = taskQueue.batchState

    /**
     * 执行批量任务队列
     *
     * @param tasks 任务列表
     * @param scope 协程作用域
     * @param onTaskResult 每项完成时回调
     */
    fun executeBatch(
        tasks: List<UsbTask>,
        scope: CoroutineScope,
        onTaskResult: ((UsbTask, UsbResult<Unit>) -> Unit)? = null
    ) {
        // The queue does not depend on init, so this does not check initialization.
        taskQueue.execute(tasks, scope, onTaskResult)
    }

    /**
     * 取消正在执行的批量任务
     */
    fun cancelBatch() {
        taskQueue.cancel()
    }

    // ======================== 日志配置 ========================

    /**
     * 设置自定义日志回调（接入 Timber、Firebase Crashlytics 等）
     */
    fun setLoggerHook(hook: (UsbLogger.Level, String, String, Throwable?) -> Unit) {
        // The logger is global, so this works before init and keeps working after release.
        UsbLogger.externalLogger = hook
    }

    // ======================== 内部 ========================

    private fun require(): Pair<UsbDeviceManager, UsbFileOperator> {
        // Copy into locals: mutable properties cannot be smart-cast, and the null check and the
        // returned pair must use the same values.
        val dm = deviceManager
        val fo = fileOperator
        // The flag alone is not trusted; both managers must also be present.
        if (!initialized || dm == null || fo == null) {
            throw IllegalStateException("UsbDriveManager 未初始化，请先调用 UsbDriveManager.init(context)")
        }
        return Pair(dm, fo)
    }
}
