package com.rz.lib_user.ui

import com.lanrania.lib_base.entity.LoadingData

/**
 * 加载框：显示或隐藏
 **/
internal class LoginLoadingHandler(
    private val activity: LoginActivity
) : suspend (LoadingData) -> Unit {

    override suspend fun invoke(data: LoadingData) {
        if (data.isShowLoading) {
            activity.dialog.showLoading(data.loadingTips)
        } else {
            activity.dialog.dismiss()
        }
    }
}
