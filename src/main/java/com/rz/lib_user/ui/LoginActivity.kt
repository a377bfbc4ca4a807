/*
 * Logs a user in with a phone number and SMS code, validating input locally before handing it to
 * UserInfoViewModel. Button taps check the number, code length and agreement checkbox, then call
 * sendSms or phoneLogin on the model. Results come back through three coroutines that setObserver
 * starts in the lifecycle scope. The agreement sentence carries two clickable spans that open
 * PrivacyActivity with the privacy or service type.
 */
package com.rz.lib_user.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanrania.lib_base.activity.MVVMBaseActivity
import com.lanrania.lib_base.utils.StatusBarUtils
import com.rz.lib_user.databinding.ActivityLoginLayoutBinding
import com.rz.lib_user.entity.PrivacyUrlType
import com.rz.lib_user.model.UserInfoViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import me.leefeng.promptlibrary.PromptDialog

/**
 * 用户登录
 */
class LoginActivity : MVVMBaseActivity<UserInfoViewModel, ActivityLoginLayoutBinding>() {

    /**
     * Once set, further taps on tvSms call sendSms no more; this activity only ever sets it to
     * true, and being internal it is visible elsewhere in the module.
     */
    internal var isSendSms = false

    /**
     * Built on first access and bound to this activity.
     */
    internal val dialog: PromptDialog by lazy {
        PromptDialog(this)
    }

    override fun createViewModel(): UserInfoViewModel {
        return ViewModelProvider(this)[UserInfoViewModel::class.java]
    }

    override fun createViewBinding(): ActivityLoginLayoutBinding {
        return ActivityLoginLayoutBinding.inflate(layoutInflater)
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, "#FFFFFF")
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Checks run phone first, then agreement, each toasting and returning early, so a bad
        // number is reported before an unticked box.
        binding.tvSms.setOnClickListener {
            val phone = binding.edPhone.text.toString()
            if (!RegexUtils.isMobileExact(phone)) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            if (!binding.imgCheckBox.isChecked) {
                ToastUtils.showShort("请先阅读并勾选相关协议")
                return@setOnClickListener
            }
            if (!isSendSms) {
                isSendSms = true
                this.model.sendSms(phone)
            }
        }
        binding.tvLogin.setOnClickListener {
            val phone = binding.edPhone.text.toString()
            val sms = binding.edSms.text.toString()
            if (!RegexUtils.isMobileExact(phone)) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Only length is checked: a code such as 12345 is rejected, while any six characters
            // pass.
            if (sms.length != 6) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            if (!binding.imgCheckBox.isChecked) {
                ToastUtils.showShort("请先阅读并勾选相关协议")
                return@setOnClickListener
            }
            // The code is passed first, then the phone number.
            this.model.phoneLogin(sms, phone)
        }
        initPrivacy()
    }

    private fun initPrivacy() {
        // Span offsets index this exact text: 《 at 9 through 》 at 16 gives end 17 for the privacy
        // title, and 18 to the length 26 covers the service title, so any change to the wording
        // means recounting them.
        val spanString = SpannableString("我已仔细阅读并同意《用户隐私政策》和《用户服务协议》")
        spanString.setSpan(object : ClickableSpan() {
            // Colours the link orange without underline, overriding the default link styling set
            // by super.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF9C42")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                PrivacyActivity.start(this@LoginActivity, PrivacyUrlType.USER_PRIVACY)
            }

        }, 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF9C42")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                PrivacyActivity.start(this@LoginActivity, PrivacyUrlType.USER_SERVICE)
            }

        }, 18, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.contentSecondary.text = spanString
        // Hides the background highlight drawn behind a span while it is tapped.
        binding.contentSecondary.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the ClickableSpan onClick handlers would never receive taps.
        binding.contentSecondary.movementMethod = LinkMovementMethod.getInstance()

    }

    override fun initData() {
        setObserver()
    }

    /**
     * 监听数据的变化
     */
    private fun setObserver() {
        // The three children run concurrently and are cancelled along with the activity's
        // lifecycle scope.
        lifecycleScope.launch {
            launch(block = PhoneLoginObserver(this@LoginActivity))
            launch(block = SmsResultObserver(this@LoginActivity))
            launch {
                // consumeAsFlow lets the channel be collected only once; filterNotNull drops null
                // values and collectLatest cancels the handler still working on an older value
                // when a new one arrives.
                model.loadingData.consumeAsFlow().filterNotNull()
                    .collectLatest(LoginLoadingHandler(this@LoginActivity))
            }
        }
    }

}
