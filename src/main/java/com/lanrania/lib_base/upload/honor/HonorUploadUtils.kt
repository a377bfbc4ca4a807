/*
 * Reports attribution events (ACTIVATE, RETENTION, REGISTER, PAY) as JSON to a Retrofit endpoint,
 * keyed by the device OAID. The OAID arrives asynchronously from UMConfigure.getOaid:
 * initOaidAction arms a CountDownLatch that the callback releases, and getOaidSync and
 * uploadActiveData wait on it for a few seconds at most. The public actions launch on the owner's
 * lifecycleScope with Dispatchers.IO, and all of them go through uploadActiveData. That method
 * sends nothing when no usable OAID is available. MMKV flags are written only after the request
 * returns without throwing, and they stop activation and retention from being reported again.
 */
package com.lanrania.lib_base.upload.honor

import android.app.Application
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 荣耀上传行为数据工具类
 */
class HonorUploadUtils {

    /**
     * Assigned by initUploadLocalService from init, so it is set before any upload can run.
     */
    private lateinit var uploadLocalService: UploadLocalService

    // 已获取的OAID
    @Volatile
    var oaid = ""
        /**
         * Holds the last OAID delivered by the SDK callback, or an empty string. It is written on
         * the callback's thread and read from IO coroutines, which is why it is volatile.
         */
        private set

    // 等待OAID获取完成
    @Volatile
    private var oaidLatch: CountDownLatch? = null

    companion object {
        /**
         * One shared instance, created on first access under a lock. Creating it builds the
         * Retrofit client.
         */
        @JvmStatic
        val instance: HonorUploadUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HonorUploadUtils()
        }

        private const val baseUrl = "http://app-attribution.example/"
        /**
         * MMKV keys. FIRST_LAUNCH stays at its default true until activation is reported.
         * FIRST_LAUNCH_TIME holds the activation time in ms. RETENTION_SENT becomes true once
         * retention is reported.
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
     */
    fun initOaidAction(application: Application) {
        try {
            // Returns early only when a non-empty OAID other than the all-zero constant is held.
            // Otherwise a new latch replaces any earlier one.
            if (oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                return
            }
            oaidLatch = CountDownLatch(1)
            // A null OAID is stored as an empty string. Counting down wakes every thread waiting
            // on the latch.
            UMConfigure.getOaid(application) { oaid ->
                this.oaid = oaid ?: ""
                oaidLatch?.countDown()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If the SDK call throws, waiters are released at once instead of sitting out their
            // timeout.
            oaidLatch?.countDown()
        }
    }

    /**
     * 同步获取OAID，最多等待 timeoutSeconds 秒
     */
    fun getOaidSync(application: Application, timeoutSeconds: Long = 3): String {
        // Starts a request only when no latch exists yet. With an existing latch it just waits,
        // and a latch that was already counted down returns immediately. After a timeout the
        // returned value can still be empty.
        if (oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
            return oaid
        }
        if (oaidLatch == null) {
            initOaidAction(application)
        }
        try {
            oaidLatch?.await(timeoutSeconds, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return oaid
    }

    /**
     * 首次安装及次留上传
     */
    fun openAction(lifecycleOwner: LifecycleOwner, application: Application) {
        try {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
                // Activation needs an install that was never updated (first install time equal to
                // last update time) and FIRST_LAUNCH still at its default true.
                if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime && MMKVUtils.get(FIRST_LAUNCH, true)) {
                    MMKVUtils.save(FIRST_LAUNCH_TIME, System.currentTimeMillis())
                    LogUtils.d("firstInstallAction: 首次安装启动")
                    uploadActiveData(application, "ACTIVATE")
                } else {
                    // Without a stored time, the default 0 makes duration the full epoch time,
                    // which falls outside the window. For example, reopening 30 h after activation
                    // gives 108,000,000 ms. That lies inside [86,400,000, 172,800,000), so
                    // retention is sent if RETENTION_SENT is false.
                    val duration = System.currentTimeMillis() - MMKVUtils.get(FIRST_LAUNCH_TIME, 0L)
                    if (duration >= 24 * 60 * 60 * 1000 && duration < 24 * 60 * 60 * 1000 * 2
                        && !MMKVUtils.get(RETENTION_SENT, false)) {
                        LogUtils.d("firstInstallAction: 次留")
                        uploadActiveData(application, "RETENTION")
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
        try {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { uploadActiveData(application, "REGISTER") }
        } catch (t: Throwable) {
        }
    }

    /**
     * 付费事件，payAmount 单位为元
     */
    fun payAction(lifecycleOwner: LifecycleOwner, application: Application, payAmount: Long, token: String?) {
        try {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                // Converts yuan to fen, so 12 is sent as 1200.
                uploadActiveData(application, "PAY", payAmount * 100, token)
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * 上传数据
     */
    private suspend fun uploadActiveData(application: Application, dataType: String, payAmount: Long? = null, token: String? = null) {
        try {
            if (oaid.isEmpty()) {
                initOaidAction(application)
                // 等待获取完成，否则首次启动时 oaid 仍为空
                oaidLatch?.await(3, TimeUnit.SECONDS)
            }
            // When no OAID came through, the method returns before any request or flag write, so a
            // later launch tries again.
            if (oaid.isEmpty() || oaid == "00000000-0000-0000-0000-000000000000") {
                LogUtils.d("uploadActiveData: oaid为空")
                return
            }
            // The body carries a fixed channel number plus device and package fields. pay_amount
            // and token are added only when they are non-null.
            val map = HashMap<String, Any>()
            map["oaid"] = oaid
            map["channel"] = 5
            map["event_type"] = dataType
            map["event_time"] = System.currentTimeMillis()
            map["pkgName"] = application.packageName
            map["brand"] = Build.BRAND
            map["manufacturer"] = Build.MANUFACTURER
            map["model"] = Build.MODEL
            payAmount?.let { map["pay_amount"] = it }  // 金额单位为分
            token?.let { map["token"] = it }
            val json = GsonUtils.toJson(map)
            // A network error or a non-2xx response throws into the catch below, which skips both
            // flag writes.
            val result = uploadLocalService.uploadDataToSelfService(json.toRequestBody())
            LogUtils.d("上传结果: $result")
            // 上报成功后才记下，失败时下次启动再报
            if (dataType == "ACTIVATE") MMKVUtils.save(FIRST_LAUNCH, false)
            if (dataType == "RETENTION") MMKVUtils.save(RETENTION_SENT, true)
        } catch (t: Throwable) {
        }
    }

    private fun initUploadLocalService() {
        // BASIC logging records request and response lines only. Both timeouts are 15 s, and the
        // Gson converter decodes the reply into the untyped Any result.
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        val client = OkHttpClient.Builder()
            .readTimeout(15000, TimeUnit.MILLISECONDS)
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .addInterceptor(interceptor)
            .build()
        uploadLocalService = Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(UploadLocalService::class.java)
    }
}
