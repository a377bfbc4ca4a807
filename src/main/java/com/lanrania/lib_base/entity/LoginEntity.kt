package com.lanrania.lib_base.entity

/**
 * 登录信息，整体以 JSON 保存在 MMKV "USER_INFO"
 */
data class LoginEntity(
    val token: String?,
    val user_info: UserInfo
) {
    data class UserInfo(
        val id: Long,
        val phone: String?,
        val nickname: String?,
        val avatar: String?,
        val vip_info: VipInfo
    )

    /** vip_type: 0 普通用户, 1 永久, 2 月度, 3 季度, 4 年度 */
    data class VipInfo(
        val vip_type: Int,
        val expire_time: String?
    )
}
