/*
 * Shows an about screen with the app name and version read from the installed package and a
 * company name from shared constants, under a white status bar.
 */
package com.rz.lib_user.ui

import com.blankj.utilcode.util.AppUtils
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.lib_base.utils.AppConstantUtils
import com.lanrania.lib_base.utils.StatusBarUtils
import com.rz.lib_user.databinding.ActivityAboutUsLayoutBinding

class AboutUsActivity : BaseActivity<ActivityAboutUsLayoutBinding>() {
    override fun createViewBinding(): ActivityAboutUsLayoutBinding {
        return ActivityAboutUsLayoutBinding.inflate(layoutInflater)
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, "#FFFFFF")
        binding.tvAppName.text = AppUtils.getAppName()
        binding.tvAppVersion.text = AppUtils.getAppVersionName()
        binding.tvCompanyName.text = AppConstantUtils.companyName
        // Tapping the content image closes the screen; initData has nothing to load.
        binding.ivContent.setOnClickListener { this.finish() }
    }

    override fun initData() {

    }
}
