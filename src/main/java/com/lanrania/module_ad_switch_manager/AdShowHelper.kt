package com.lanrania.module_ad_switch_manager

import android.app.Activity
import android.view.ViewGroup
import com.lanrania.lib_base.SwitchConfigUtils

/**
 * 广告展示
 */
object AdShowHelper {

    fun checkShowAd(type: String, position: String): Boolean {
        return SwitchConfigUtils.adConfigEntity != null
    }

    fun loadHalfInteractionAd(activity: Activity, isVip: Boolean, position: String) {
        if (isVip || !checkShowAd("interaction", position)) return
    }

    fun loadBannerAd(activity: Activity, position: String, isVip: Boolean, container: ViewGroup) {
        if (isVip || !checkShowAd("banner", position)) {
            container.removeAllViews()
            return
        }
    }
}
