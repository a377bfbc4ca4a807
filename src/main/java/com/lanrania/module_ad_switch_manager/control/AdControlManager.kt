package com.lanrania.module_ad_switch_manager.control

import android.app.Application
import com.lanrania.lib_base.SwitchConfigUtils
import com.lanrania.lib_base.channel.ChannelUtils

/**
 * 广告准入控制
 */
object AdControlManager {

    var isInitAdSdk = false
        private set

    private var isRequestPreRiskConfigFinished = false
    private var isHomeActivityExist = false

    /**
     * 预请求广告配置，结束后（无论成功失败）回调
     */
    fun preInit(application: Application, onFinished: () -> Unit) {
        SwitchConfigUtils.requestAdConfig(ChannelUtils.getNetChannel()) {
            onFinished()
        }
    }

    fun setIsRequestPreRiskConfigFinished(finished: Boolean) {
        isRequestPreRiskConfigFinished = finished
    }

    fun setHomeActivityExist(exist: Boolean) {
        isHomeActivityExist = exist
    }
}
