/*
 * Keeps app-wide switches: payment visibility, the WeChat key, audit mode and free-use quotas. The
 * getters read them at once, and the server can refresh them. preRequestConfig runs two requests
 * one after the other on an IO coroutine. Each request writes its fields only when the response
 * code is 10000, so a failure keeps the earlier values or the defaults, which are payments hidden
 * and audit mode on. isShowUser and checkFreeUse combine these fields with adConfigEntity and with
 * counts stored through MMKVUtils.
 */
package com.lanrania.lib_base

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanrania.lib_base.api.ContextRequestService
import com.lanrania.lib_base.entity.AdConfigEntity
import com.lanrania.lib_base.entity.FreeCountEntity
import com.lanrania.lib_base.mmkv.MMKVUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SwitchConfigUtils {
    private var checkShowWxPay = false
    fun isShowWxPay(): Boolean = checkShowWxPay
    private var checkShowAlPay = false
    fun isShowAlPay(): Boolean = checkShowAlPay
    var wxKey = ""
        private set
    private var checkAuditMode = true
    fun isAuditMode(): Boolean = checkAuditMode
    private var freeCountList = listOf<FreeCountEntity>()
    var adConfigEntity: AdConfigEntity? = null
        internal set
    private const val FUNCTION = "function"

    // 预请求配置
    fun preRequestConfig(channel: String) {
        val exceptionHandler =
            PreRequestConfigExceptionHandler(CoroutineExceptionHandler.Key)
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            // 请求免费
            try {
                ContextRequestService.apiService.getFreeCount(
                    packageName = AppUtils.getAppPackageName(),
                    channel = channel,
                    version = AppUtils.getAppVersionCode().toString(),
                ).run {
                    if (this.code == 10000) {
                        // Null data keeps the earlier list instead of clearing it.
                        this.data?.let {
                            freeCountList = it
                        }
                        LogUtils.d("请求到的免费配置信息: ${GsonUtils.toJson(this)}")
                    } else {
                        LogUtils.d("请求到的免费配置信息: fail, code=${this.code}")
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("请求免费配置信息异常: ${e.message}", e)
            }
            // 请求支付
            try {
                ContextRequestService.apiService.getDisable(
                    packageName = AppUtils.getAppPackageName(),
                    channel = channel,
                    version = AppUtils.getAppVersionCode().toString()
                ).run {
                    if (this.code == 10000) {
                        // A success with null data sets an empty key and turns both payment
                        // switches off.
                        wxKey = this.data?.wechat_appid ?: ""
                        checkShowWxPay = this.data?.wechat_switch == 1
                        checkShowAlPay = this.data?.alipay_switch == 1
                        LogUtils.d("请求到的支付配置信息: ${GsonUtils.toJson(this)}")
                    } else {
                        LogUtils.d("请求到的支付配置信息: fail, code=${this.code}")
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("请求支付配置信息异常: ${e.message}", e)
            }
        }
    }

    fun requestAdConfig(channel: String, block: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch(block = AdConfigRequest(channel, block))
    }

    /**
     * 根据wx和zfb 展示开关，来确定普通用户的开关
     */
    fun isShowUser(): Boolean {
        val entity = adConfigEntity
        // With adConfigEntity present, payment_switch 0 hides payment even if WeChat pay is on.
        // Without it, either payment switch alone is enough.
        return if (entity != null) {
            (entity.payment_switch == 1) && (checkShowAlPay || checkShowWxPay)
        } else {
            isShowAlPay() || isShowWxPay()
        }
    }

    /**
     * 检验是否还在免费期间内
     */
    fun checkFreeUse(funPos: Int): Boolean {
        // Only the first entry named "function" plus funPos counts, e.g. "function3" for funPos 3.
        freeCountList.forEach {
            if (it.name == "$FUNCTION$funPos") {
                val useCount = MMKVUtils.get("$FUNCTION$funPos", 0)
                // The counter goes up on every check, even one that returns false. With time 2,
                // the calls see 0 and 1 (true), then 2 (false).
                MMKVUtils.save("$FUNCTION$funPos", useCount + 1)
                LogUtils.d("检查功能点$funPos，用户点击的次数: $useCount，开关设置的点击次数: ${it.time}")
                return useCount < it.time
            }
        }
        // Returns false when no entry matches, including before any free config has loaded.
        return false
    }
}
