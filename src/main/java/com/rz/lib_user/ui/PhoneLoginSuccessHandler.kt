package com.rz.lib_user.ui

import com.lanrania.lib_base.entity.LoginEntity
import com.lanrania.lib_base.upload.GuiYinUploadUtils
import com.rz.lib_user.UserInfoManger

/**
 * 登录成功：上报、保存登录信息并关闭页面
 **/
internal class PhoneLoginSuccessHandler(
    private val activity: LoginActivity
) : suspend (LoginEntity) -> Unit {

    override suspend fun invoke(entity: LoginEntity) {
        GuiYinUploadUtils.registerAction(activity, activity.application)
        UserInfoManger.saveLoginInfo(entity)
        activity.finish()
    }
}
