/*
 * Stand-in for WeChat Pay (com.tencent.mm.opensdk), a billing service that is not rebuilt here:
 * every pay request answers unpaid (errCode -2, cancelled) to the handler given with it, as
 * WeChat's answer would reach the app's pay entry page. Only test code may set paidForTests.
 */
package com.tencent.mm.opensdk

import android.content.Context

class PayReq {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var packageValue: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var sign: String? = null
}

class BaseResp(val errCode: Int, val errStr: String?)

interface IWXAPIEventHandler {
    fun onResp(resp: BaseResp)
}

class IWXAPI internal constructor(private val appId: String) {

    fun sendReq(req: PayReq, handler: IWXAPIEventHandler): Boolean {
        if (req.appId != appId) return false
        handler.onResp(if (paidForTests) BaseResp(0, null) else BaseResp(-2, "用户取消"))
        return true
    }

    companion object {
        @JvmStatic
        var paidForTests = false
    }
}

object WXAPIFactory {
    fun createWXAPI(context: Context, appId: String): IWXAPI = IWXAPI(appId)
}
