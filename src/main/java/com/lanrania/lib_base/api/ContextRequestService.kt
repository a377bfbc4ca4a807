/*
 * Builds, on first use, one Retrofit service over an OkHttp client with 15-second read and connect
 * timeouts and basic logging, and declares the backend endpoints as suspend functions returning
 * BaseResponse. The base URL is resolved once, when apiService is first read, so later changes to
 * the system property have no effect.
 */
package com.lanrania.lib_base.api

import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import com.lanrania.lib_base.entity.AdConfigEntity
import com.lanrania.lib_base.entity.BaseResponse
import com.lanrania.lib_base.entity.FreeCountEntity
import com.lanrania.lib_base.entity.GoodsListData
import com.lanrania.lib_base.entity.LoginEntity
import com.lanrania.lib_base.entity.PaySwitchEntity
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 后台接口。地址取自 AndroidManifest 的 meta-data "API_BASE_URL"，可用系统属性 api.base.url 覆盖
 */
object ContextRequestService {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers share one instance.
     */
    val apiService: ApiService by lazy {
        val logInterceptor = HttpLoggingInterceptor().apply {
            // BASIC logs request and response lines with status, size and timing, without headers
            // or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }
        val okClient = OkHttpClient.Builder()
            .readTimeout(15000, TimeUnit.MILLISECONDS)
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .addInterceptor(logInterceptor)
            .build()
        // Gson turns each JSON response into the declared BaseResponse type; Retrofit requires the
        // base URL to end with a slash, and relative paths such as api/user/info are appended to
        // it.
        Retrofit.Builder()
            .client(okClient)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl())
            .build()
            .create(ApiService::class.java)
    }

    fun baseUrl(): String {
        // When the system property is set, the manifest is not read.
        System.getProperty("api.base.url")?.let { return it }
        val app = Utils.getApp()
        // GET_META_DATA is needed here, otherwise metaData is not filled in.
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        // A missing API_BASE_URL entry throws NullPointerException, which fails the lazy init of
        // apiService.
        return info.metaData.getString("API_BASE_URL")!!
    }

    interface ApiService {

        /**
         * Endpoints that take a token send it as the Authorization header exactly as given.
         */
        @GET("api/user/info")
        suspend fun getUserInfo(@Header("Authorization") token: String): BaseResponse<LoginEntity>

        @POST("api/user/sms_login")
        suspend fun yzmLogin(@Query("package_name") packageName: String, @Body body: RequestBody): BaseResponse<LoginEntity>

        @POST("api/user/one_key_login")
        suspend fun alyLogin(@Query("package_name") packageName: String, @Body body: RequestBody): BaseResponse<LoginEntity>

        @POST("api/user/send_code")
        suspend fun sendCode(@Query("package_name") packageName: String, @Body body: RequestBody): BaseResponse<Any>

        @POST("api/user/log_off")
        suspend fun logOff(@Header("Authorization") token: String): BaseResponse<Any>

        /**
         * All query values are strings, so callers convert numeric page values themselves.
         */
        @GET("api/goods/list")
        suspend fun getGoods(
            @Query("package_name") packageName: String,
            @Query("page") page: String,
            @Query("page_size") pageSize: String,
            @Query("type") type: String
        ): BaseResponse<GoodsListData>

        @POST("api/order/pre_order")
        suspend fun preOrder(
            @Header("Authorization") token: String,
            @Query("package_name") packageName: String,
            @Body body: RequestBody
        ): BaseResponse<Any>

        @GET("api/config/free_count")
        suspend fun getFreeCount(
            @Query("package_name") packageName: String,
            @Query("channel") channel: String,
            @Query("version") version: String
        ): BaseResponse<List<FreeCountEntity>>

        @GET("api/config/pay_switch")
        suspend fun getDisable(
            @Query("package_name") packageName: String,
            @Query("channel") channel: String,
            @Query("version") version: String
        ): BaseResponse<PaySwitchEntity>

        /**
         * AdConfigRequest calls this with the package name, channel and version code as a string.
         */
        @GET("api/config/ad_config")
        suspend fun getAdConfig(
            @Query("package_name") packageName: String,
            @Query("channel") channel: String,
            @Query("version") version: String
        ): BaseResponse<AdConfigEntity>
    }
}
