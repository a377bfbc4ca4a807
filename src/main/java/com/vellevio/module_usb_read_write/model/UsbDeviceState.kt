package com.vellevio.module_usb_read_write.model

import android.hardware.usb.UsbDevice

/**
 * U 盘设备状态建模（用于 UI 绑定）
 */
sealed class UsbDeviceState {
    /** 未检测到任何设备 */
    object Disconnected : UsbDeviceState()

    /** 已发现设备，但尚未请求权限 */
    data class Discovered(val device: UsbDevice) : UsbDeviceState()

    /** 正在请求权限 */
    data class RequestingPermission(val device: UsbDevice) : UsbDeviceState()

    /** 权限被拒绝 */
    data class PermissionDenied(val device: UsbDevice) : UsbDeviceState()

    /** 多设备场景（≥2 个 U 盘），需用户选择 */
    data class MultipleDevicesAvailable(val devices: List<UsbDevice>) : UsbDeviceState()

    /** 设备已就绪，可读写 */
    data class Ready(
        val device: UsbDevice,
        val label: String,
        val totalSpace: Long,
        val freeSpace: Long,
    ) : UsbDeviceState()

    /** 发生错误 */
    data class Error(val error: UsbError) : UsbDeviceState()
}
