package com.rz.lib_user.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * 监听手机号登录结果
 **/
internal class PhoneLoginObserver(
    private val activity: LoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.phoneLogin.filterNotNull().collectLatest(PhoneLoginSuccessHandler(activity))
    }
}
