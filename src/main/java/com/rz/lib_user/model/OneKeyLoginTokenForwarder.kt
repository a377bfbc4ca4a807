package com.rz.lib_user.model

import kotlinx.coroutines.CoroutineScope

/**
 * 一键登录拿到运营商 token：交给页面去换取登录信息
 **/
internal class OneKeyLoginTokenForwarder(
    private val viewModel: UserInfoViewModel,
    private val accessToken: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.oneKeyLoginResult.send(accessToken)
    }
}
