package com.rz.lib_user.ui

import com.lanrania.lib_base.entity.LoginEntity
import com.lanrania.lib_base.upload.GuiYinUploadUtils
import com.rz.lib_user.UserInfoManger

internal class OneClickLoginSuccessHandler(
    private val activity: OneClickLoginActivity
) : suspend (LoginEntity) -> Unit {

    override suspend fun invoke(entity: LoginEntity) {
        GuiYinUploadUtils.registerAction(activity, activity.application)
        UserInfoManger.saveLoginInfo(entity)
        activity.finish()
    }
}
