package com.vellevio.module_usb_read_write.task

import com.vellevio.module_usb_read_write.model.UsbResult
import java.util.UUID

/**
 * 单个 USB 任务：名称 + 挂起执行的操作
 */
class UsbTask(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val action: suspend () -> UsbResult<Unit>
)
