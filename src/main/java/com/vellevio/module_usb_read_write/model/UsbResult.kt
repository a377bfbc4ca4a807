/*
 * Wraps either a data value or a UsbError so callers branch on one sealed type, and the callback
 * interfaces below deliver it.
 */
package com.vellevio.module_usb_read_write.model

/**
 * USB 操作结果：成功时携带数据，失败时携带错误
 */
sealed class UsbResult<out T> {

    data class Success<out T>(val data: T) : UsbResult<T>()

    data class Failure(val error: UsbError) : UsbResult<Nothing>()

    val isSuccess: Boolean get() = this is Success
    val isFailure: Boolean get() = this is Failure

    /**
     * A Success that holds null also yields null here, so check isSuccess when T is nullable.
     */
    fun getOrNull(): T? = (this as? Success)?.data

    fun errorOrNull(): UsbError? = (this as? Failure)?.error

    /**
     * Runs the block only when the result is of the matching branch, then returns this unchanged
     * so onSuccess and onFailure can be chained.
     */
    inline fun onSuccess(block: (T) -> Unit): UsbResult<T> {
        if (this is Success) block(data)
        return this
    }

    inline fun onFailure(block: (UsbError) -> Unit): UsbResult<T> {
        if (this is Failure) block(error)
        return this
    }

    override fun toString(): String = when (this) {
        is Success -> "UsbResult.Success($data)"
        is Failure -> "UsbResult.Failure(${error.code}: ${error.message})"
    }
}

// ===== 回调别名 =====

/** 单次操作结果回调 */
fun interface UsbResultCallback<T> {
    fun onResult(result: UsbResult<T>)
}

/** 连接/断开 等 Unit 结果回调 */
fun interface UsbVoidCallback {
    fun onResult(result: UsbResult<Unit>)
}
