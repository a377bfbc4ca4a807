package com.lanrania.lib_base.upload.xiaomi

/**
 * 小米转化事件类型，上报时使用 name
 */
enum class XmDataType {
    APP_ACTIVE_NEW, //新增激活
    APP_RETENTION, //次留
    APP_REGISTER, //注册
    APP_PAY //付费
}
