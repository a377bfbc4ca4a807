/*
 * Drives the user screens end to end under Robolectric: pages are built with activity controllers,
 * buttons are found by their shown text, and each started intent is followed into the next page.
 * Logins go through BackendServer, whose last SMS code, user table and offline switch the tests
 * read or set. UserInfoManger holds the session in memory and in MMKV under USER_INFO. Several
 * tests write that key directly before starting the splash page, to see a saved session restored,
 * refreshed or dropped. Exit-login events are collected to check that pages are told of a logout.
 */
package com.rz.lib_user

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.lanrania.lib_base.SwitchConfigUtils
import com.lanrania.lib_base.common.event.EventDispatcher
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.lanrania.module_host.MainActivity
import com.lanrania.module_host.SplashActivity
import com.rz.lib_user.ui.AboutUsActivity
import com.rz.lib_user.ui.LoginActivity
import com.rz.lib_user.ui.OneClickLoginActivity
import com.rz.lib_user.ui.PrivacyActivity
import com.rz.lib_user.ui.UserMangerActivity
import com.rz.lib_user.ui.vip.VipActivity
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class UserJobsTest : UserTestBase() {

    /**
     * Switches the main pager to index 1, the page holding the login tip and the about and policy
     * entries. It then runs the posted main-thread work so that page's views are ready to be
     * looked up.
     */
    private fun mine(main: MainActivity): MainActivity {
        main.findViewById<ViewPager>(com.lanrania.module_host.R.id.viewPager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** Exit-login events from now on. */
    private fun exitEvents(): List<Unit> = CopyOnWriteArrayList<Unit>().also { events ->
        CoroutineScope(Dispatchers.Unconfined).launch { EventDispatcher.exitLogin.collect { events.add(it) } }
    }

    /**
     * Walks the login loop from the mine page: the tip leads to one-click login, and its
     * other-number link leads to SMS login. After a login made behind the UI, the tip, the user
     * page and the VIP banner are checked, then the session is cleared again.
     */
    @Test
    fun mineShowsTheLoginStateAndFollowsLoginAndExit() {
        // The user switch is filled in the background after start, so the main activity is built
        // only once it reports the user part as shown.
        waitUntil { SwitchConfigUtils.isShowUser() }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mine(controller.get())
        val tip = main.findViewById<TextView>(R.id.tvLoginStatusTip)
        assertEquals("未登录，点击登录", tip.text.toString())
        main.tap("未登录，点击登录")
        val oneClick = next(main, OneClickLoginActivity::class.java)
        oneClick.tap("其他手机号登录")
        next(oneClick, LoginActivity::class.java)

        loginAs("13600000001")
        // The tip is expected to refresh when the page resumes, so the controller is paused and
        // resumed as a return from the login page would do.
        controller.pause().resume() // back from the login page
        // The expected name ends in 0001, the last four digits of the phone logged in with; the
        // second line is the plain-user label.
        assertEquals("用户0001\n普通用户", tip.text.toString())
        main.tap("用户0001\n普通用户")
        next(main, UserMangerActivity::class.java)
        main.findViewById<View>(R.id.ivBanner).performClick()
        next(main, VipActivity::class.java)

        UserInfoManger.clearLoginInfo()
        waitUntil { tip.text.toString() == "未登录，点击登录" }
    }

    @Test
    fun smsLoginWithTheCodeFromTheBackend() {
        val login = start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.edPhone).setText("13600000002")
        login.findViewById<CheckBox>(R.id.imgCheckBox).isChecked = true
        login.tap("获取验证码")
        // Both signs of a sent code are awaited: the resend text counting down, ending in s), and
        // the sent toast.
        waitUntil { login.findViewById<TextView>(R.id.tvSms).text.endsWith("s)") && toast() == "验证码已发送" }
        // The code typed is the one BackendServer last sent, so the login covers the full request
        // and verify round trip.
        login.findViewById<EditText>(R.id.edSms).setText(BackendServer.lastSmsCode)
        login.tap("登录")
        waitUntil { login.isFinishing }
        // A finished page alone is not enough: the stored session must carry this phone, and the
        // backend must now know the user.
        assertEquals("13600000002", UserInfoManger.getLoginInfo()!!.user_info.phone)
        assertNotNull(BackendServer.userByPhone("13600000002"))
    }

    @Test
    fun loginChecksPhoneAgreementAndCode() {
        val login = start(LoginActivity::class.java)
        val phone = login.findViewById<EditText>(R.id.edPhone)
        phone.setText("1360000")
        login.tap("获取验证码")
        waitUntil { toast() == "请输入正确的手机号码" }
        phone.setText("13600000003")
        login.tap("获取验证码")
        waitUntil { toast() == "请先阅读并勾选相关协议" }
        login.findViewById<CheckBox>(R.id.imgCheckBox).isChecked = true
        login.findViewById<EditText>(R.id.edSms).setText("12345")
        login.tap("登录")
        waitUntil { toast() == "请输入验证码" }

        login.tap("获取验证码")
        waitUntil { toast() == "验证码已发送" }
        login.findViewById<EditText>(R.id.edSms).setText("000000")
        login.tap("登录")
        waitUntil { toast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertFalse(UserInfoManger.checkLogin())
    }

    @Test
    fun oneClickLoginWithTheSimNumber() {
        val page = start(OneClickLoginActivity::class.java)
        page.tap("本机号一键登录")
        waitUntil { toast() == "请先阅读并勾选相关协议" }
        page.findViewById<CheckBox>(R.id.imgCheckBox).isChecked = true
        page.tap("本机号一键登录") // no SIM
        waitUntil { toast() == "一键登录当前不可用，未开启移动网络或其他问题" }
        assertFalse(page.isFinishing)

        // The one-click path is expected to take the SIM number from this system property. The
        // finally block removes it, so later tests again see no number.
        System.setProperty("oneclick.phone", "13600000004")
        try {
            page.tap("本机号一键登录")
            waitUntil { page.isFinishing }
        } finally {
            System.clearProperty("oneclick.phone")
        }
        assertEquals("13600000004", UserInfoManger.getLoginInfo()!!.user_info.phone)
    }

    @Test
    fun logOutClearsTheSessionAndTellsThePages() {
        loginAs("13600000005")
        // Collecting starts before the page opens, so the single expected event is the one caused
        // by the logout tap.
        val events = exitEvents()
        val page = start(UserMangerActivity::class.java)
        page.tap("退出登录")
        assertTrue(page.isFinishing)
        assertFalse(UserInfoManger.checkLogin())
        // The default "saved" would come back if the key were missing, so an empty string shows
        // the stored session was overwritten, not removed.
        assertEquals("", MMKVUtils.get("USER_INFO", "saved"))
        assertEquals(1, events.size)
    }

    @Test
    fun logOffAfterConfirmationDeletesTheUser() {
        loginAs("13600000006")
        val page = start(UserMangerActivity::class.java)
        // The account is deleted at the backend only after the confirmation dialog's positive
        // button is clicked.
        page.tap("注销账号")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { page.isFinishing }
        assertNull(BackendServer.userByPhone("13600000006"))
        assertFalse(UserInfoManger.checkLogin())
    }

    @Test
    fun aboutUsShowsAppVersionAndCompany() {
        val main = mine(start(MainActivity::class.java))
        main.tap("关于我们")
        val about = next(main, AboutUsActivity::class.java)
        assertEquals("U盘管家", about.findViewById<TextView>(R.id.tvAppName).text.toString())
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.tvAppVersion).text.toString())
        assertEquals("Lanrania Software Co., Ltd.", about.findViewById<TextView>(R.id.tvCompanyName).text.toString())
    }

    @Test
    fun privacyPagesShowTheBackendsPages() {
        val main = mine(start(MainActivity::class.java))
        for ((entry, title) in listOf("隐私政策" to "用户隐私政策", "用户协议" to "用户服务协议")) {
            main.tap(entry)
            // next consumes the started intent, so on the second pass it returns the page opened
            // by the second entry.
            val page = next(main, PrivacyActivity::class.java)
            assertEquals(title, page.findViewById<TextView>(R.id.tvTitle).text)
            val url = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            // The page URL is fetched for real, so BackendServer must answer HTTP; the served page
            // must carry the title as its heading.
            assertTrue(URL(url).readText().contains("<h2>$title</h2>"))
        }
    }

    @Test
    fun sessionIsRestoredAtStartAndRefreshedFromTheBackend() {
        // The saved copy is marked VIP (vip_type 1), so the later backend refresh, expected to
        // report not VIP, shows up as a change.
        val saved = loginAs("13600000007").let { it.copy(user_info = it.user_info.copy(vip_info = it.user_info.vip_info.copy(vip_type = 1))) }
        // Clearing comes before writing USER_INFO, since clearing empties that key, as the logout
        // test shows.
        UserInfoManger.clearLoginInfo()
        MMKVUtils.save("USER_INFO", GsonUtils.toJson(saved))
        MMKVUtils.save("PRIVACY_AGREED", true)
        start(SplashActivity::class.java, launcher())
        assertTrue(UserInfoManger.checkLogin())
        waitUntil { !UserInfoManger.checkVip() } // the backend says not VIP
        assertTrue(UserInfoManger.checkLogin())
    }

    @Test
    fun anUnreachableBackendKeepsTheSessionAndTellsTheCaller() {
        loginAs("13600000009")
        val failed = CopyOnWriteArrayList<Unit>()
        // While BackendServer is offline, the validity check must call fail. The flag is reset in
        // finally so later tests reach the backend.
        BackendServer.offlineForTests = true
        try {
            UserInfoManger.checkLoginInfoValid(object : UserInfoManger.LoginListener {
                override fun success() = Unit
                override fun fail() { failed.add(Unit) }
            })
            waitUntil { failed.isNotEmpty() }
        } finally {
            BackendServer.offlineForTests = false
        }
        assertTrue(UserInfoManger.checkLogin())
    }

    @Test
    fun invalidTokenClearsTheSessionAndTellsThePages() {
        // A token replaced with expired is expected to be rejected at start: the test waits for an
        // exit event, then finds the session cleared and USER_INFO emptied.
        val saved = loginAs("13600000008").copy(token = "expired")
        UserInfoManger.clearLoginInfo()
        MMKVUtils.save("USER_INFO", GsonUtils.toJson(saved))
        MMKVUtils.save("PRIVACY_AGREED", true)
        val events = exitEvents()
        start(SplashActivity::class.java, launcher())
        waitUntil { events.isNotEmpty() }
        assertFalse(UserInfoManger.checkLogin())
        assertEquals("", MMKVUtils.get("USER_INFO", "saved"))
    }
}
