/*
 * Declares the suspend POST that uploads a prepared body and returns the reply untyped.
 */
package com.lanrania.lib_base.upload.vivo

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 归因数据上报到自有服务
 */
interface UploadLocalService {
    @POST("api/attribution/vivo")
    suspend fun uploadDataToSelfService(@Body body: RequestBody): Any
}
