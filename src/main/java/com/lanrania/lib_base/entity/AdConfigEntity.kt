package com.lanrania.lib_base.entity

/**
 * 广告配置：payment_switch 1 = 开启付费；csj_app_id 穿山甲应用 ID；ad_list 各广告位
 */
data class AdConfigEntity(
    val payment_switch: Int,
    val csj_app_id: String?,
    val ad_list: List<AdPositionEntity>?
)

/**
 * 广告位：类型（open_screen 开屏、banner 横幅、interaction 插屏）、位置、穿山甲代码位 ID、ad_switch 1 = 展示
 */
data class AdPositionEntity(
    val type: String,
    val position: String,
    val code_id: String,
    val ad_switch: Int
)
