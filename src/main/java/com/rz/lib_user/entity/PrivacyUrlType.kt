package com.rz.lib_user.entity

/**
 * 协议页面：标题和相对后台地址的路径
 */
enum class PrivacyUrlType(val title: String, val path: String) {
    USER_PRIVACY("用户隐私政策", "privacy/user_privacy.html"),
    USER_SERVICE("用户服务协议", "privacy/user_service.html")
}
