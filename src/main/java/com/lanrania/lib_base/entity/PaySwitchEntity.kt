package com.lanrania.lib_base.entity

/**
 * 支付开关，1 = 开
 */
data class PaySwitchEntity(
    val wechat_appid: String?,
    val wechat_switch: Int,
    val alipay_switch: Int
)
