/*
 * Immutable snapshot of a batch's counts and current task.
 */
package com.vellevio.module_usb_read_write.task

/**
 * 批量任务状态
 */
data class UsbBatchState(
    val total: Int,
    val completed: Int,
    val failed: Int,
    val currentTaskName: String = "",
    val isFinished: Boolean = false
) {
    /**
     * Failed tasks count as done, so total 4, completed 1, failed 1 gives 0.5; zero total gives 0.
     */
    val progress: Float
        get() = if (total == 0) 0f else (completed + failed).toFloat() / total
}
