package com.rz.lib_user.model

import kotlinx.coroutines.CoroutineScope

// Runs the given block in the scope it is started in.
class PhoneLoginRequestBlock(
    private val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(scope)
    }
}
