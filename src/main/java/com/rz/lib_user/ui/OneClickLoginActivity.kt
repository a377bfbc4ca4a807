/*
 * Shows a one-tap login screen whose login button works only once the agreement box is ticked,
 * then asks the view model to set up one-key login and check the environment. Results come back
 * asynchronously through the view model's loading channel and two observer blocks that initData
 * launches in lifecycleScope, each given this activity. onDestroy tears down the one-key login
 * state the button set up.
 */
package com.rz.lib_user.ui

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.lanrania.lib_base.activity.MVVMBaseActivity
import com.lanrania.lib_base.utils.AppConstantUtils
import com.lanrania.lib_base.utils.StatusBarUtils
import com.rz.lib_user.databinding.ActivityOneClickLoginLayoutBinding
import com.rz.lib_user.entity.PrivacyUrlType
import com.rz.lib_user.model.UserInfoViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import me.leefeng.promptlibrary.PromptDialog

class OneClickLoginActivity : MVVMBaseActivity<UserInfoViewModel, ActivityOneClickLoginLayoutBinding>() {


    override fun createViewModel(): UserInfoViewModel {
        return UserInfoViewModel()
    }

    override fun createViewBinding(): ActivityOneClickLoginLayoutBinding {
        return ActivityOneClickLoginLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Built on first access rather than when the activity is created; internal visibility lets
     * code in the same module reach it.
     */
    internal val dialog: PromptDialog by lazy { PromptDialog(this) }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, "#FFFFFF")
        binding.ivBack.setOnClickListener { finish() }
        // Finishing after opening LoginActivity means going back does not return to this screen.
        binding.tvOtherLogin.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        binding.tvLogin.setOnClickListener {
            // No SDK call happens until the agreement box is ticked; otherwise a toast asks the
            // user to read and tick the agreements.
            if (!binding.imgCheckBox.isChecked) {
                ToastUtils.showShort("请先阅读并勾选相关协议")
                return@setOnClickListener
            }
            // Initialisation is called on every tap, just before the environment check.
            model.initOneKeyLogin(application, AppConstantUtils.alyAuthKey, false)
            model.checkOneKeyLoginEnv()
        }
        initPrivacy()
    }

    private fun initPrivacy() {
        val content = "我已仔细阅读并同意《用户隐私政策》和《用户服务协议》"
        val spanTextString = SpannableString(content)

        // The offsets are hard-coded against content: 9 to 17 (end exclusive) covers the first
        // bracketed title and leaves index 17, the joining character, unlinked, so editing the
        // text means recomputing both ranges.
        spanTextString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF9C42")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                PrivacyActivity.start(this@OneClickLoginActivity, PrivacyUrlType.USER_PRIVACY)
            }
        }, 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Runs from 18 to the end of the text, so the second title stays linked whatever its
        // length.
        spanTextString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF9C42")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                PrivacyActivity.start(this@OneClickLoginActivity, PrivacyUrlType.USER_SERVICE)
            }

        }, 18, spanTextString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.contentSecondary.text = spanTextString
        // 设置点击后的颜色为透明，否则会一直出现高亮
        binding.contentSecondary.highlightColor = Color.TRANSPARENT
        // 开始响应点击事件
        binding.contentSecondary.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initData() {
        setObserver()

    }

    private fun setObserver() {
        // The child launches run in lifecycleScope, so all three collectors are cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            launch {
                // A channel consumed as a flow can be collected only once; nulls are dropped, and
                // collectLatest cancels a still-running handler when a newer value arrives.
                model.loadingData.consumeAsFlow()
                    .filterNotNull()
                    .collectLatest(OneClickLoadingHandler(this@OneClickLoginActivity))
            }
            launch(block = OneKeyTokenObserver(this@OneClickLoginActivity))
            launch(block = OneClickLoginObserver(this@OneClickLoginActivity))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the one-key login state that the login button's initOneKeyLogin call sets up.
        model.destroyOneKeyLogin()
    }
}
