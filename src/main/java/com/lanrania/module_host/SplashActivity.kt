/*
 * Entry screen that chooses between the privacy prompt, the cold-start splash ad and the hot-start
 * splash ad. A cold start without the saved PRIVACY_AGREED flag shows a dialog. Agreeing saves the
 * flag, initializes the third-party SDKs through MsApplication and then continues like a later
 * cold start. Each ad path goes through showSplashAd, which waits on
 * AdControlManager.doAfterPreRequest and always ends in next().
 */
package com.lanrania.module_host

import android.app.Dialog
import android.content.Intent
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
import com.lanrania.module_ad_switch_manager.AdShowHelper
import com.lanrania.module_ad_switch_manager.control.AdControlManager
import com.rz.lib_user.UserInfoManger
import com.rz.lib_user.entity.PrivacyUrlType
import com.rz.lib_user.ui.PrivacyActivity

/**
 * 启动页：首次启动先同意隐私政策，之后展示开屏广告并进入首页。
 * 从后台返回时（热启动，MsApplication.jumpHotSplashAd 以不带 ACTION_MAIN 的 intent 启动）只展示开屏广告，
 * 结束后关闭自己，回到用户离开时的页面。
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Any intent whose action is not ACTION_MAIN counts as a hot start, including one with a null
     * action.
     */
    private val isHotStart get() = intent.action != Intent.ACTION_MAIN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_layout)
        // A hot start skips the privacy check and SDK initialization.
        if (isHotStart) {
            showSplashAd(HOT_SPLASH_POSITION)
        } else if (MMKVUtils.get(PRIVACY_AGREED, false)) {
            (application as MsApplication).initThirdSdk()
            showSplashAd(COLD_SPLASH_POSITION)
        } else {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        val dialog = Dialog(this, R.style.CommonDialogStyle)
        dialog.setContentView(R.layout.dialog_privacy_agreement)
        // With cancel disabled, back or outside taps cannot dismiss the dialog, so the user must
        // agree or exit.
        dialog.setCancelable(false)
        val content = dialog.findViewById<TextView>(R.id.content)
        // The prompt text is followed by two clickable links, each opening PrivacyActivity for its
        // document type.
        content.text = SpannableStringBuilder(getString(R.string.privacy_agreement_content))
            .appendLink(getString(R.string.user_pro_with_wrap), PrivacyUrlType.USER_PRIVACY)
            .appendLink(getString(R.string.user_server_with_wrap), PrivacyUrlType.USER_SERVICE)
        // A transparent highlight hides the background flash when a link is tapped.
        content.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod, the ClickableSpans would not receive clicks.
        content.movementMethod = LinkMovementMethod.getInstance()
        dialog.findViewById<View>(R.id.cancel).setOnClickListener {
            //不同意则退出
            dialog.dismiss()
            finish()
        }
        dialog.findViewById<View>(R.id.confirm).setOnClickListener {
            dialog.dismiss()
            // Saved before SDK initialization, so later cold starts go straight to the splash ad.
            MMKVUtils.save(PRIVACY_AGREED, true)
            (application as MsApplication).initThirdSdk()
            showSplashAd(COLD_SPLASH_POSITION)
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
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterwards, such as the second link, out of
        // this span.
        append(text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * 等广告配置请求结束后，非 vip 且该开屏广告位开启时展示开屏广告，之后进入下一页
     */
    private fun showSplashAd(position: String) {
        // Runs after the ad config request has ended, so checkShowAd sees the loaded config.
        AdControlManager.doAfterPreRequest {
            if (!UserInfoManger.checkVip() && AdShowHelper.checkShowAd(AdShowHelper.TYPE_OPEN_SCREEN, position)) {
                // loadSplashAd calls next on skip, countdown end, load error or a missing code ID.
                AdShowHelper.loadSplashAd(this, position, findViewById(R.id.adContainer)) { next() }
            } else {
                next()
            }
        }
    }

    private fun next() {
        // Guards against next running twice, which would open MainActivity twice.
        if (isFinishing) return
        // On a hot start, finishing alone reveals the page the user left.
        if (!isHotStart) MainActivity.start(this)
        finish()
    }

    companion object {
        private const val PRIVACY_AGREED = "PRIVACY_AGREED"
        /**
         * Ad positions looked up in the remote ad config for cold and hot starts.
         */
        private const val COLD_SPLASH_POSITION = "splash_cold_page_splash_ad"
        private const val HOT_SPLASH_POSITION = "splash_hot_page_splash_ad"
    }
}
