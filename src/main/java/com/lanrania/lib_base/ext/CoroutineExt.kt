/*
 * Coroutine helpers: one launches a block on the IO dispatcher, the other is a one-second
 * countdown flow that counts on Default and delivers ticks in the given scope.
 */
package com.lanrania.lib_base.ext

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
        // A total of 3 emits 3, 2 and 1, each followed by a one-second wait; a total of 0 or less
        // emits nothing, and onFinish also runs on cancellation.
        for (i in total downTo 1) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.Default)
        .onEach { onTick(it) }
        .onCompletion { onFinish() }
        .launchIn(scope)
}

