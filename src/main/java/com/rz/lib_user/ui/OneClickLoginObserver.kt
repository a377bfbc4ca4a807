package com.rz.lib_user.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * 监听一键登录结果
 **/
internal class OneClickLoginObserver(
    private val activity: OneClickLoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.phoneLogin.filterNotNull().collectLatest(OneClickLoginSuccessHandler(activity))
    }
}
