package com.lanrania.permission

import android.app.Dialog
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.lanrania.permission.data.PermissionParis
import com.lanrania.permission.databinding.DialogPermissionRequestTipBinding

/**
 * 系统权限弹窗出现时盖在页面顶部的用途提示
 */
class PermissionTipMaskDialog(context: FragmentActivity, paris: PermissionParis) :
    Dialog(context, R.style.StyleBaseDialog) {

    init {
        val binding = DialogPermissionRequestTipBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        binding.tvTitle.text = paris.name
        binding.tvContent.text = paris.requestTip
    }
}
