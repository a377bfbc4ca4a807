/*
 * Application entry point that publishes itself through a static context. On each process start it
 * initialises storage, logging, USB and dialog libraries, then starts the config and ad-risk
 * pre-requests. The analytics, user and upload SDKs are left to initThirdSdk. A lifecycle callback
 * counts started activities to detect a return from background, then shows a hot-start splash ad
 * by reopening SplashActivity. Memory-pressure callbacks are forwarded to Glide so its caches
 * shrink with the system.
 */
package com.lanrania.module_host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.kongzue.dialogx.DialogX
import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.logger.UsbLogger
import com.lanrania.lib_base.SwitchConfigUtils
import com.lanrania.lib_base.channel.ChannelUtils
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.lanrania.lib_base.upload.GuiYinUploadUtils
import com.lanrania.lib_base.utils.AppConstantUtils
import com.lanrania.module_ad_switch_manager.AdShowHelper
import com.lanrania.module_ad_switch_manager.control.AdControlManager
import com.rz.lib_user.UserInfoManger
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class MsApplication : Application() {
    // 已启动的 Activity 数量
    private var activityCount = 0

    private var currentActivity: Activity? = null
    private var isBackground = false

    companion object {
        /**
         * Set in onCreate before any other init runs, so it is null only before that point.
         */
        var context: MsApplication? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        init()
        initLifecycleCallbacks()
    }

    /**
     * 初始化第三方sdk
     */
    private fun init() {
        // Runs first because the WebView data directory suffix must be set before any WebView is
        // created in the process.
        initWebView()
        //初始化 U盘操作类
        UsbDriveManager.init(this, if (AppUtils.isAppDebug()) UsbLogger.Level.DEBUG else UsbLogger.Level.INFO)
        DialogX.init(this)
        MMKV.initialize(this)
        AppConstantUtils.init(this)
        // ChannelUtils must be initialised before the config pre-request below, which reads its
        // network channel.
        ChannelUtils.init(this)
        Utils.init(this)
        if (AppUtils.isAppDebug()) {
            LogUtils.getConfig().setLogSwitch(true)
        } else {
            LogUtils.getConfig().setLogSwitch(false)
        }
        //发送预请求
        SwitchConfigUtils.preRequestConfig(ChannelUtils.getNetChannel())
        //预请求准入数据
        AdControlManager.preInit(this) {
            //预请求结束，无论成功失败都设置为true
            AdControlManager.setIsRequestPreRiskConfigFinished(true)
        }
    }

    private fun initLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                activityCount++
                currentActivity = activity

                // Worked case: A starts (count 1), B starts (2), A stops (1), and the app is still
                // in the foreground. Pressing Home stops B (0) and sets isBackground. Reopening
                // starts B and passes the background test. The flag is then cleared, so later
                // starts in the same session do not trigger the ad.
                if (isBackground
                        && activity !is SplashActivity
                        && AdControlManager.isInitAdSdk
                        && AdShowHelper.checkShowAd("open_screen", "splash_hot_page_splash_ad")) {
                    // Posting to the main looper launches the splash after this start callback
                    // returns; the activity may have finished by then, hence the recheck.
                    Handler(Looper.getMainLooper()).post {
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            jumpHotSplashAd(activity)
                        }
                    }
                }
                isBackground = false
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                activityCount--
                if (activityCount <= 0) {
                    isBackground = true
                    // Clamping to zero keeps an extra stop from pushing the count negative and
                    // delaying the next background detection.
                    activityCount = 0
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    private fun jumpHotSplashAd(activity: Activity) {
        // 启动 SplashActivity
        val intent = Intent(activity, SplashActivity::class.java)
        activity.startActivity(intent)
        // Zero animations make the splash appear over the returning screen with no transition.
        activity.overridePendingTransition(0, 0)
    }


    /**
     * 用户同意隐私政策后初始化
     */
    fun initThirdSdk() {
        initUm()
        UserInfoManger.init()
        //同步行为初始化
        GuiYinUploadUtils.initOAidAction(this)
        //    第一次打开app的时间，只会初始化一次。要是没有查到，初始化一下
        if (MMKVUtils.get("FIRST_OPEN_TIME", 0L) == 0L) {
            //   记录第一次打开app的时间
            MMKVUtils.save("FIRST_OPEN_TIME", System.currentTimeMillis())
        }
        LogUtils.d("同意隐私政策后初始化第三方sdk")
    }


    private fun initWebView() {
        // 非主进程时为 WebView 设置独立的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName()
            if (packageName != processName) { //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    private fun initUm() {
        val umKey = AppConstantUtils.umKey
        val appChannel = ChannelUtils.getAppChannel()
        // preInit is called before init with the same key and channel; the policy grant is then
        // reported as accepted.
        UMConfigure.preInit(this, umKey, appChannel) //预初始化时集成方式使用
        UMConfigure.init(this, umKey, appChannel, UMConfigure.DEVICE_TYPE_PHONE, "")

        UMConfigure.setLogEnabled(false)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
//同意隐私合规
        UMConfigure.submitPolicyGrantResult(this, true)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).onLowMemory()
    }
}
