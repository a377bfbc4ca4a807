/*
 * Home tab screen built on a plain BaseViewModel and view binding. One button opens the USB file
 * manager after an ad or payment check. A VIP entry icon is shown or hidden based on the user
 * feature switch and the user's VIP status.
 */
package com.lanrania.module_custom.ui

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.vellevio.module_usb_read_write.ui.UsbFileManagerActivity
import com.lanrania.lib_base.SwitchConfigUtils
import com.lanrania.lib_base.ext.gone
import com.lanrania.lib_base.ext.visible
import com.lanrania.lib_base.fragment.MVVMBaseFragment
import com.lanrania.lib_base.viewmodel.BaseViewModel
import com.lanrania.module_custom.ad.AdSimpleUtils
import com.lanrania.module_custom.databinding.FragmentHomeLayoutBinding
import com.rz.lib_user.UserInfoManger
import com.rz.lib_user.ui.vip.VipActivity

class HomeFragment : MVVMBaseFragment<BaseViewModel, FragmentHomeLayoutBinding>() {

    override fun createViewModel(): BaseViewModel {
        return ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override fun createViewBinding(): FragmentHomeLayoutBinding {
        return FragmentHomeLayoutBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    override fun initView(containerView: View) {
        binding.apply {
            btnOpenUsbManager.setOnClickListener {
                // The USB manager is started only from this callback, so if checkShowPay never
                // invokes it the screen does not open.
                AdSimpleUtils.checkShowPay(requireActivity(), 1) {
                    startActivity(Intent(requireActivity(), UsbFileManagerActivity::class.java))
                }
            }
            ivGoVip.setOnClickListener {
                VipActivity.start(requireActivity())
            }
            // Visibility is decided once, when the view is built. The icon shows only if the user
            // switch is on and the user is not VIP; every other case hides it.
            if (SwitchConfigUtils.isShowUser()) {
                if (UserInfoManger.checkVip()) {
                    ivGoVip.gone()
                } else {
                    ivGoVip.visible()
                }
            } else {
                ivGoVip.gone()
            }
        }

    }
}
