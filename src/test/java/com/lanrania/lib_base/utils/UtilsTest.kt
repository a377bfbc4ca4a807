/*
 * Exercises three static helpers against Robolectric shadows. MediaPlayerUtils plays a file whose
 * shadow info gives 3000 ms; it must report its play state and fire its listener events in a fixed
 * order. MarketUtils must toast when no store resolves the market intent, and otherwise start that
 * intent. AssetsUtils must give null for an asset that does not exist. Preparation, seeking and
 * completion of the player only show up after the main looper is idled.
 */
package com.lanrania.lib_base.utils

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.lanrania.permission.toastText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun mediaPlayerPlaysPausesContinuesSeeksStopsAndCompletes() {
        // Only the path matters here: the shadow player takes its behaviour from the MediaInfo
        // registered for it. That info is 3000 ms of duration and 0 ms of preparation delay.
        val audio = File(app.filesDir, "tone.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        val events = mutableListOf<String>()
        MediaPlayerUtils.setMediaPlayerListener(object : MediaPlayerUtils.MediaPlayerListener {
            override fun onStart() { events += "start" }
            override fun onStop() { events += "stop" }
            override fun onPause() { events += "pause" }
            override fun onPrepared() { events += "prepared" }
            override fun onContinue() { events += "continue" }
            override fun onError() { events += "error" }
            override fun onCompletion() { events += "completion" }
        })
        val looper = shadowOf(Looper.getMainLooper())

        MediaPlayerUtils.start(audio.path)
        looper.idle()
        assertTrue(MediaPlayerUtils.queryPlayStatus())
        MediaPlayerUtils.pause()
        assertFalse(MediaPlayerUtils.queryPlayStatus())
        MediaPlayerUtils.continuePlay()
        assertTrue(MediaPlayerUtils.queryPlayStatus())
        MediaPlayerUtils.seekToPlay(2000)
        looper.idle()
        assertTrue(MediaPlayerUtils.queryCurrentDuration() >= 2000)
        MediaPlayerUtils.stop()
        assertFalse(MediaPlayerUtils.queryPlayStatus())
        // The second "start" follows seekToPlay, and onPrepared is not among the expected events.
        assertEquals(listOf("start", "pause", "continue", "start", "stop"), events)

        events.clear()
        MediaPlayerUtils.start(audio.path)
        // 3100 ms of looper time passes the 3000 ms duration, so playback runs to its end and
        // onCompletion fires after a fresh "start".
        looper.idleFor(Duration.ofMillis(3100))
        assertEquals(listOf("start", "completion"), events)
    }

    @Test
    fun marketOpensTheStoreOrTellsThatNoneIsInstalled() {
        // With checkActivities on, the shadow refuses intents that no activity resolves. This
        // sends actionToAppMarket into its no-store branch and its toast.
        shadowOf(app).checkActivities(true)
        MarketUtils.actionToAppMarket(app)
        assertEquals("您的手机未安装应用市场！", toastText())

        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
        val store = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(market, store)
        MarketUtils.actionToAppMarket(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(market.data, started.data)
        // The launch comes from the application context, and Android needs FLAG_ACTIVITY_NEW_TASK
        // for that.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun missingAssetReadsAsNull() {
        // The app ships no assets: nothing in it reads one.
        assertNull(AssetsUtils.getAssetFileContent(app, "missing.json"))
    }
}
