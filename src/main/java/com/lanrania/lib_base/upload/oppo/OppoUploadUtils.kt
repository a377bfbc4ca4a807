/*
 * Reports install activation, next-day retention, registration and payment events for OPPO-brand
 * phones through a Retrofit service that the singleton builds in its init block. Each public
 * action launches an IO coroutine on the caller's lifecycleScope that ends in uploadActiveData.
 * That method first makes sure an OAID is present by waiting on a CountDownLatch, which the
 * UMConfigure.getOaid callback releases. Uploads are skipped when the OAID is empty, all zero or
 * starts with "A", when the brand check fails, or when the screen is tablet-sized. MMKV flags
 * record the first launch time and whether activation and retention were reported, so later
 * launches skip those two events once they have been sent.
 */
package com.lanrania.lib_base.upload.oppo

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.lanrania.lib_base.utils.BrandUtil
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * OPPO广告数据上传工具类
 */
class OppoUploadUtils {
    private lateinit var uploadLocalService: UploadLocalService
    /**
     * Read by initUploadLocalService from the init block. It is declared above that block, so it
     * is already set when init runs.
     */
    private val baseUrl = "http://app-attribution.example/"

    // 用于等待OAID获取完成的计数器
    @Volatile
    private var oaidLatch: CountDownLatch? = null

    /**
     * Starts as an empty string and is written only by the getOaid callback. Null, empty and the
     * all-zero value all count as having no OAID in the methods below.
     */
    @Volatile
    var oaid: String? = ""
        private set

    companion object {
        /**
         * MMKV keys for the first launch time in milliseconds, for whether activation still needs
         * reporting (true by default), and for whether retention was already reported.
         */
        private const val FIRST_LAUNCH_TIME = "FIRST_LAUNCH_TIME"
        private const val FIRST_LAUNCH = "FIRST_LAUNCH"
        private const val RETENTION_SENT = "RETENTION_SENT"

        @JvmStatic
        val instance: OppoUploadUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OppoUploadUtils()
        }
    }

    init {
        initUploadLocalService()
    }

    /**
     * 获取OAID的内部方法
     * @param application application
     */
    fun initOaidAction(application: Application) {
        try {
            // 如果已经有有效的OAID，则不需要重新获取
            if (!oaid.isNullOrEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                return
            }
            // Each request gets a new one-count latch. The callback writes oaid before releasing
            // the latch, so a thread waiting in getOaidSync sees the new value.
            oaidLatch = CountDownLatch(1)

            // 获取OAID
            UMConfigure.getOaid(application) { oAID: String? ->
                oaid = oAID
                oaidLatch?.countDown() // 计数器减1，表示OAID已获取完成
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 即使获取失败也要释放计数器，避免无限等待
            oaidLatch?.countDown()
        }
    }

    /**
     * 获取OAID
     * 使用缓存的OAID或同步获取OAID（最多等待指定秒数）
     * @param application application
     * @param timeoutSeconds 超时时间（秒），默认3秒
     * @return OAID字符串，如果获取失败则返回当前缓存的值
     */
    fun getOaidSync(application: Application, timeoutSeconds: Long = 3): String? {
        // 如果已经有OAID，直接返回
        if (!oaid.isNullOrEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
            return oaid
        }

        // 如果OAID获取已触发，先等待其完成
        if (oaidLatch != null) {
            try {
                // 等待OAID获取完成，最多等待指定秒数
                val completed = oaidLatch?.await(timeoutSeconds, TimeUnit.SECONDS) ?: false
                if (completed && !oaid.isNullOrEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                    return oaid
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        // 如果仍然没有获取到OAID，重新获取
        initOaidAction(application)
        try {
            val completed = oaidLatch?.await(timeoutSeconds, TimeUnit.SECONDS) ?: false
            if (completed && !oaid.isNullOrEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                return oaid
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return oaid
    }

    /**
     * 首次安装及次留上传
     * @param lifecycleOwner lifecycleOwner
     * @param application application
     */
    fun openAction(lifecycleOwner: LifecycleOwner, application: Application) {
        runCatching {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                if (checkIsFirstInstall(application)) {
                    // This time is stored on every launch while the install still counts as first,
                    // that is, until an activation upload succeeds. The retention window is
                    // measured from it.
                    MMKVUtils.save(FIRST_LAUNCH_TIME, System.currentTimeMillis())
                    LogUtils.d("firstInstallAction: 首次安装启动")
                    uploadActiveData(application, DataType.ACTIVATE_TYPE)
                } else {
                    val firstLaunchTime = MMKVUtils.get<Long>(FIRST_LAUNCH_TIME, 0)
                    val duration = System.currentTimeMillis() - firstLaunchTime
                    // Retention is sent only when at least 24 and under 48 hours have passed. For
                    // example, 30 hours is 108,000,000 ms, which lies inside 86,400,000 to
                    // 172,800,000, so it uploads unless RETENTION_SENT is already set.
                    if (duration < (1000 * 60 * 60 * 24) || duration >= (1000 * 60 * 60 * 24 * 2)
                        || MMKVUtils.get<Boolean>(RETENTION_SENT, false)) {
                        return@launch
                    } else {
                        //如果当前安装时间，在第一天24小时内，都不会上传次留数据
                        LogUtils.d("firstInstallAction: 次留")
                        uploadActiveData(application, DataType.TOW_DAY)
                    }
                }
            }
        }
    }

    /**
     * 注册
     * @param lifecycleOwner lifecycleOwner
     * @param application application
     */
    fun registerAction(lifecycleOwner: LifecycleOwner, application: Application) {
        runCatching {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                // Registration keeps no flag, so each call uploads again.
                uploadActiveData(application, DataType.REGISTERED)
            }
        }
    }

    /**
     * 支付回传
     * @param payAmount 支付金额
     */
    fun payAction(lifecycleOwner: LifecycleOwner, application: Application, payAmount: Long) {
        runCatching {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                // The amount is multiplied by 100 before it is sent, so 5 becomes 500.
                uploadActiveData(
                    application,
                    DataType.APP_PAY,
                    payAmount * 100
                )
            }
        }
    }

    /**
     * 数据上报
     * @param dataType dataType
     */
    private suspend fun uploadActiveData(
        application: Application,
        @DataType dataType: Int,
        payAmount: Long? = null,
        duration: Long? = null
    ) {
        runCatching {
            // Blocks this IO thread for up to the OAID timeout when no OAID is cached yet.
            initOaid(application)
            // The checks run in this order. Each one only logs and returns, so nothing is sent and
            // no flag is saved.
            if (oaid.isNullOrEmpty() || oaid == "00000000-0000-0000-0000-000000000000") {
                LogUtils.d("uploadActiveData: oaid为空")
                return
            }

            if (oaid!!.startsWith("A")) {
                LogUtils.d("uploadActiveData: oaid以A开头")
                return
            }

            if (!BrandUtil.isOppo()) {
                LogUtils.d("uploadActiveData: 不是OPPO渠道")
                return
            }

            if (isPad(application)) {
                LogUtils.d("uploadActiveData: 平板设备")
                return
            }

            // In the JSON body, app_id and pkg both carry the package name. The payAmount key is
            // added only for payments, so other events omit it.
            val map = HashMap<String, Any?>()
            map["app_id"] = application.packageName
            map["channel"] = 4
            map["oaid"] = oaid!!
            map["data_type"] = dataType
            map["pkg"] = application.packageName
            payAmount?.let { map["payAmount"] = it }
            val param = GsonUtils.toJson(map)
            // Registration and payment set no flag afterwards, so a failed one is not sent again
            // by this class.
            try {
                val upload =
                    uploadLocalService.uploadDataToSelfService(param.toRequestBody())
                LogUtils.d("上传结果: $upload")
                // 上报成功后才记下，失败时下次启动再报
                if (dataType == DataType.ACTIVATE_TYPE) MMKVUtils.save(FIRST_LAUNCH, false)
                if (dataType == DataType.TOW_DAY) MMKVUtils.save(RETENTION_SENT, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Counts as a first install only when the package has not been updated since it was installed
     * and the activation flag is still unset. After an app update lastUpdateTime differs from
     * firstInstallTime, so an updated install never reports activation.
     */
    private fun checkIsFirstInstall(application: Application): Boolean {
        val packageManager = application.packageManager
        val packageInfo =
            packageManager.getPackageInfo(application.packageName, 0)

        // 获取应用的首次安装时间和最后一次更新时间
        val firstInstallTime = packageInfo.firstInstallTime
        val lastUpdateTime = packageInfo.lastUpdateTime
        // 判断是否为首次安装
        return firstInstallTime == lastUpdateTime && MMKVUtils.get<Boolean>(FIRST_LAUNCH, true)
    }

    /**
     * 获取OAID
     * @param application application
     */
    private fun initOaid(application: Application) {
        // Only a null or empty OAID triggers the wait. The all-zero value skips it, and the upload
        // then stops at the next check.
        if (oaid.isNullOrEmpty()) {
            // 等待获取完成，否则首次启动时 oaid 仍为空
            getOaidSync(application)
        }
    }

    /**
     * 判断设备是否为平板设备
     */
    private fun isPad(context: Context): Boolean {
        val metrics = context.resources.displayMetrics
        // Screen size in inches is pixels divided by physical dpi. For example, 1080x2400 px at
        // 400 dpi gives 2.7 x 6.0 in, a diagonal of about 6.58, which is below the 7-inch limit,
        // so only DeviceUtils.isTablet could mark that device as a pad.
        val widthInches = metrics.widthPixels / metrics.xdpi
        val heightInches = metrics.heightPixels / metrics.ydpi
        val diagonalInches = sqrt(widthInches.toDouble().pow(2.0) + heightInches.toDouble().pow(2.0))
        return DeviceUtils.isTablet() || diagonalInches >= 7
    }

    /**
     * Builds the service once, with BASIC logging of request and response lines, 15-second connect
     * and read timeouts, and Gson to parse responses.
     */
    private fun initUploadLocalService() {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        val client = OkHttpClient.Builder()
            .readTimeout(15000, TimeUnit.MILLISECONDS) //设置读取超时时间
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
