/*
 * Runs the user's account requests on the IO dispatcher: sending an SMS code, code login, one-key
 * login with an access token, and log-off, each between showLoading and hideLoading. Both login
 * paths push the returned LoginEntity into one StateFlow. SMS and log-off outcomes go out as
 * booleans on conflated channels. initOneKeyLogin must run first, or checkOneKeyLoginEnv and
 * destroyOneKeyLogin do nothing. Each request body is the JSON of a small map, sent with the app
 * package name.
 */
package com.rz.lib_user.model

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanrania.lib_base.api.ContextRequestService
import com.lanrania.lib_base.entity.LoginEntity
import com.lanrania.lib_base.viewmodel.BaseViewModel
import com.rz.lib_user.utils.OneKeyLoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody

// 网络请求类
class UserInfoViewModel : BaseViewModel() {

    /**
     * Null until initOneKeyLogin accepts a key, so the safe calls below stay no-ops.
     */
    private var oneKeyLoginUtils: OneKeyLoginUtils? = null

    /**
     * Null means no login yet; a value equal to the current one is not re-delivered, as StateFlow
     * skips equal values.
     */
    private val _phoneLogin: MutableStateFlow<LoginEntity?> = MutableStateFlow(null)
    val phoneLogin: StateFlow<LoginEntity?> = _phoneLogin.asStateFlow()

    /**
     * Conflated, so send never suspends and a collector that arrives late sees only the latest
     * result.
     */
    var smsResult: Channel<Boolean> = Channel(Channel.CONFLATED)
    var logOffResult: Channel<Boolean> = Channel(Channel.CONFLATED)
    var oneKeyLoginResult: Channel<String> = Channel(Channel.CONFLATED)

    fun phoneLogin(code: String, phone: String) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            val map = HashMap<String, Any>().apply {
                put("code", code)
                put("phone", phone)
                put("type", 1)
            }
            val res = ContextRequestService.apiService.yzmLogin(
                AppUtils.getAppPackageName(),
                GsonUtils.toJson(map).toRequestBody()
            )
            // Any other code ends here with a toast, hidden loading and no emit, so phoneLogin
            // keeps its previous value.
            if (res.code != 10000) {
                ToastUtils.showShort(res.msg)
                hideLoading()
                return@launch
            }
            _phoneLogin.emit(res.data)
            LogUtils.d("后台登录返回的信息: " + GsonUtils.toJson(res))
            ToastUtils.showShort(res.msg)
            hideLoading()
        }
    }


    fun oneKeyLogin(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            val map = HashMap<String, Any>().apply {
                // Same target flow as the code login, but type 2 and the token replace code and
                // phone.
                put("type", 2)
                put("access_token", token)
            }
            val res = ContextRequestService.apiService.alyLogin(
                AppUtils.getAppPackageName(),
                GsonUtils.toJson(map).toRequestBody()
            )
            // Unlike phoneLogin, the server message is toasted on both success and failure.
            if (res.code == 10000) {
                _phoneLogin.emit(res.data)
            }
            ToastUtils.showShort(res.msg)
            hideLoading()
        }
    }

    fun sendSms(phone: String) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            val map = HashMap<String, Any>().apply {
                put("phone", phone)
            }
            val res = ContextRequestService.apiService.sendCode(
                AppUtils.getAppPackageName(),
                GsonUtils.toJson(map).toRequestBody()
            )
            // Any code other than 10000 sends false, so each request that returns yields exactly
            // one answer.
            if (res.code == 10000) {
                smsResult.send(true)
            } else {
                smsResult.send(false)
            }
            ToastUtils.showShort(res.msg)
            hideLoading()
        }
    }

    fun logOff(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            // The caller passes the bare token; the Bearer prefix is added here.
            val res = ContextRequestService.apiService.logOff("Bearer $token")
            if (res.code == 10000) {
                logOffResult.send(true)
            } else {
                logOffResult.send(false)
            }
            ToastUtils.showShort(res.msg)
            hideLoading()
        }
    }

    fun initOneKeyLogin(
        context: Application?,
        authKey: String,
        isHidePrivacyCheckBox: Boolean
    ) {
        // An empty key, or one with this prefix, leaves the helper null and one-key login off.
        if (TextUtils.isEmpty(authKey)) return
        if (authKey.startsWith("xxxx")) return
        oneKeyLoginUtils = OneKeyLoginUtils(
            context, authKey, isHidePrivacyCheckBox
        )
        // The helper's loading requests reuse the same showLoading and hideLoading as the network
        // calls.
        oneKeyLoginUtils?.setLoadingListener(object : OneKeyLoginUtils.LoadingListener {
            override fun showLoadingView(content: String) {
                showLoading(content)
            }

            override fun hideLoadingView() {
                hideLoading()
            }
        })
        oneKeyLoginUtils?.setAuthTokenListener(object : OneKeyLoginUtils.AuthTokenListener {
            override fun authTokenSuccess(accessToken: String) {
                // Built from this view model and the token, then run on IO with the new coroutine
                // scope as its argument.
                val block = OneKeyLoginTokenForwarder(
                    this@UserInfoViewModel, accessToken
                )
                viewModelScope.launch(Dispatchers.IO) {
                    block(this)
                }
            }

            // Left empty: choosing another login method triggers nothing here.
            override fun clickOtherLogin() {
            }
        })
    }

    fun destroyOneKeyLogin() {
        oneKeyLoginUtils?.destroyOneKeyLogin()
    }

    fun checkOneKeyLoginEnv() {
        oneKeyLoginUtils?.checkOneKeyLoginEnv()
    }
}
