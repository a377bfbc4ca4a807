/*
 * Checks the double back-press exit on MainActivity. A first press only shows the tip toast and
 * leaves the activity running, and a second press within two seconds reaches AppExit's exit path.
 * After two seconds of looper time, the next press starts over with the tip.
 */
package com.lanrania.lib_base.utils

import android.os.Looper
import com.lanrania.module_host.MainActivity
import com.lanrania.permission.toastText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppExitTest {

    /**
     * The exit callback throws this, so the test stops at the exit path and the process does not
     * end.
     */
    private class Exiting : RuntimeException()

    @Suppress("DEPRECATION")
    @Test
    fun backOnMainTipsThenSecondPressWithinTwoSecondsExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tip = "再按一次退出应用"
        main.onBackPressed()
        assertEquals(tip, toastText())
        assertFalse(main.isFinishing)

        // The second press reaches the exit path; its callback runs before finish() and exitProcess(0).
        assertThrows(Exiting::class.java) { AppExit.onBackPressed(main, exitCallback = { throw Exiting() }) }

        // Two seconds later a press starts over with the tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        /**
         * Clears the earlier toast, so toastText() reads only the toast from the next press.
         */
        ShadowToast.reset()
        main.onBackPressed()
        assertEquals(tip, toastText())
        assertFalse(main.isFinishing)
    }
}
