/*
 * Gates paid features: the block runs for a VIP user or when SwitchConfigUtils allows a free use
 * of funPos. Otherwise a dialog offers to open VipActivity.
 */
package com.lanrania.module_custom.ad

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lanrania.lib_base.SwitchConfigUtils
import com.rz.lib_user.UserInfoManger
import com.rz.lib_user.ui.vip.VipActivity
import com.vellevio.lib_base.R

/**
 * 付费功能入口：会员或仍有免费次数时直接使用，否则引导开通会员
 */
object AdSimpleUtils {

    fun checkShowPay(activity: FragmentActivity, funPos: Int, block: () -> Unit) {
        // When neither check passes, the block is not run, even after the user goes to
        // VipActivity.
        if (UserInfoManger.checkVip() || SwitchConfigUtils.checkFreeUse(funPos)) {
            block()
            return
        }
        showPayDialog(activity)
    }

    private fun showPayDialog(activity: FragmentActivity) {
        val dialog = Dialog(activity, R.style.StyleBaseDialog)
        dialog.setContentView(R.layout.dialog_pay_layout)
        dialog.findViewById<View>(R.id.ivCancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.tvCancel).setOnClickListener { dialog.dismiss() }
        // Closes the dialog before starting VipActivity, so it is not left above the new screen.
        dialog.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            dialog.dismiss()
            VipActivity.start(activity)
        }
        dialog.show()
    }
}
