package com.rz.lib_user.ui

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.lanrania.lib_base.ext.countDownCoroutines
import com.rz.lib_user.R

/**
 * 验证码发送结果：成功则开始60秒倒计时，失败则允许重新发送
 **/
internal class SmsResultHandler(
    private val activity: LoginActivity
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(sending: Boolean) {
        if (sending) {
            countDownCoroutines(60, activity.lifecycleScope, onTick = {
                activity.binding.tvSms.setBackgroundResource(R.drawable.shape_login_confirm_un_sel_bg)
                activity.binding.tvSms.text = "($it" + "s)"
                activity.binding.tvSms.setTextColor(Color.parseColor("#AA966A"))
            }, onFinish = {
                activity.isSendSms = false
                activity.binding.tvSms.setBackgroundResource(R.drawable.shape_login_confirm_sel_bg)
                activity.binding.tvSms.setTextColor(Color.WHITE)
                activity.binding.tvSms.text = "获取验证码"
            })
        } else {
            activity.isSendSms = false
        }
    }
}
