/*
 * Fetches the ad configuration for this package, channel and version code, and stores it in
 * SwitchConfigUtils only when the code is 10000.
 */
package com.lanrania.lib_base

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanrania.lib_base.api.ContextRequestService
import kotlinx.coroutines.CoroutineScope

/**
 * 请求广告配置，无论成功失败最后都回调 block
 */
internal class AdConfigRequest(
    private val channel: String,
    private val block: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            ContextRequestService.apiService.getAdConfig(
                packageName = AppUtils.getAppPackageName(),
                channel = channel,
                version = AppUtils.getAppVersionCode().toString()
            ).run {
                if (this.code == 10000) {
                    // A null data on success replaces any earlier config with null.
                    SwitchConfigUtils.adConfigEntity = this.data
                    LogUtils.d("请求到的广告配置信息: ${GsonUtils.toJson(this)}")
                } else {
                    LogUtils.d("请求到的广告配置信息: fail, code=${this.code}")
                }
            }
        } catch (e: Exception) {
            // Any Exception from the request or from response parsing is logged here rather than
            // passed to the coroutine's handler.
            LogUtils.e("请求广告配置信息异常: ${e.message}", e)
        } finally {
            block()
        }
    }
}
