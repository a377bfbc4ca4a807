package com.lanrania.permission

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lanrania.permission.data.PermissionParis
import com.lanrania.permission.databinding.DialogPermissionPreviewBinding
import com.permissionx.guolindev.dialog.RationaleDialog

/**
 * 权限申请前的说明弹窗（PermissionX 的 RationaleDialog），确认后发起申请
 */
class ManageExternalPreviewDialog(context: FragmentActivity, private val paris: PermissionParis) :
    RationaleDialog(context, R.style.StyleBaseDialog) {

    private val binding = DialogPermissionPreviewBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        binding.tvTop.text = paris.name
        binding.tvTop.setCompoundDrawablesWithIntrinsicBounds(0, paris.icon, 0, 0)
        binding.tvContent.text = paris.description
    }

    override fun getPositiveButton(): View = binding.tvConfirm

    override fun getNegativeButton(): View = binding.tvCancel

    override fun getPermissionsToRequest(): List<String> = paris.list
}
