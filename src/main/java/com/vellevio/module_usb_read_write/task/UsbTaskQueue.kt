/*
 * Runs a list of suspend USB actions one after another on Dispatchers.IO in the caller's scope and
 * retries failures. It publishes running counts through batchState. Each execute first cancels the
 * previous batch, so only the newest job writes state. onTaskResult runs on that IO coroutine
 * after each task's counts are published.
 */
package com.vellevio.module_usb_read_write.task

import com.vellevio.module_usb_read_write.logger.UsbLogger
import com.vellevio.module_usb_read_write.model.UsbError
import com.vellevio.module_usb_read_write.model.UsbResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 任务队列：顺序执行多个 USB 任务
 * - 支持进度回调
 * - 失败可重试
 * - 全部完成后通知
 */
class UsbTaskQueue {

    /**
     * Holds zero counts and is unfinished until the first execute call.
     */
    private val _batchState = MutableStateFlow(UsbBatchState(0, 0, 0))
    val batchState: StateFlow<UsbBatchState> = _batchState.asStateFlow()

    /** 最大重试次数 */
    var maxRetry: Int = 1

    /**
     * Refers to the latest batch only; execute and cancel replace or clear it.
     */
    private var job: Job? = null

    /**
     * 批量执行任务
     * @param onTaskResult 每个任务执行完毕后的回调（含是否成功）
     */
    fun execute(
        tasks: List<UsbTask>,
        scope: CoroutineScope,
        onTaskResult: ((UsbTask, UsbResult<Unit>) -> Unit)? = null
    ) {
        // Stops an older batch before the state below is reset, so two jobs never update counts
        // together.
        cancel()
        if (tasks.isEmpty()) {
            // An empty list is reported as finished at once with progress 0, and no job starts.
            _batchState.value = UsbBatchState(0, 0, 0, isFinished = true)
            return
        }
        _batchState.value = UsbBatchState(total = tasks.size, completed = 0, failed = 0)

        job = scope.launch(Dispatchers.IO) {
            var completed = 0
            var failed = 0

            for (task in tasks) {
                ensureActive()
                _batchState.value = _batchState.value.copy(currentTaskName = task.name)
                UsbLogger.i("开始任务：[${task.name}]")

                // 若 maxRetry 为负则不执行，结果保持为未知错误
                var result: UsbResult<Unit> = UsbResult.Failure(UsbError.unknown())
                var retryCount = 0
                // maxRetry counts extra attempts: 1 allows two runs, 0 allows one.
                while (retryCount <= maxRetry) {
                    result = task.action()
                    // Cancellation ends the retries; the ensureActive below then ends the batch.
                    if (result.isSuccess || !isActive) break
                    retryCount++
                    if (retryCount <= maxRetry) {
                        UsbLogger.i("任务 [${task.name}] 第 $retryCount 次重试")
                    }
                }
                // 已取消（如被新批次替换）的批次不再回写状态
                ensureActive()

                if (result.isSuccess) {
                    completed++
                    UsbLogger.i("任务完成：[${task.name}]")
                } else {
                    failed++
                    UsbLogger.e("任务失败：[${task.name}] ${result.errorOrNull()?.message}")
                }
                // The counts come from locals, and copy keeps currentTaskName.
                _batchState.value = _batchState.value.copy(completed = completed, failed = failed)
                onTaskResult?.invoke(task, result)
            }

            // This is reached only when every task ran, so a cancelled batch never shows
            // isFinished.
            _batchState.value = _batchState.value.copy(
                currentTaskName = "",
                isFinished = true
            )
            UsbLogger.i("批量任务全部完成：成功 $completed 个，失败 $failed 个")
        }
    }

    fun cancel() {
        // An action that is already running stops only at its own cancellation points.
        job?.cancel()
        job = null
    }
}
