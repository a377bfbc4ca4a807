/*
 * Keeps the logged-in user's LoginEntity in memory and mirrors it as JSON under "USER_INFO" in
 * MMKV. init loads the cached copy synchronously, then refreshes it from the server using the
 * stored token. A successful response overwrites the cache. A response with another code or with
 * no data clears the cache and broadcasts logout. A network exception leaves the cache untouched.
 * The getters derive login state, VIP status and token from the in-memory copy.
 */
package com.rz.lib_user

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanrania.lib_base.api.ContextRequestService
import com.lanrania.lib_base.common.event.EventDispatcher
import com.lanrania.lib_base.entity.LoginEntity
import com.lanrania.lib_base.mmkv.MMKVUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

object UserInfoManger {

    /**
     * Null means logged out; only init, saveLoginInfo and clearLoginInfo assign it.
     */
    private var loginInfo: LoginEntity? = null


    fun init() {
        //从本地存储拿信息，秒出数据
        loginInfo = getDbLoginInfo()
        //异步刷新个人信息
        checkLoginInfoValid(null)
    }

    fun checkLoginInfoValid(listener: LoginListener?) {
        val token = getToken()
        token?.let {
            // No dispatcher is given, so this runs on Dispatchers.Default and the listener
            // callbacks are not on the main thread.
            CoroutineScope(EmptyCoroutineContext).launch {
                val entity = try {
                    ContextRequestService.apiService.getUserInfo("Bearer $it")
                } catch (e: Exception) {
                    //网络不通时保留本地信息
                    LogUtils.e("刷新用户信息异常: ${e.message}", e)
                    listener?.fail()
                    return@launch
                }
                //刷新个人信息
                if (entity.code == 10000) {
                    // Code 10000 with data saves and reports success; code 10000 with null data,
                    // or any other code, clears the login.
                    entity.data?.also {
                        saveLoginInfo(it)
                        listener?.success()
                    } ?: run {
                        listener?.fail()
                        clearLoginInfo()
                    }
                } else {
                    listener?.fail()
                    clearLoginInfo()
                }
                LogUtils.d("刷新用户信息: $entity")
            }
        } ?: run {
            listener?.fail()
        }
    }

    fun getLoginInfo() = loginInfo

    //从数据存储中获取用户信息
    private fun getDbLoginInfo(): LoginEntity? {
        val res = MMKVUtils.get("USER_INFO", "")
        // An empty string is the logged-out marker written by clearLoginInfo, so it maps to null.
        if (res.isNotEmpty()) {
            return GsonUtils.fromJson(res, LoginEntity::class.java)
        }
        return null
    }

    fun saveLoginInfo(entity: LoginEntity) {
        loginInfo = entity
        MMKVUtils.save("USER_INFO", GsonUtils.toJson(entity))
    }

    fun clearLoginInfo() {
        loginInfo = null
        MMKVUtils.save("USER_INFO", "")
        //发送用户退出事件
        EventDispatcher.notifyExitLogin()
    }

    //检查是否登录
    fun checkLogin(): Boolean {
       return loginInfo != null
    }
    //是否是会员
    fun checkVip(): Boolean {
       return loginInfo?.let {
           // Any nonzero vip_type counts as VIP. For example, vip_type 5 returns true here, while
           // getVipType maps it to "普通用户".
           it.user_info.vip_info.vip_type != 0
       } ?: false
    }

    fun getVipType(): String {
        return loginInfo?.let {
            when (it.user_info.vip_info.vip_type) {
                0 -> "普通用户"
                1 -> "永久会员"
                2 -> "月度会员"
                3 -> "季度会员"
                4 -> "年度会员"
                else -> "普通用户"
            }
        } ?: "普通用户"
    }

    fun getToken():String?{
        // Null whenever logged out, which makes checkLoginInfoValid fail without sending a
        // request.
        return loginInfo?.token
    }


    interface LoginListener{
        fun success()
        fun fail()
    }
}
