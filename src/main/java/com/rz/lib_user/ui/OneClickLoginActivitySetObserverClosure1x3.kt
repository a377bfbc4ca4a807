package com.rz.lib_user.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * 监听一键登录结果
 **/
internal class OneClickLoginActivitySetObserverClosure1x3(
    private val activity: OneClickLoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.phoneLogin.filterNotNull().collectLatest(OneClickLoginActivitySetObserverClosure1x3x1(activity))
    }
}
