/*
 * Checks the app's start-up through SplashActivity. On a first start, a consent dialog holds the
 * splash. Agreeing leads past the splash ad to MainActivity, whose home and mine pages show their
 * content, and a later start skips the dialog. Refusing finishes the splash with nothing started.
 * launch() builds the splash from the real launcher intent, so it runs as a user's tap on the icon
 * would.
 */
package com.lanrania.module_host

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lanrania.module_ad_switch_manager.control.AdControlManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /** Lets the ad config arrive and the splash ad run out. */
    private fun passSplashAd() {
        var tries = 0
        // Polls up to 100 times, 50 ms apart, without idling the looper. Then four seconds of
        // looper time run the splash ad past its end.
        while (!AdControlManager.isInitAdSdk && tries++ < 100) Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    @Test
    fun firstStartAsksConsentThenHomeAndMineTabs() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(splash).nextStartedActivity)

        // The agreement is kept, which is why the second launch below shows no dialog.
        dialog.findViewById<View>(R.id.confirm).performClick()
        passSplashAd()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<View>(com.lanrania.module_custom.R.id.btnOpenUsbManager).isShown)
        // Page 0 holds the USB manager button, and page 1 holds the login status tip.
        main.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<TextView>(com.rz.lib_user.R.id.tvLoginStatusTip).isShown)

        // a later start goes on after the splash ad, without the agreement
        val second = launch()
        passSplashAd()
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeLeavesTheApp() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        // The latest dialog is still the consent dialog, now no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
