package com.lanrania.lib_base.ext

import com.blankj.utilcode.util.LogUtils
import com.lanrania.lib_base.entity.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * 在 IO 线程执行
 */
fun CoroutineScope.requestIO(block: suspend CoroutineScope.() -> Unit): Job {
    return launch(Dispatchers.IO, block = block)
}

/**
 * 倒计时：每秒回调剩余秒数，结束回调 onFinish，回调都在 scope 的线程
 */
fun countDownCoroutines(
    total: Int,
    scope: CoroutineScope,
    onTick: (Int) -> Unit,
    onFinish: () -> Unit
): Job {
    return flow {
        for (i in total downTo 1) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.Default)
        .onEach { onTick(it) }
        .onCompletion { onFinish() }
        .launchIn(scope)
}

/**
 * 后台请求：网络异常（如断网）时返回失败结果，不让协程崩溃
 */
suspend fun <T> safeRequest(request: suspend () -> BaseResponse<T>): BaseResponse<T> {
    return try {
        request()
    } catch (e: Exception) {
        LogUtils.e("请求异常: ${e.message}")
        BaseResponse(-1, "网络异常，请稍后重试", null)
    }
}
