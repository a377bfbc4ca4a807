package com.rz.lib_user.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow

/**
 * 一键登录拿到运营商 token 后，换取登录信息
 **/
internal class OneKeyTokenObserver(
    private val activity: OneClickLoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.oneKeyLoginResult.consumeAsFlow().collectLatest { token ->
            activity.model.oneKeyLogin(token)
        }
    }
}
