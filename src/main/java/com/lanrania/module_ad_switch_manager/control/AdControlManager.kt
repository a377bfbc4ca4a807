/*
 * Coordinates ad startup state. preInit requests the ad config and initializes TTAdSdk when an app
 * ID is present. setIsRequestPreRiskConfigFinished releases the blocks queued by doAfterPreRequest
 * on the main thread. setHomeActivityExist starts battery tracking through UserDeviceUtils, using
 * the Application saved by preInit.
 */
package com.lanrania.module_ad_switch_manager.control

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lanrania.lib_base.SwitchConfigUtils
import com.lanrania.lib_base.channel.ChannelUtils
import com.lanrania.module_ad_switch_manager.control.utils.UserDeviceUtils

/**
 * 广告准入控制
 */
object AdControlManager {

    /**
     * Set only by the SDK's success callback. AdShowHelper reads it before every ad request.
     */
    @Volatile
    var isInitAdSdk = false
        private set

    private var application: Application? = null
    private var isRequestPreRiskConfigFinished = false
    private var isHomeActivityExist = false
    private val waitingForConfig = mutableListOf<() -> Unit>()

    /**
     * 预请求广告配置，配置中有穿山甲应用 ID 时初始化穿山甲，结束后（无论成功失败）回调
     */
    fun preInit(application: Application, onFinished: () -> Unit) {
        this.application = application
        // onFinished runs even without csj_app_id. In that case the SDK is never initialized and
        // every ad code ID resolves to null.
        SwitchConfigUtils.requestAdConfig(ChannelUtils.getNetChannel()) {
            SwitchConfigUtils.adConfigEntity?.csj_app_id?.let { initAdSdk(application, it) }
            onFinished()
        }
    }

    private fun initAdSdk(application: Application, appId: String) {
        TTAdSdk.init(application, TTAdConfig.Builder().appId(appId).build(), object : TTAdSdk.InitCallback {
            override fun success() {
                isInitAdSdk = true
            }

            override fun fail(code: Int, msg: String) {
                LogUtils.e("穿山甲初始化失败: $code $msg")
            }
        })
    }

    fun setIsRequestPreRiskConfigFinished(finished: Boolean) {
        // Posting to the main looper keeps the flag and the queue on a single thread. Passing
        // false makes later blocks queue again.
        Handler(Looper.getMainLooper()).post {
            isRequestPreRiskConfigFinished = finished
            if (finished) {
                // Iterates over a copy, so the list is not modified while blocks run. A block that
                // calls doAfterPreRequest now runs directly because the flag is already true.
                waitingForConfig.toList().forEach { it() }
                waitingForConfig.clear()
            }
        }
    }

    /**
     * 预请求结束后在主线程执行 block（已结束则立即执行），开屏广告据此等待广告配置
     */
    fun doAfterPreRequest(block: () -> Unit) {
        // Reads the flag and list without locking, so it belongs on the main thread like the
        // posted setter.
        if (isRequestPreRiskConfigFinished) block() else waitingForConfig.add(block)
    }

    /**
     * Does nothing beyond setting the flag when preInit has not stored an Application yet.
     */
    fun setHomeActivityExist(exist: Boolean) {
        isHomeActivityExist = exist
        //首页存在期间记录电量，首页销毁时注销
        if (exist) application?.let { UserDeviceUtils.registerBatteryChangeListener(it) }
    }
}
