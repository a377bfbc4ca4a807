/*
 * Coroutine context element registered under the key given at construction; when a coroutine in
 * that context fails with an uncaught exception, it logs the exception together with its message.
 */
package com.lanrania.lib_base

import com.blankj.utilcode.util.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 预请求配置的异常处理：只记录日志
 */
internal class PreRequestConfigExceptionHandler(
    key: CoroutineContext.Key<CoroutineExceptionHandler>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.e("预请求配置异常: ${exception.message}", exception)
    }
}
