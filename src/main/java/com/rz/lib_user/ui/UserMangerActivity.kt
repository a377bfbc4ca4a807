/*
 * Offers two ways out of the account: signing out clears the stored login info and closes the
 * screen, while deregistration asks for confirmation and then sends a view-model request with the
 * saved token. The outcome of that request is handled by LogOffResultObserver, which initData
 * launches in lifecycleScope with this activity.
 */
package com.rz.lib_user.ui

import android.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.lanrania.lib_base.activity.MVVMBaseActivity
import com.lanrania.lib_base.utils.StatusBarUtils
import com.rz.lib_user.UserInfoManger
import com.rz.lib_user.databinding.ActivityUserMangerLayoutBinding
import com.rz.lib_user.model.UserInfoViewModel
import kotlinx.coroutines.launch

class UserMangerActivity : MVVMBaseActivity<UserInfoViewModel, ActivityUserMangerLayoutBinding>() {

    override fun createViewModel(): UserInfoViewModel {
        return UserInfoViewModel()
    }

    override fun createViewBinding(): ActivityUserMangerLayoutBinding {
        return ActivityUserMangerLayoutBinding.inflate(layoutInflater)
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, "#FFFFFF")
        binding.ivBack.setOnClickListener { finish() }
        binding.tvExit.setOnClickListener {
            // Sign-out is local only: no view-model request is made before the screen closes.
            UserInfoManger.clearLoginInfo()
            finish()
        }
        binding.tvOff.setOnClickListener {
            var builder = AlertDialog.Builder(this);
            builder.setTitle("注销账号");
            builder.setMessage("请注意！帐号一旦注销不可恢复，您帐号下的所有数据和会员权益将被丢弃！为了避免您的财产损失，请谨慎操作。\n" +
                    "\n" +
                    "申请注销需满足以下条件：\n" +
                    "近一个月内，帐号保持稳定状态，没有进行绑定其他账号、付费行为等敏感操作。\n" +
                    "另外还需确认您帐号上有无需结算的付费服务，如付费连续订阅会员，注销前需先取消订阅。");
            builder.setPositiveButton("确定") { _, _ ->
                UserInfoManger.getToken()?.let {
                    model.logOff(it)
                } ?: ToastUtils.showShort("token为空")
            };
            builder.setNegativeButton("取消", null);
            var dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }

    override fun initData() {
        // Collection is tied to the activity lifecycle and stops when the activity is destroyed.
        lifecycleScope.launch {
            launch(block = LogOffResultObserver(this@UserMangerActivity))

        }
    }
}
