/*
 * Opens this app's page in an installed app market, or shows a toast when that fails.
 */
package com.lanrania.lib_base.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.blankj.utilcode.util.ToastUtils

object MarketUtils {

    fun actionToAppMarket(context: Context) {
        runCatching {
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Needed when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }.onFailure {
            ToastUtils.showShort("您的手机未安装应用市场！")
        }
    }
}
