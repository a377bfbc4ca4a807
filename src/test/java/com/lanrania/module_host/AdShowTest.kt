/*
 * Checks where ads appear, against a BackendServer started once for the class. A later start shows
 * the splash ad and moves on to MainActivity after three seconds. MainActivity shows a banner and
 * a half-screen dialog ad that closes on its ×. Coming back from the background opens a hot splash
 * that returns to the page the user left, and a VIP user sees no ads. Each test waits for the ad
 * config first and logs out afterwards, so login state does not carry over between tests.
 */
package com.lanrania.module_host

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.AppUtils
import com.lanrania.lib_base.api.ContextRequestService
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.lanrania.module_ad_switch_manager.control.AdControlManager
import com.rz.lib_user.UserInfoManger
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class AdShowTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            BackendServer.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Waits for the ad config and the ad SDK that MsApplication asks for at start. */
    @Before
    fun waitForAdConfig() {
        // Makes up to 100 tries 50 ms apart, about five seconds in all. The looper is idled on
        // each try so main-thread callbacks from the config request can run. If the SDK never
        // initialises, the wait simply ends and the test goes on.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (AdControlManager.isInitAdSdk) return
            Thread.sleep(50)
        }
    }

    @After
    fun logOut() {
        if (UserInfoManger.checkLogin()) UserInfoManger.clearLoginInfo()
    }

    private fun settle(seconds: Long = 0) {
        // Moves the main looper's clock forward by the given seconds and runs every task that
        // falls due. With 0, only tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    private fun later(): SplashActivity {
        // Saved before the splash is built, so it takes the already-agreed path with no consent
        // dialog.
        MMKVUtils.save("PRIVACY_AGREED", true)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get().also { settle() }
    }

    private fun findText(view: View, text: String): TextView? {
        if (view is TextView && view.text == text && view.isShown) return view
        // Searches depth-first and returns the first shown TextView whose text equals the given
        // string exactly. A hidden match or a containing text does not count.
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * An ad counts as shown when a visible TextView reading exactly "Ad" sits somewhere under the
     * given view.
     */
    private fun adShown(view: View) = findText(view, "Ad") != null

    @Test
    fun laterStartShowsTheSplashAdBeforeMain() {
        val splash = later()
        assertTrue(adShown(splash.findViewById(R.id.adContainer)))
        assertNull(shadowOf(splash).nextStartedActivity)

        // Three more seconds let the splash ad run out, after which MainActivity is started and
        // the splash finishes.
        settle(3)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainShowsTheBannerAndTheHalfScreenAd() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertTrue(adShown(main.findViewById(R.id.adFrameLayout)))
        val interaction = ShadowDialog.getLatestDialog()
        // The half-screen ad is expected as the latest dialog, with its "Ad" text inside the
        // dialog's own window rather than the activity's.
        assertTrue(interaction.isShowing && adShown(interaction.window!!.decorView))

        findText(interaction.window!!.decorView, "×")!!.performClick()
        assertTrue(!interaction.isShowing)
    }

    @Test
    fun hotSplashReturnsToThePageTheUserLeft() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        // Pause and stop, then start again, act as leaving for the background and coming back.
        // MainActivity is expected to launch the hot splash on this return.
        main.pause().stop()
        main.start()
        settle()

        val hot = shadowOf(main.get()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, hot.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, hot).setup().get()
        settle()
        // Skipping a hot splash must finish it without starting anything, so the existing
        // MainActivity still shows page 1 when resumed.
        findText(splash.findViewById(R.id.adContainer), "跳过")!!.performClick()

        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        main.resume()
        assertEquals(1, main.get().findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun aVipSeesNoAds() = runBlocking {
        // log in by SMS, buy a VIP and let the payment platform mark the order paid
        val api = ContextRequestService.apiService
        val pkg = AppUtils.getAppPackageName()
        val phone = "13900000006"
        api.sendCode(pkg, """{"phone":"$phone"}""".toRequestBody())
        // The code comes from the backend's record of the last SMS it sent. Every call below goes
        // to the API service directly with the Bearer token, not through any screen.
        val body = """{"phone":"$phone","code":"${BackendServer.lastSmsCode}","type":1}"""
        val token = "Bearer " + api.yzmLogin(pkg, body.toRequestBody()).data!!.token
        api.preOrder(token, pkg, """{"pay_channel":1,"goods_id":3}""".toRequestBody())
        BackendServer.markPaid(BackendServer.orders.last().orderNo)
        // Saving the user info fetched after payment gives the splash and main pages a logged-in
        // VIP to check.
        UserInfoManger.saveLoginInfo(api.getUserInfo(token).data!!)

        val splash = later()
        // No splash ad for a VIP: MainActivity is started even though later() moves the clock by
        // no time at all.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertTrue(!adShown(main.findViewById(R.id.adFrameLayout)))
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
