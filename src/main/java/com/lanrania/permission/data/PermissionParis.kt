package com.lanrania.permission.data

import androidx.annotation.DrawableRes

/**
 * 一组权限及其申请文案：名称、说明、图标（0 为无）、权限列表、系统申请时顶部的提示
 */
data class PermissionParis(
    val name: String,
    val description: String,
    @DrawableRes val icon: Int,
    val list: List<String>,
    val requestTip: String = description,
)
