package com.lanrania.module_host

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.rz.lib_user.entity.PrivacyUrlType
import com.rz.lib_user.ui.PrivacyActivity

/**
 * 启动页：首次启动先同意隐私政策，之后进入首页
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_layout)
        if (MMKVUtils.get(PRIVACY_AGREED, false)) {
            (application as MsApplication).initThirdSdk()
            goMain()
        } else {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        val dialog = Dialog(this, R.style.CommonDialogStyle)
        dialog.setContentView(R.layout.dialog_privacy_agreement)
        dialog.setCancelable(false)
        val content = dialog.findViewById<TextView>(R.id.content)
        content.text = SpannableStringBuilder(getString(R.string.privacy_agreement_content))
            .appendLink(getString(R.string.user_pro_with_wrap), PrivacyUrlType.USER_PRIVACY)
            .appendLink(getString(R.string.user_server_with_wrap), PrivacyUrlType.USER_SERVICE)
        content.highlightColor = Color.TRANSPARENT
        content.movementMethod = LinkMovementMethod.getInstance()
        dialog.findViewById<View>(R.id.cancel).setOnClickListener {
            //不同意则退出
            dialog.dismiss()
            finish()
        }
        dialog.findViewById<View>(R.id.confirm).setOnClickListener {
            dialog.dismiss()
            MMKVUtils.save(PRIVACY_AGREED, true)
            (application as MsApplication).initThirdSdk()
            goMain()
        }
        dialog.show()
    }

    private fun SpannableStringBuilder.appendLink(text: String, type: PrivacyUrlType): SpannableStringBuilder {
        val span = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF9C42")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                PrivacyActivity.start(this@SplashActivity, type)
            }
        }
        append(text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    private fun goMain() {
        MainActivity.start(this)
        finish()
    }

    companion object {
        private const val PRIVACY_AGREED = "PRIVACY_AGREED"
    }
}
