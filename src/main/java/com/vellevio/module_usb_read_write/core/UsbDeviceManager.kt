/*
 * Tracks one USB mass-storage device from plug-in to mount and publishes each step as a
 * UsbDeviceState in deviceState. A broadcast receiver, active between register() and unregister(),
 * handles attach, detach and permission-result broadcasts. Attach and register() both run
 * scanAndConnect, which sends a single found device through proceedWithUsbDevice to either
 * mountDevice or an asynchronous permission request; the answer comes back through the same
 * receiver. currentMassStorageDevice is the open libaums handle shared by mountDevice,
 * handleDetached and safeDismount, which close it before clearing it. When several devices are
 * found, the caller must pick one with selectUsbDevice or cancelUsbDeviceSelection.
 */
package com.vellevio.module_usb_read_write.core

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import com.vellevio.module_usb_read_write.logger.UsbLogger
import com.vellevio.module_usb_read_write.model.UsbDeviceState
import com.vellevio.module_usb_read_write.model.UsbError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import me.jahnen.libaums.core.UsbMassStorageDevice

/**
 * USB 大容量存储设备管理器。
 *
 * 负责：
 * - 注册/注销 USB 广播接收器
 * - 自动扫描并连接 USB 大容量存储设备
 * - 处理 USB 权限申请（含 FLAG_MUTABLE）
 * - 通过 libaums 挂载 U 盘
 * - 安全卸载处理
 * - 状态同步到 [deviceState] StateFlow
 *
 * 使用方式：
 * ```kotlin
 * val usbManager = UsbDeviceManager(context)
 * usbManager.register()
 * val state = usbManager.deviceState.collectAsState()
 * // ...
 * usbManager.unregister()
 * ```
 */
class UsbDeviceManager(private val context: Context) {

    companion object {
        /**
         * Used both as a filter action of usbReceiver and as the action of the permission
         * PendingIntent, so the system's permission answer is delivered to this receiver.
         */
        private const val ACTION_USB_PERMISSION = "com.vellevio.usb_read_write.USB_PERMISSION"
    }

    /**
     * Every flow in the class reports progress only by writing this value; collectors see only the
     * latest state.
     */
    private val _deviceState = MutableStateFlow<UsbDeviceState>(UsbDeviceState.Disconnected)
    val deviceState: StateFlow<UsbDeviceState> = _deviceState.asStateFlow()

    /** 当检测到多个 USB 存储设备时触发，携带设备数量供调用方展示选择对话框 */
    var onMultipleDevicesDetected: ((count: Int) -> Unit)? = null

    /** 当前持有的 libaums 设备引用。Ready 状态下非 null */
    @Volatile
    internal var currentMassStorageDevice: UsbMassStorageDevice? = null

    private val usbManager =
        context.getSystemService(Context.USB_SERVICE) as UsbManager

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // Broadcasts run on the main thread of the registering context, so scanning and
            // mounting below happen there too.
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    UsbLogger.i("USB 设备插入广播")
                    scanAndConnect()
                }
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    UsbLogger.i("USB 设备拔出：${device?.deviceName}")
                    handleDetached(device)
                }
                ACTION_USB_PERMISSION -> {
                    val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    UsbLogger.i("USB 权限结果：granted=$granted device=${device?.deviceName}")
                    // Mounting needs both the granted extra and a fresh hasPermission check; a
                    // denial that carries no device leaves the state unchanged.
                    if (granted && device != null && usbManager.hasPermission(device)) {
                        mountDevice(device)
                    } else {
                        if (device != null) {
                            _deviceState.value = UsbDeviceState.PermissionDenied(device)
                        }
                    }
                }
            }
        }
    }

    /** 防重复注册标志 */
    private var receiverRegistered = false

    /** 注册广播接收器并尝试扫描已插入的设备 */
    fun register() {
        // Guards against registering the same receiver twice when register() is called repeatedly.
        if (receiverRegistered) {
            UsbLogger.d("USB 广播接收器已注册，跳过")
            return
        }
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            addAction(ACTION_USB_PERMISSION)
        }
        // From Android 13 a dynamically registered receiver must declare whether it is exported;
        // NOT_EXPORTED keeps other apps from sending it these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            context.registerReceiver(usbReceiver, filter)
        }
        receiverRegistered = true
        UsbLogger.d("USB 广播接收器已注册")
        // Picks up a device that was already plugged in before registration, since no attach
        // broadcast will arrive for it.
        scanAndConnect()
    }

    /** 注销广播接收器并安全卸载当前设备 */
    fun unregister() {
        if (!receiverRegistered) return
        // The flag is cleared before unregistering, so a second call returns early even if
        // unregisterReceiver threw.
        receiverRegistered = false
        runCatching { context.unregisterReceiver(usbReceiver) }
            .onFailure { UsbLogger.e("广播接收器注销异常（可能未注册）", it) }
        safeDismount()
        UsbLogger.d("USB 广播接收器已注销")
    }

    /**
     * 用户手动触发 USB 权限申请。
     * 当设备已发现但权限被拒绝，或需要重新申请权限时调用。
     */
    fun requestPermission() {
        // Only these two states carry a device to ask permission for; any other state logs and
        // returns without a request.
        val device = when (val state = _deviceState.value) {
            is UsbDeviceState.Discovered -> state.device
            is UsbDeviceState.PermissionDenied -> state.device
            else -> {
                UsbLogger.e("当前状态 ${_deviceState.value::class.simpleName} 无需申请权限")
                return
            }
        }
        doRequestPermission(device)
    }

    /** 安全卸载当前设备并关闭设备。可多次调用 */
    fun safeDismount() {
        // Errors from close are logged and swallowed, so the handle is always cleared and the
        // state always ends as Disconnected.
        runCatching { currentMassStorageDevice?.close() }
            .onFailure { UsbLogger.e("安全卸载异常", it) }
        currentMassStorageDevice = null
        _deviceState.value = UsbDeviceState.Disconnected
        UsbLogger.i("U 盘已安全卸载")
    }

    private fun scanAndConnect() {
        val massStorageDevices = UsbMassStorageDevice.getMassStorageDevices(context)
        when {
            // With no devices the state is left as it was.
            massStorageDevices.isEmpty() -> {
                UsbLogger.d("未发现 USB 大容量存储设备")
            }
            // For example, two sticks give a callback with 2 and a list of both devices; nothing
            // is mounted until the user chooses one.
            massStorageDevices.size > 1 -> {
                UsbLogger.i("检测到 ${massStorageDevices.size} 个 USB 存储设备，等待用户选择")
                onMultipleDevicesDetected?.invoke(massStorageDevices.size)
                val usbDevices = massStorageDevices.map { it.usbDevice }
                _deviceState.value = UsbDeviceState.MultipleDevicesAvailable(usbDevices)
            }
            else -> {
                val usbDev = massStorageDevices.first().usbDevice
                UsbLogger.i("发现 USB 设备：${usbDev.deviceName} VID=${usbDev.vendorId} PID=${usbDev.productId}")
                proceedWithUsbDevice(usbDev)
            }
        }
    }

    /**
     * 用户手动选择要连接的 USB 设备。
     *
     * 供"多设备选择"对话框在用户点击具体设备后调用。
     * 如果该设备已不在已挂载列表中，状态回退至 [UsbDeviceState.Disconnected]。
     *
     * @param usbDevice 用户选择的目标 USB 设备
     */
    fun selectUsbDevice(usbDevice: UsbDevice) {
        // Enumerates again and matches by deviceId to confirm the chosen device is still attached.
        val target = UsbMassStorageDevice.getMassStorageDevices(context)
            .firstOrNull { it.usbDevice.deviceId == usbDevice.deviceId }
        if (target == null) {
            UsbLogger.e("所选设备已不在列表中：${usbDevice.deviceName}")
            _deviceState.value = UsbDeviceState.Disconnected
            return
        }
        proceedWithUsbDevice(usbDevice)
    }

    /**
     * 用户取消 USB 设备选择，状态回退至 [UsbDeviceState.Disconnected]。
     */
    fun cancelUsbDeviceSelection() {
        _deviceState.value = UsbDeviceState.Disconnected
        UsbLogger.i("用户取消 USB 设备选择")
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 内部辅助
    // ─────────────────────────────────────────────────────────────────────────

    /** 对指定 USB 设备进入权限检查流程：若已持有权限则直接挂载，否则请求权限。 */
    private fun proceedWithUsbDevice(usbDev: UsbDevice) {
        // Discovered is set first and then overwritten at once by mountDevice's result or by
        // RequestingPermission.
        _deviceState.value = UsbDeviceState.Discovered(usbDev)
        if (usbManager.hasPermission(usbDev)) {
            UsbLogger.i("已持有权限，直接挂载")
            mountDevice(usbDev)
        } else {
            doRequestPermission(usbDev)
        }
    }

    private fun doRequestPermission(usbDevice: UsbDevice) {
        _deviceState.value = UsbDeviceState.RequestingPermission(usbDevice)
        // From Android 12 a PendingIntent must state its mutability; it is mutable so the system
        // can add the device and granted extras to the broadcast.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every device and
        // replaces its extras.
        val permissionIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(ACTION_USB_PERMISSION).apply { `package` = context.packageName },
            flags,
        )
        // Returns at once; the result arrives later in usbReceiver under ACTION_USB_PERMISSION.
        usbManager.requestPermission(usbDevice, permissionIntent)
        UsbLogger.i("已发起权限请求：${usbDevice.deviceName}")
    }

    private fun mountDevice(usbDevice: UsbDevice) {
        // 若要挂载的设备已是当前持有的设备，尝试刷新 Ready 状态
        val existing = currentMassStorageDevice
        // When the same device is already open, its filesystem figures are read again without
        // calling init.
        if (existing != null && existing.usbDevice.deviceId == usbDevice.deviceId) {
            // 尝试重新读取分区信息刷新 Ready 状态
            runCatching {
                // Only the first partition is ever used, both here and in a fresh mount.
                val partition = existing.partitions.firstOrNull()
                if (partition != null) {
                    val fileSystem = partition.fileSystem
                    _deviceState.value = UsbDeviceState.Ready(
                        device = usbDevice,
                        label = fileSystem.volumeLabel?.takeIf { it.isNotBlank() } ?: "U 盘",
                        totalSpace = fileSystem.capacity,
                        freeSpace = fileSystem.freeSpace,
                    )
                    UsbLogger.i("已挂载设备未变化，刷新 Ready：${usbDevice.deviceName}")
                }
            }.onFailure {
                UsbLogger.e("刷新已挂载设备状态失败", it)
                // On a failed refresh the old handle is closed and the code goes on to a fresh
                // mount.
                runCatching { existing.close() }
                currentMassStorageDevice = null
            }
            // 若 runCatching 内的 success 分支已处理 Ready，直接返回
            if (_deviceState.value is UsbDeviceState.Ready) return
            // 否则关闭旧引用后重新初始化
            runCatching { existing.close() }
            // Reached when the refresh found no partition or failed; close is in runCatching, so
            // closing a handle that was already closed does no harm.
            currentMassStorageDevice = null
        } else if (existing != null) {
            // 设备已切换，关闭旧设备
            runCatching { existing.close() }
            currentMassStorageDevice = null
        }

        // A new enumeration returns fresh libaums objects, which must be initialised before use.
        val massDevice = UsbMassStorageDevice.getMassStorageDevices(context)
            .firstOrNull { it.usbDevice.deviceId == usbDevice.deviceId }

        // The device can disappear between the permission answer and this lookup.
        if (massDevice == null) {
            UsbLogger.e("找不到对应的 UsbMassStorageDevice：${usbDevice.deviceName}")
            _deviceState.value = UsbDeviceState.Error(UsbError.unknown())
            return
        }

        try {
            // init must come before partitions is read; if it throws, the catch block below sets
            // an Error state.
            massDevice.init()
            val partition = massDevice.partitions.firstOrNull()
            if (partition == null) {
                UsbLogger.e("未找到可用分区，可能为不支持的文件系统")
                // Closed here because currentMassStorageDevice was never set to it, so no other
                // path would close it.
                massDevice.close()
                _deviceState.value = UsbDeviceState.Error(UsbError.unsupportedFs())
                return
            }
            val fileSystem = partition.fileSystem
            // Stored only once a partition exists, so a non-null handle always belongs to a device
            // that reached Ready.
            currentMassStorageDevice = massDevice
            _deviceState.value = UsbDeviceState.Ready(
                device = usbDevice,
                label = fileSystem.volumeLabel?.takeIf { it.isNotBlank() } ?: "U 盘",
                totalSpace = fileSystem.capacity,
                freeSpace = fileSystem.freeSpace,
            )
            UsbLogger.i("挂载成功：label=${fileSystem.volumeLabel} total=${fileSystem.capacity} free=${fileSystem.freeSpace}")
        } catch (e: Exception) {
            UsbLogger.e("挂载失败", e)
            // A failure while closing is ignored so that the Error state is still published.
            runCatching { massDevice.close() }
            currentMassStorageDevice = null
            _deviceState.value = UsbDeviceState.Error(UsbError.io(e))
        }
    }

    /**
     * For example, with stick A mounted and stick B unplugged, A stays open, the state becomes
     * Disconnected, and the rescan finds A alone and takes the same-device refresh path back to
     * Ready.
     */
    private fun handleDetached(device: UsbDevice?) {
        // 仅当拔出的是当前挂载的设备（或未知设备）时关闭它
        if (device == null || currentMassStorageDevice?.usbDevice?.deviceId == device.deviceId) {
            // A null device is treated as possibly the mounted one, so the handle is closed in
            // that case too.
            runCatching { currentMassStorageDevice?.close() }
            currentMassStorageDevice = null
        }
        _deviceState.value = UsbDeviceState.Disconnected
        // Rescans so a device that is still attached is picked up again without a new attach
        // broadcast.
        scanAndConnect()
    }
}
