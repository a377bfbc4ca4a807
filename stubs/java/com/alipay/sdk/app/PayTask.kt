/*
 * Stand-in for the Alipay SDK's PayTask, a billing service that is not rebuilt here: every
 * payment answers unpaid (resultStatus 6001, cancelled). Only test code may set paidForTests.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {

    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> {
        return if (paidForTests) {
            mapOf("resultStatus" to "9000", "memo" to "支付成功", "result" to orderInfo)
        } else {
            mapOf("resultStatus" to "6001", "memo" to "用户中途取消", "result" to "")
        }
    }

    companion object {
        @JvmStatic
        var paidForTests = false
    }
}
