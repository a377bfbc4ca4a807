/*
 * Works out which storage or media permissions the running Android version needs, then checks them
 * or asks the user for them. The check-and-request helpers test each permission with ContextCompat
 * and ask only for the denied ones; the answer arrives in the host's permission-result callback
 * under the given request code. The FragmentActivity extension uses PermissionX instead and limits
 * repeat requests with a request time saved in MMKV under the first permission's name.
 */
package com.lanrania.lib_base.ext

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.dialog.DefaultDialog
import com.lanrania.lib_base.mmkv.MMKVUtils

object PermissionHelper {
    @JvmStatic
    fun getPermissionList(): List<String> {
        val permissions = mutableListOf<String>()
        // API 33 and up gets the three media permissions, API 29 and below gets both legacy
        // storage permissions, and API 30 to 32 gets read access only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return permissions
    }

    @JvmStatic
    fun getPermissionArray(): Array<String> {
        return getPermissionList().toTypedArray()
    }

    /**
     * 检测并且请求权限
     *
     * @param obj       需要检测的Fragment或者Activity
     * @param permissions   需要检测的权限列表
     * @param reqPerCode    请求权限码，用于在onRequestPermissionResult标明是哪个请求
     * @return  当前权限是否全部允许
     */
    @JvmStatic
    fun checkAndReqPermission(obj: Any, permissions: Array<String>, reqPerCode: Int): Boolean {
        // An empty array counts as fully granted, and no request is made.
        if (permissions.isEmpty()) {
            return true
        }
        val context: Context?
        var activity: Activity? = null
        var fragment: Fragment? = null
        // Any object other than a Fragment or Activity throws; a detached Fragment has a null
        // context, so the method returns false without requesting.
        when (obj) {
            is Fragment -> {
                context = obj.context
                fragment = obj
            }
            is Activity -> {
                context = obj
                activity = obj
            }
            else -> {
                throw IllegalArgumentException("The parameter obj must be Fragment or Activity.")
            }
        }
        if (context == null) {
            return false
        }
        val deniedPermissions = ArrayList<String>()
        for (perm in permissions) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    perm
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                deniedPermissions.add(perm)
            }
        }
        // When something is denied, the request starts and the method returns false, so the caller
        // must wait for the result callback matching reqPerCode.
        if (deniedPermissions.size == 0) {
            return true
        }
        // A fragment requests through itself, so its own result callback receives the answer.
        if (fragment != null) {
            fragment.requestPermissions(deniedPermissions.toTypedArray(), reqPerCode)
        } else {
            activity?.requestPermissions(deniedPermissions.toTypedArray(), reqPerCode)
        }
        return false
    }

    @JvmStatic
    fun checkAndReqAllPermission(activity: Activity, reqPerCode: Int): Boolean{
        return checkAndReqPermission(activity, getPermissionArray(), reqPerCode)
    }

    /**
     * 检测用户是否授予了当前进入页面所需要动态获取的所有权限
     *
     * @return true=通过检测，false=没通过检测
     * @param permissions：需要获取的权限数组
     */
    @JvmStatic
    fun checkIsGetAllPermission(activity: Activity, permissions: Array<String>): Boolean {
        // Any single permission that is not granted makes the result false; an empty array yields
        // true.
        var hasAllPermission = true
        // 用于标记有多少个权限没有授予
        val deniedPermissions = ArrayList<String>()
        // 检测当前app是否拥有某个权限
        for (per in permissions) {
            if (ContextCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(per)// 记录下所有没有被授予的权限
                hasAllPermission = false// 标记有权限未被授予
            }
        }
        return hasAllPermission
    }

    /**
     * 有些权限需要弹弹窗的，这里统一封装处理
     * */
    @JvmStatic
    fun FragmentActivity.requestPermission(permissions: Array<String>, requestCallback: RequestCallback?) {
        // With nothing to ask for, the callback reports success with empty granted and denied
        // lists.
        if (permissions.isEmpty()) {
            requestCallback?.onResult(true, arrayListOf(), arrayListOf())
            return
        }
        val permissionList = permissions.toList()
        // The request goes ahead if everything is already granted or more than 24 hours have
        // passed since the last saved request for permissions[0]; arrays that share a first entry
        // share one timer.
        if (checkIsGetAllPermission(this, permissions) ||
            checkIsShowApplyPermission(permissions[0])
        ) {
            // 记录本次申请时间，用于限制再次申请的间隔
            MMKVUtils.save(permissions[0], System.currentTimeMillis())
            PermissionX.init(this@requestPermission)
                .permissions(permissionList)
                .onForwardToSettings { _, _ ->
                    if (checkPermissionIsProhibit(this, permissions)) {
                        showRejectDialog(this, permissionList)
                    }
                }
                .request { allGranted, grantedList, deniedList ->
                    LogUtils.d("当前权限获取成功：$allGranted")
                    requestCallback?.onResult(allGranted, grantedList, deniedList)
                }
        }else{
            // If a request was made within the last 24 hours and something is still missing, the
            // user is pointed to settings and requestCallback is never called.
            showRejectDialog(this, permissionList)
        }
    }

    private fun showRejectDialog(context: Context, permissionList: List<String>) {
        DefaultDialog(context,
            permissionList,
            "权限已被拒绝，需要您手动去授权后功能才能正常使用",
            "去设置",
            "取消",
            -1,
            -1).let {
            it.show()
            it.negativeButton?.setOnClickListener { _ ->
                it.dismiss()
            }
            // Opens this app's details page in system settings, using its package name, so
            // permissions can be granted by hand.
            it.positiveButton.setOnClickListener { _ ->
                it.dismiss()
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", AppUtils.getAppPackageName(), null)
                    }
                )
            }
        }
    }

    private fun checkPermissionIsProhibit(activity: FragmentActivity, permission: Array<String>): Boolean {
        var isReject = false
        // Every permission is checked, even after a match, and a single denied permission with no
        // rationale is enough to return true.
        permission.forEach { s ->
            if (ContextCompat.checkSelfPermission(
                    activity,
                    s
                ) == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    s
                )
            ) {
                isReject = true
            }
        }
        return isReject
    }

    fun checkIsShowApplyPermission(permKey: String): Boolean {
        // A missing entry reads as 0, so the elapsed time is very large and a first request
        // passes.
        val lastRequestTime = MMKVUtils.get(permKey, 0L)
        val now = System.currentTimeMillis()
        val elapsed: Long = now - lastRequestTime
        LogUtils.d("当前权限间隔多少毫秒：${elapsed} 当前毫秒数：${now} 上次时间：${lastRequestTime}最小间隔：86400000 是否申请权限：${now - lastRequestTime > 24 * 60 * 60 * 1000}")
        // The limit is 86,400,000 ms. A request saved 23 hours ago gives 82,800,000 and returns
        // false, and one saved 25 hours ago returns true. The comparison is strict, so exactly 24
        // hours still returns false.
        return now - lastRequestTime > 24 * 60 * 60 * 1000
    }
}
