package com.lanrania.lib_base.entity

/**
 * 后台统一返回结构，code == 10000 为成功
 */
data class BaseResponse<T>(
    val code: Int,
    val msg: String?,
    val data: T?
)
