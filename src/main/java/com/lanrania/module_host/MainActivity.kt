/*
 * Host screen. It sets a light-content status bar, then builds a two-page pager (home and mine)
 * tied to a tab indicator. Loading data starts the upload action and flags the home screen to the
 * ad control manager. Interstitial and banner ads reload on every resume using the current VIP
 * flag. Back presses go through a press-again exit helper, and the battery listener is
 * unregistered on destroy.
 */
package com.lanrania.module_host

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.lanrania.lib_base.activity.BaseActivity
import com.lanrania.lib_base.upload.GuiYinUploadUtils
import com.lanrania.lib_base.utils.AppExit
import com.lanrania.module_ad_switch_manager.AdShowHelper
import com.lanrania.module_ad_switch_manager.control.AdControlManager
import com.lanrania.module_ad_switch_manager.control.utils.UserDeviceUtils
import com.lanrania.module_custom.ui.HomeFragment
import com.lanrania.module_host.adapter.DefaultViewPagerAdapter
import com.lanrania.module_host.adapter.MainTabAdapter
import com.lanrania.module_host.databinding.ActivityMainBinding
import com.lanrania.module_host.entity.TabInfoEntity
import com.rz.lib_user.UserInfoManger
import com.rz.lib_user.ui.MineFragment

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainActivity : BaseActivity<ActivityMainBinding>() {

    override fun createViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun initView() {
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(false)
        }.init()
        initNavAdapter(binding)
    }

    override fun initData() {
        GuiYinUploadUtils.openAction(this, application)

        AdControlManager.setHomeActivityExist(true)

    }

    /**
     * ViewPagerHelper.bind pairs the pager and indicator by position, so the fragment order here
     * must follow the order of the tab entries in TabInfoEntity.data.
     */
    private fun initNavAdapter(binding: ActivityMainBinding) {
        //默认fragment集合
        val fragments = mutableListOf<Fragment>()
        fragments.add(HomeFragment())
        fragments.add(MineFragment())

        val magicIndicator = binding.magicIndicator
        val mainTabAdapter = MainTabAdapter(this, binding.viewPager, TabInfoEntity.data)
        var commonNavigator = CommonNavigator(this);
        commonNavigator.setAdapter(mainTabAdapter)
        // Adjust mode makes the navigator spread its tabs across the full indicator width instead
        // of scrolling.
        commonNavigator.isAdjustMode=true
        magicIndicator.navigator = commonNavigator

        // With this behavior only the visible fragment reaches RESUMED; the other stays at
        // STARTED, so per-page onResume logic runs only while that page is shown.
        val adapter = DefaultViewPagerAdapter(supportFragmentManager, fragments, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        binding.viewPager.adapter = adapter
        // A limit equal to the page count (2) keeps both fragments alive instead of destroying the
        // off-screen one.
        binding.viewPager.offscreenPageLimit = fragments.size
        ViewPagerHelper.bind(magicIndicator, binding.viewPager)
        binding.viewPager.setCurrentItem(0, false)

    }


    override fun onBackPressed() {
        AppExit.onBackPressed(this, {
            // The lambda only shows the press-again message; AppExit decides when it runs and when
            // the app exits.
            ToastUtils.showShort(getString(com.vellevio.lib_base.R.string.base_app_exit_one_more_press));
        })
    }


    /**
     * Ads load on each resume and read checkVip() each time, so a VIP change made elsewhere takes
     * effect when the user returns here.
     */
    override fun onResume() {
        AdShowHelper.loadHalfInteractionAd(this, UserInfoManger.checkVip(), "home_half_interaction")
        AdShowHelper.loadBannerAd(this, "home_banner_page", UserInfoManger.checkVip(), binding.adFrameLayout)
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserDeviceUtils.unRegisterBatteryChangeListener()
    }

    companion object {
        fun start(context: Activity) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
