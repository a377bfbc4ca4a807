package com.lanrania.lib_base.common.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 全局事件分发
 */
object EventDispatcher {

    private val _exitLogin = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** 用户退出登录事件 */
    val exitLogin: SharedFlow<Unit> = _exitLogin.asSharedFlow()

    fun notifyExitLogin() {
        _exitLogin.tryEmit(Unit)
    }
}
