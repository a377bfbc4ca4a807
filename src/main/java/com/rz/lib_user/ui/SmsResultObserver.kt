package com.rz.lib_user.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow

/**
 * 监听验证码发送结果
 **/
internal class SmsResultObserver(
    private val activity: LoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.smsResult.consumeAsFlow().collectLatest(SmsResultHandler(activity))
    }
}
