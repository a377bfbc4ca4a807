/*
 * Reports install, next-day retention, registration and payment conversions for the device's OAID
 * as JSON through a Retrofit service held by one lazily created instance. The public action
 * methods launch a coroutine with Dispatchers.IO on the owner's lifecycleScope. Each of those
 * coroutines runs uploadActiveData, which first blocks in getOaidSync until the OAID callback
 * arrives or the wait times out. The oaid field and oaidLatch are shared between the SDK callback
 * and those IO coroutines, hence @Volatile. MMKV flags under the companion keys make the install
 * and retention reports stop once a call has returned.
 */
package com.lanrania.lib_base.upload.xiaomi

import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.lanrania.lib_base.utils.BrandUtil
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * 小米上传行为数据工具类
 */
class XiaomiUploadUtils {

    /**
     * Assigned in init through initUploadLocalService, so it is ready before any public method can
     * run.
     */
    private lateinit var uploadLocalService: UploadLocalService

    // 已获取的OAID
    @Volatile
    var oaid = ""
        /**
         * Written only by the getOaid callback; it stays empty until then, and a null result is
         * stored as empty.
         */
        private set

    // 添加一个倒计时锁存器来等待OAID初始化完成
    @Volatile
    private var oaidLatch: java.util.concurrent.CountDownLatch? = null

    companion object {
        @JvmStatic
        val instance: XiaomiUploadUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            XiaomiUploadUtils()
        }

        private const val baseUrl = "http://app-attribution.example/"
        /**
         * FIRST_LAUNCH is read with default true and set false after the install report;
         * FIRST_LAUNCH_TIME holds epoch millis; RETENTION_SENT marks the retention report as done.
         */
        private const val FIRST_LAUNCH = "FIRST_LAUNCH"
        private const val FIRST_LAUNCH_TIME = "FIRST_LAUNCH_TIME"
        private const val RETENTION_SENT = "RETENTION_SENT"
    }

    init {
        initUploadLocalService()
    }


    /**
     * 初始化OAID（在应用启动时调用）
     * @param application 应用上下文
     */
    fun initOaidAction(application: Application) {
        // A usable cached id skips the SDK request and leaves the existing latch untouched.
        try {
            // 如果oaid已经存在且有效，直接返回
            if (oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                return
            }
            
            // 创建倒计时锁存器
            oaidLatch = java.util.concurrent.CountDownLatch(1)
            
            // 获取OAID
            UMConfigure.getOaid(application) { oaid ->
                this.oaid = oaid ?: ""
                // Releases getOaidSync waiters whether or not an id came back, so they stop before
                // their timeout.
                oaidLatch?.countDown() // 无论成功还是失败都通知初始化完成
            }
            
        } catch (e: Exception) {
            // Exceptions from the SDK call are swallowed; counting down keeps a waiter from
            // sitting out its full timeout.
            e.printStackTrace()
            // 确保即使异常也要通知初始化完成（虽然可能失败）
            oaidLatch?.countDown()
        }
    }

    /**
     * 同步获取OAID（阻塞方式，用于在其他线程中并等待结果）
     * @param application 应用上下文
     * @param timeoutSeconds 超时时间（秒），默认3秒
     * @return OAID字符串，获取失败时返回当前缓存的值（可能为空）
     */
    fun getOaidSync(application: Application, timeoutSeconds: Long = 3): String {
        // 如果oaid已经存在且有效，直接返回
        if (oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
            return oaid
        }
        
        // 等待OAID初始化完成
        oaidLatch?.let { latch ->
            try {
                // await returns false on timeout; with the default 3 seconds and two waits, a
                // caller can block about 6 seconds before falling through.
                val completed = latch.await(timeoutSeconds, TimeUnit.SECONDS)
                if (completed && oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                    return oaid
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        
        // 如果等待超时或获取失败，尝试重新初始化一次
        initOaidAction(application)
        // initOaidAction has just set a fresh latch, so this wait covers a new SDK request.
        oaidLatch?.let { latch ->
            try {
                val completed = latch.await(timeoutSeconds, TimeUnit.SECONDS)
                if (completed && oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                    return oaid
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        
        // Returns whatever is cached, possibly empty; callers check validity themselves, as
        // uploadActiveData does.
        return oaid
    }

    /**
     * 启动事件（首次安装和次留事件）
     */
    fun openAction(lifecycleOwner: LifecycleOwner, application: Application) {
        // The try covers only the launch call; the coroutine body runs after this method returns.
        try {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {// 在IO线程中执行
                if (checkIsFirstInstall(application)) { // 首次安装
                    // Rewritten on every launch that still counts as first install, e.g. while
                    // earlier uploads were skipped or failed, so retention is measured from the
                    // latest such launch.
                    MMKVUtils.save(FIRST_LAUNCH_TIME, System.currentTimeMillis())
                    LogUtils.d("firstInstallAction: 首次安装启动")
                    uploadActiveData(application, XmDataType.APP_ACTIVE_NEW)
                } else { // 次留判断
                    // The default 0L, used when nothing was saved, makes the elapsed time span
                    // since the epoch, far past 48 hours, so no retention report is sent.
                    val firstLaunchTime = MMKVUtils.get(FIRST_LAUNCH_TIME, 0L)
                    // The window is [86,400,000, 172,800,000) ms: a launch 30 hours after the
                    // first gives 108,000,000 and qualifies, while one at 50 hours does not.
                    val time = System.currentTimeMillis() - firstLaunchTime
                    // 距首次启动大于等于24小时且小于48小时，则视为次留用户
                    if (time >= 86400 * 1000 && time < 86400 * 2 * 1000 && !MMKVUtils.get(RETENTION_SENT, false)) {
                        LogUtils.d("firstInstallAction: 次留")
                        uploadActiveData(application, XmDataType.APP_RETENTION)
                    }
                }
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * 注册事件
     */
    fun registerAction(lifecycleOwner: LifecycleOwner, application: Application) {
        // No flag records this event, so each call uploads again.
        try {
            // 在IO线程中执行，不阻塞ui线程
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { uploadActiveData(application, XmDataType.APP_REGISTER) }
        } catch (t: Throwable) {
        }
    }

    /**
     * 付费事件
     */
    fun payAction(lifecycleOwner: LifecycleOwner, application: Application, payAmount: Long) {
        // The amount is multiplied by 100 before upload, e.g. 5 becomes 500, which is sent as
        // conv_weight.
        try {
            // 在IO线程中执行，不阻塞ui线程
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { uploadActiveData(application, XmDataType.APP_PAY, payAmount * 100) }
        } catch (t: Throwable) {
        }
    }

    /**
     * 上传数据
     */
    private suspend fun uploadActiveData(application: Application, dataType: XmDataType, payAmount: Long? = null) {
        // 异常捕获避免影响主流程
        try {
            // Blocks this IO thread until the OAID is available or the waits time out, before the
            // brand check runs.
            initOaid(application)
            // 没有有效的oaid则不上传
            if (oaid.isEmpty() || oaid == "00000000-0000-0000-0000-000000000000") {
                LogUtils.d("uploadActiveData: oaid为空")
                return
            }
            // 当前渠道为小米渠道才上传
            if (!BrandUtil.isXiaoMi()) {
                LogUtils.d("uploadActiveData: 不是小米渠道")
                return
            }
            // 固定值：channel=7(小米)
            val map = HashMap<String, Any>()
            // Any early return above skips the flag writes below, so install and retention reports
            // are tried again on a later launch.
            map["oaid"] = oaid
            map["channel"] = 7
            map["conv_type"] = dataType.name
            // 转化事件发生的时间(毫秒)
            map["conv_time"] = System.currentTimeMillis()
            // 上报手机IP地址
            map["client_ip"] = NetworkUtils.getIPAddress(true)
            // 上报终端设备的ua，值可为空
            map["ua"] = System.getProperty("http.agent") ?: ""
            // 上报客户端所对应的包名
            map["pkgName"] = application.packageName
            map["brand"] = Build.BRAND
            map["manufacturer"] = Build.MANUFACTURER
            map["model"] = Build.MODEL
            payAmount?.let { map["conv_weight"] = it }  // 转化金额单位为分
            val json = GsonUtils.toJson(map)
            LogUtils.d("uploadActiveData: 上传的参数: $json")
            // 构建 RequestBody
            val requestBody = json.toRequestBody()
            // If this call throws, the catch below leaves both flags unset.
            val result = uploadLocalService.uploadDataToSelfService(requestBody)
            LogUtils.d("上传结果2: $result")
            // 上报成功后才记下，失败时下次启动再报
            if (dataType == XmDataType.APP_ACTIVE_NEW) MMKVUtils.save(FIRST_LAUNCH, false)
            // Both writes happen only after the call returned; register and pay events write
            // nothing.
            if (dataType == XmDataType.APP_RETENTION) MMKVUtils.save(RETENTION_SENT, true)
        } catch (t: Throwable) {
        }
    }

    /**
     * 检查是否是首次安装
     */
    private fun checkIsFirstInstall(application: Application): Boolean {
        val packageManager = application.packageManager
        val packageInfo: PackageInfo = packageManager.getPackageInfo(application.packageName, 0)
        // Equal install and update times mean the app has not been updated since install, so an
        // updated app never counts as a first install even while the flag is still true.
        return packageInfo.firstInstallTime == packageInfo.lastUpdateTime && MMKVUtils.get(FIRST_LAUNCH, true)
    }

    private fun initOaid(application: Application) {
        // Only an empty id triggers a fetch; any other cached value is used as it is and validated
        // by the caller.
        if (oaid.isEmpty()) {
            // 获取oaid并等待完成，否则首次启动时 oaid 仍为空
            getOaidSync(application)
        }
    }

    private fun initUploadLocalService() {
        // 日志拦截器
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BASIC logs request and response lines only, not headers or bodies.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        // 构建 OkHttpClient
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(15000, TimeUnit.MILLISECONDS)
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .addInterceptor(httpLoggingInterceptor)
            .build()
        // Retrofit requires the base URL to end with a slash, as baseUrl does.
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
        // Retrofit builds the implementation from the annotations on UploadLocalService.
        uploadLocalService = retrofit.create(UploadLocalService::class.java)
    }
}
