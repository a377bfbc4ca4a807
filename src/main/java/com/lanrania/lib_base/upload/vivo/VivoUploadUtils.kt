/*
 * Reports app conversion events (first activation, next-day retention, registration and payment)
 * as JSON to an HTTP endpoint, keyed by the device OAID from UMConfigure and sent only when
 * BrandUtil.isVivo() is true. The single shared instance builds its Retrofit service at
 * construction and holds the OAID and a CountDownLatch that the UMConfigure callback counts down.
 * The public action methods launch IO coroutines on the caller's lifecycle scope, and each one
 * calls uploadActiveData, which first blocks in getOaidSync until an OAID arrives or the wait
 * times out. MMKV flags decide which startup events are due, and the activation and retention
 * flags are written only after an upload call returns without throwing.
 */
package com.lanrania.lib_base.upload.vivo

import android.app.Application
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.lanrania.lib_base.utils.BrandUtil
import com.umeng.commonsdk.UMConfigure
import java.util.HashMap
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
 * Use the instance singleton so that every caller shares one OAID, one latch and one HTTP client.
 */
class VivoUploadUtils {
    /**
     * Assigned in the init block, so it is set before any upload can read it.
     */
    private lateinit var uploadLocalService: UploadLocalService

    // 使用 CountDownLatch 用于等待 oaid 获取
    @Volatile
    private var oaidLatch: CountDownLatch? = null

    companion object {
        private const val baseUrl = "http://app-attribution.upload.example/"
        /**
         * MMKV keys: FIRST_LAUNCH reads as true until an activation upload succeeds,
         * FIRST_LAUNCH_TIME stores epoch milliseconds, and RETENTION_SENT becomes true after a
         * retention upload.
         */
        private const val FIRST_LAUNCH = "FIRST_LAUNCH"
        private const val FIRST_LAUNCH_TIME = "FIRST_LAUNCH_TIME"
        private const val RETENTION_SENT = "RETENTION_SENT"

        @JvmStatic
        val instance: VivoUploadUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            VivoUploadUtils()
        }
    }

    init {
        initUploadLocalService()
    }

    /**
     * A null, empty or all-zero value counts as missing everywhere except initOaid, which checks
     * only null or empty.
     */
    @Volatile
    var oaid: String? = ""
        private set

    /**
     * 初始化 oaid 获取操作
     * @param application Application 上下文
     * @param forceRefresh 是否强制重新获取（默认 false，如果已有有效 oaid 则不重新获取）
     */
    fun initOaidAction(application: Application, forceRefresh: Boolean = false) {
        try {
            // 如果已有有效的 oaid，且不强制刷新，则直接返回
            if (!forceRefresh && !oaid.isNullOrEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                LogUtils.d("VivoUploadUtils", "oaid 已存在，无需重新获取: $oaid")
                return
            }
            
            // A new latch replaces any earlier one, and the callback reads the field when it
            // fires, so it counts down whichever latch is current at that moment.
            oaidLatch = CountDownLatch(1)
            LogUtils.d("VivoUploadUtils", "开始获取 oaid...")
            
            // 获取 oaid，添加空安全处理
            UMConfigure.getOaid(application) { fetchedOaid ->
                // 回调可能返回 null，使用空安全处理
                oaid = fetchedOaid
                LogUtils.d("VivoUploadUtils", "oaid 回调返回: $fetchedOaid")
                // 无论成功失败都要 countDown，避免死锁
                oaidLatch?.countDown()
            }
        } catch (e: Exception) {
            // This also counts down the latch, so a waiting getOaidSync returns at once instead of
            // running out its timeout.
            LogUtils.e("VivoUploadUtils", "获取 oaid 异常: ${e.message}")
            e.printStackTrace()
            // 异常时也要 countDown，避免死锁
            oaidLatch?.countDown()
        }
    }

    /**
     * 同步获取 oaid（如果已经在初始化中，等待完成）
     * @param application Application 上下文
     * @param timeoutSeconds 等待超时时间（秒）
     * @return 当前的 oaid，获取失败时可能为空
     * 
     * 注意：这个方法是同步的，会等待 oaid 获取完成。
     * - 如果 oaid 已经存在，直接返回
     * - 如果 oaid 正在获取中，等待完成
     * - 如果 oaid 不存在且没有在获取，立即开始获取并等待完成
     */
    fun getOaidSync(application: Application, timeoutSeconds: Long = 3): String? {
        // In the worst case this waits twice, once on an existing latch and once on a fresh fetch,
        // so the default blocks up to 3 + 3 = 6 seconds. A latch from a fetch that already
        // finished returns true immediately and falls through to the new fetch.
        LogUtils.d("VivoUploadUtils", "getOaidSync 开始，当前 oaid: $oaid")
        // 如果已经有 oaid，直接返回
        if (!oaid.isNullOrEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
            LogUtils.d("VivoUploadUtils", "oaid 已存在，直接返回: $oaid")
            return oaid
        }
        
        // 如果正在获取中，等待完成
        oaidLatch?.let { latch ->
            LogUtils.d("VivoUploadUtils", "oaid 正在获取中，等待完成...")
            try {
                // await returns false when the timeout elapses before the callback fires.
                val success = latch.await(timeoutSeconds, java.util.concurrent.TimeUnit.SECONDS)
                LogUtils.d("VivoUploadUtils", "等待完成，success: $success, oaid: $oaid")
                // 如果成功获取到 oaid，直接返回
                if (success && !oaid.isNullOrEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                    return oaid
                }
            } catch (e: InterruptedException) {
                LogUtils.e("VivoUploadUtils", "等待 oaid 被中断: ${e.message}")
                e.printStackTrace()
            }
        }
        
        // 如果还没有 oaid，立即开始获取并等待完成
        val needForceRefresh = oaid.isNullOrEmpty() || oaid == "00000000-0000-0000-0000-000000000000"
        LogUtils.d("VivoUploadUtils", "开始新的 oaid 获取流程，forceRefresh: $needForceRefresh")
        // This creates the new latch before returning, so the wait below finds it.
        initOaidAction(application, forceRefresh = needForceRefresh)
        
        // 等待获取完成
        oaidLatch?.let { latch ->
            try {
                LogUtils.d("VivoUploadUtils", "等待 oaid 获取，超时时间: ${timeoutSeconds}秒")
                val success = latch.await(timeoutSeconds, java.util.concurrent.TimeUnit.SECONDS)
                LogUtils.d("VivoUploadUtils", "等待完成，success: $success, oaid: $oaid")
                if (success && !oaid.isNullOrEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                    return oaid
                } else {
                    LogUtils.w("VivoUploadUtils", "oaid 获取失败或无效，success: $success, oaid: $oaid")
                }
            } catch (e: InterruptedException) {
                LogUtils.e("VivoUploadUtils", "等待 oaid 被中断: ${e.message}")
                e.printStackTrace()
            }
        } ?: run {
            LogUtils.w("VivoUploadUtils", "oaidLatch 为 null，无法等待")
        }
        
        // 最终返回当前的 oaid（可能为空）
        LogUtils.w("VivoUploadUtils", "最终返回 oaid: $oaid")
        // May be null, empty or the all-zero value, so callers must check it again.
        return oaid
    }

    /**
     * 打开应用操作，每次启动时调用，首次安装或次日启动时上报
     * @param lifecycleOwner LifecycleOwner + Application
     */
    fun openAction(lifecycleOwner: LifecycleOwner, application: Application) {
        // runCatching covers only the launch call itself, and exceptions thrown inside the
        // coroutine are not caught here.
        lifecycleOwner.runCatching {
            // Runs on IO because getOaidSync blocks and the upload does network I/O.
            lifecycleScope.launch(Dispatchers.IO) {
                if (checkIsFirstInstall(application)) {
                    // This is rewritten on every launch until activation succeeds, so the
                    // retention window counts from the latest such launch.
                    MMKVUtils.save(FIRST_LAUNCH_TIME, System.currentTimeMillis())
                    LogUtils.d("firstInstallAction: 首次安装启动")
                    uploadActiveData(application, VivoDataType.ACTIVATION, null, null)
                } else {
                    val firstLaunchTime =
                        MMKVUtils.get(FIRST_LAUNCH_TIME, 0L)
                    val currentTime = System.currentTimeMillis()
                    val duration = currentTime - firstLaunchTime
                    // The window is [86,400,000, 172,800,000) ms. With a first launch at 10:00, a
                    // launch at 09:59 the next day sends nothing, while any launch from 10:00 that
                    // day to 09:59 the day after sends once.
                    if (duration >= 24 * 60 * 60 * 1000 && duration < 24 * 60 * 60 * 1000 * 2
                        && !MMKVUtils.get(RETENTION_SENT, false)) {
                        LogUtils.d("firstInstallAction: 次留")
                        uploadActiveData(application, VivoDataType.RETENTION_1, null, null)
                    }
                }
            }
        }
    }

    /**
     * 注册操作
     * @param lifecycleOwner LifecycleOwner + Application
     */
    fun registerAction(lifecycleOwner: LifecycleOwner, application: Application) {
        lifecycleOwner.runCatching {
            lifecycleScope.launch(Dispatchers.IO) {
                // No flag is kept for this event, so every call uploads again.
                uploadActiveData(application, VivoDataType.REGISTER, null, null)
            }
        }
    }

    /**
     * 支付操作
     * @param lifecycleOwner LifecycleOwner + Application
     * @param payAmount 支付金额单位为 元
     */
    fun payAction(lifecycleOwner: LifecycleOwner, application: Application, payAmount: Long) {
        lifecycleOwner.runCatching {
            lifecycleScope.launch(Dispatchers.IO) {
                // The amount is converted from yuan to fen, so 6 becomes 600 and is sent as
                // cvParam.
                uploadActiveData(application, VivoDataType.PAY, payAmount * 100, null)
            }
        }
    }

    @Suppress("SameParameterValue")
    private suspend fun uploadActiveData(
        application: Application,
        dataType: VivoDataType,
        payAmount: Long?,
        duration: Long?
    ) {
        // The order is OAID wait, validity check, brand check, build the payload, post it, then
        // set the flags.
        try {
            // This can block for several seconds, and it does so even on devices that the brand
            // check then rejects.
            initOaid(application)
            if (oaid.isNullOrEmpty() || oaid == "00000000-0000-0000-0000-000000000000") {
                LogUtils.d("uploadActiveData: oaid为空")
                return
            }
            if (!BrandUtil.isVivo()) {
                LogUtils.d("uploadActiveData: 不是vivo渠道")
                return
            }
            val params = HashMap<String, Any?>()
            params["userIdType"] = "OAID"
            params["userId"] = oaid ?: ""
            // cvType is the enum constant's name, for example "ACTIVATION".
            params["cvType"] = dataType.name
            params["cvTime"] = System.currentTimeMillis()
            payAmount?.let {
                params["cvParam"] = it
            }
            params["pkgName"] = application.packageName
            params["app_id"] = application.packageName
            params["srcType"] = "APP"
            params["brand"] = Build.BRAND
            params["manufacturer"] = Build.MANUFACTURER
            params["model"] = Build.MODEL
            params["channel"] = 1
            duration?.let { params["duration"] = it }
            val json = GsonUtils.toJson(params)
            // The JSON is sent with no media type set on the body.
            val body = json.toRequestBody()
            // The flags below are written whenever this call returns without throwing, whatever
            // the result contains.
            val result = uploadLocalService.uploadDataToSelfService(body)
            LogUtils.d("上传结果2: $result")
            // 上报成功后才记下，失败时下次启动再报
            if (dataType == VivoDataType.ACTIVATION) MMKVUtils.save(FIRST_LAUNCH, false)
            if (dataType == VivoDataType.RETENTION_1) MMKVUtils.save(RETENTION_SENT, true)
        } catch (e: Throwable) {
            LogUtils.e("VivoUploadUtils", "上传失败: ${e.message}")
        }
    }

    @Suppress("DEPRECATION")
    private fun checkIsFirstInstall(application: Application): Boolean {
        // The two timestamps differ once the app has been updated, so an activation that never
        // succeeded before an update is not retried afterwards.
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        return packageInfo.firstInstallTime == packageInfo.lastUpdateTime
                && MMKVUtils.get(FIRST_LAUNCH, true)
    }

    /**
     * An all-zero OAID skips the wait here, and uploadActiveData then returns at its validity
     * check.
     */
    private fun initOaid(application: Application) {
        if (oaid.isNullOrEmpty()) {
            // 等待获取完成，否则首次启动时 oaid 仍为空
            getOaidSync(application)
        }
    }

    /**
     * Builds the service once, with 15-second read and connect timeouts, and BASIC logging writes
     * the request and response lines.
     */
    private fun initUploadLocalService() {
        val logInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        val okClient = OkHttpClient.Builder()
            .readTimeout(15000, TimeUnit.MILLISECONDS)
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .addInterceptor(logInterceptor)
            .build()
        uploadLocalService = Retrofit.Builder()
            .client(okClient)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(UploadLocalService::class.java)
    }
}
