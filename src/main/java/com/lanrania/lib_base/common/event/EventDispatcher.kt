/*
 * Broadcasts the exit-login event through a shared flow with no replay, so collectors that
 * subscribe later miss earlier events.
 */
package com.lanrania.lib_base.common.event

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 全局事件分发
 */
object EventDispatcher {

    // 事件不等待处理慢的订阅者
    private val _exitLogin = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** 用户退出登录事件 */
    val exitLogin: SharedFlow<Unit> = _exitLogin.asSharedFlow()

    fun notifyExitLogin() {
        // With DROP_OLDEST, tryEmit never suspends and always succeeds.
        _exitLogin.tryEmit(Unit)
    }
}
