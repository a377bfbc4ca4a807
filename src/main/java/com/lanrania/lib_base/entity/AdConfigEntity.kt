package com.lanrania.lib_base.entity

/**
 * 广告配置：payment_switch 1 = 开启付费
 */
data class AdConfigEntity(
    val payment_switch: Int
)
