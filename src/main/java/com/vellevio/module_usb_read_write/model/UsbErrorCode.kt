package com.vellevio.module_usb_read_write.model

/**
 * 错误码
 *
 * 区分权限拒绝 / 设备移除 / 只读 / 空间不足 等错误类型。
 */
enum class UsbErrorCode {
    /** 权限被拒绝：用户未授权 USB 访问 */
    PERMISSION_DENIED,

    /** 设备已断开 */
    DEVICE_DISCONNECTED,

    /** 设备处于只读状态（写保护） */
    READ_ONLY,

    /** 空间不足 */
    NO_SPACE,

    /** IO 错误 */
    IO_ERROR,

    /** 不支持的文件系统（如 exFAT/NTFS） */
    UNSUPPORTED_FS,

    /** 文件/目录不存在 */
    NOT_FOUND,

    /** 文件已存在 */
    ALREADY_EXISTS,

    /** 操作被取消 */
    CANCELLED,

    /** 初始化未完成 */
    NOT_INITIALIZED,

    /** 未知错误 */
    UNKNOWN,
}
