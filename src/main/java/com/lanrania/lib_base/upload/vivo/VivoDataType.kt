package com.lanrania.lib_base.upload.vivo

/**
 * vivo 转化事件类型，上报时使用 name
 */
enum class VivoDataType {
    ACTIVATION, //激活
    RETENTION_1, //次留
    REGISTER, //注册
    PAY //付费
}
