package com.rz.lib_user.ui

import com.rz.lib_user.UserInfoManger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow

/**
 * 注销结果：成功则清除登录信息并关闭页面
 **/
internal class LogOffResultObserver(
    private val activity: UserMangerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.logOffResult.consumeAsFlow().collectLatest { success ->
            if (success) {
                UserInfoManger.clearLoginInfo()
                activity.finish()
            }
        }
    }
}
