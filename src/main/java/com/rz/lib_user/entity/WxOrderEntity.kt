package com.rz.lib_user.entity

/**
 * 微信支付下单参数
 */
data class WxOrderEntity(
    val appid: String?,
    val partnerid: String?,
    val prepayid: String?,
    val packageValue: String?,
    val noncestr: String?,
    val timestamp: String?,
    val sign: String?,
    val order_no: String?
)
