package com.rz.lib_user.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanrania.lib_base.api.ContextRequestService
import com.lanrania.lib_base.utils.StatusBarUtils
import com.rz.lib_user.R
import com.rz.lib_user.entity.PrivacyUrlType

/**
 * 用户隐私政策 / 用户服务协议
 */
class PrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_layout)
        StatusBarUtils.setStatusBar(this, "#FFFFFF")
        val type = PrivacyUrlType.valueOf(intent.getStringExtra(TYPE)!!)
        findViewById<TextView>(R.id.tvTitle).text = type.title
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<WebView>(R.id.webView).loadUrl(ContextRequestService.baseUrl() + type.path)
    }

    companion object {
        private const val TYPE = "type"

        fun start(activity: Activity, type: PrivacyUrlType) {
            activity.startActivity(Intent(activity, PrivacyActivity::class.java).putExtra(TYPE, type.name))
        }
    }
}
