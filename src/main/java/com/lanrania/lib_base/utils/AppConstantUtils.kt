/*
 * Reads the app's manifest meta-data once and stores umKey, alyAuthKey and companyName in mutable
 * fields for other code to read after init has run.
 */
package com.lanrania.lib_base.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.blankj.utilcode.util.LogUtils

object AppConstantUtils {
    /**
     * Set only after a read that does not throw, so a later init call retries after a failure.
     */
    private var haveInit = false

    /**友盟的Key**/
    var umKey = ""
    var companyName = ""

    /**阿里云认证的Key**/
    var alyAuthKey = ""
    var isDark = true
    fun init(context: Context) {
        if (haveInit) {
            return
        }
        try {
            val application: ApplicationInfo = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Without meta-data the fields keep their defaults, yet init still counts as done.
            if (application.metaData != null) {
                // A missing entry becomes the text null, not an empty string.
                umKey = application.metaData["UM_KEY"].toString()
                alyAuthKey = application.metaData["ALY_AUTH_KEY"].toString()
                companyName = application.metaData["COMPANY_NAME"].toString()
                LogUtils.d("友盟配置的key: $umKey")
                LogUtils.d("阿里云配置的key: ${if (alyAuthKey.isEmpty()) "" else "***"}")
                LogUtils.d("配置的公司名称: $companyName")
            }
            haveInit = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
