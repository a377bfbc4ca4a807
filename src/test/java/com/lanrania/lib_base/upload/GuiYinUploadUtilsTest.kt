/*
 * Drives the app end to end under Robolectric against the stub backend and checks the uploads each
 * channel sends. One helper sets the phone's make and the manifest CHANNEL, another starts the app
 * through splash, consent dialog and main screen, and openRegisterPay runs a first start, a second
 * start, an SMS login and a purchase while waiting on the backend's recorded uploads. The channel
 * tests then read fields from the three bodies. Other tests cover a failed upload sent on the next
 * start, a next-day retention upload, what reaches the log, and builds that must send nothing.
 */
package com.lanrania.lib_base.upload

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.lanrania.lib_base.channel.ChannelUtils
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.lanrania.module_host.MainActivity
import com.lanrania.module_host.SplashActivity
import com.rz.lib_user.R
import com.rz.lib_user.ui.LoginActivity
import com.rz.lib_user.ui.vip.VipActivity
import com.tencent.mm.opensdk.IWXAPI
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import stub.host.ShadowDeviceIdSupplier

/**
 * Attribution per channel as the app runs it: the channel from the manifest, the OAID fetched after
 * the privacy consent, open from MainActivity, register after an SMS login, pay after a VIP payment.
 */
@RunWith(RobolectricTestRunner::class)
class GuiYinUploadUtilsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every upload the backend received, with its vendor and JSON body; phone() clears it so each
     * test counts from zero.
     */
    private val uploads = BackendServer.uploads

    /** A phone of this make with the app built for this channel. */
    private fun phone(channel: String, brand: String) {
        // Both are set, since one channel's bodies carry the brand and another's the manufacturer.
        ShadowBuild.setBrand(brand)
        ShadowBuild.setManufacturer(brand)
        // Writes CHANNEL into the package meta-data before ChannelUtils.init reads the channel.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", channel)
        ChannelUtils.init(app)
        uploads.clear()
    }

    /** Starts the app from its launcher: consent on the first start, then MainActivity. */
    private fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // The consent dialog shows only on the first start; on later starts none is showing and
        // the click is skipped.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            ?.findViewById<View>(com.lanrania.module_host.R.id.confirm)?.performClick()
        // MainActivity is built from the intent the splash started.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    }

    private fun await(what: String, done: () -> Boolean) {
        // Uploads arrive from other threads, so this loop idles the main looper and sleeps 20 ms
        // until done, or fails with the named step after 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** First start, a second start, an SMS login, then the first goods (18 yuan) paid by WeChat. */
    private fun openRegisterPay(vendor: String, phoneNumber: String): List<JsonObject> {
        start()
        // Both the activation upload and the cleared FIRST_LAUNCH flag must land before the second
        // start, which must add no upload, or the counts awaited below would be off.
        await("activation") { uploads.size == 1 && !MMKVUtils.get("FIRST_LAUNCH", true) }
        start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The previous code is kept so the wait below notices a new one rather than one left by an
        // earlier test.
        val lastCode = BackendServer.lastSmsCode
        login.findViewById<EditText>(R.id.edPhone).setText(phoneNumber)
        login.findViewById<CheckBox>(R.id.imgCheckBox).isChecked = true
        login.findViewById<View>(R.id.tvSms).performClick()
        await("SMS code") { BackendServer.lastSmsCode != lastCode }
        login.findViewById<EditText>(R.id.edSms).setText(BackendServer.lastSmsCode)
        login.findViewById<View>(R.id.tvLogin).performClick()
        // The login must bring the second upload, the register event.
        await("register") { uploads.size == 2 }
        // Makes the payment succeed; the finally resets it so other tests start unpaid.
        IWXAPI.paidForTests = true
        try {
            val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
            // Purchase is clicked only once the goods list has items.
            await("goods") { vip.findViewById<RecyclerView>(R.id.rvGoods).adapter!!.itemCount > 0 }
            vip.findViewById<View>(R.id.ivPurchase).performClick()
            await("pay") { uploads.size == 3 }
        } finally {
            IWXAPI.paidForTests = false
        }
        // All three uploads must have gone to this test's vendor; the bodies come back in upload
        // order for destructuring.
        assertTrue(uploads.all { it.vendor == vendor })
        return uploads.map { it.body }
    }

    /**
     * Null when the key is absent, which the activation's missing cvParam check relies on.
     */
    private fun JsonObject.string(key: String) = this[key]?.asString

    @Test
    fun vivoSendsActivationRegisterAndPay() {
        phone("vivo", "vivo")
        val (open, register, pay) = openRegisterPay("vivo", "13800000001")
        assertEquals(listOf("ACTIVATION", "REGISTER", "PAY"), listOf(open, register, pay).map { it.string("cvType") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("userId"))
        assertEquals("OAID", open.string("userIdType"))
        assertEquals(app.packageName, open.string("pkgName"))
        assertEquals("vivo", open.string("brand"))
        assertEquals("1", open.string("channel"))
        assertEquals(null, open.string("cvParam"))
        assertEquals("1800", pay.string("cvParam"))
    }

    @Test
    fun vivoUploadBodiesStayOutOfTheLog() {
        // A thread-safe list, as log records may be published from OkHttp's threads while the test
        // reads.
        val lines = CopyOnWriteArrayList<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { lines.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        // Listens on the java.util.logging logger named after OkHttpClient.
        val okHttpLog = Logger.getLogger(OkHttpClient::class.java.name)
        okHttpLog.addHandler(handler)
        try {
            phone("vivo", "vivo")
            start()
            await("activation") { uploads.size == 1 }
        } finally {
            // Removed in finally so the handler does not outlive this test.
            okHttpLog.removeHandler(handler)
        }
        // The request must appear in the log while the OAID sent in the body must not.
        assertTrue(lines.any { "api/attribution/vivo" in it })
        assertFalse(lines.any { ShadowDeviceIdSupplier.OAID in it })
    }

    @Test
    fun vivoSendsTheActivationOnTheNextStartWhenTheFirstFailed() {
        phone("vivo", "vivo")
        // The old port is saved so finally can restore it before the second start.
        val proxyPort = System.getProperty("http.proxyPort")
        System.setProperty("http.proxyPort", "1") // no network on the first start
        try {
            start()
            // Gives the failing upload attempt time to finish before the network comes back.
            Thread.sleep(1500)
        } finally {
            System.setProperty("http.proxyPort", proxyPort)
        }
        // This second start, with the network back, must send the activation that failed before.
        start()
        await("activation") { uploads.size == 1 }
        assertEquals("ACTIVATION", uploads[0].body.string("cvType"))
    }

    @Test
    fun xiaomiSendsActivationRegisterAndPay() {
        phone("xiaomi", "Xiaomi")
        val (open, register, pay) = openRegisterPay("xiaomi", "13800000002")
        assertEquals(listOf("APP_ACTIVE_NEW", "APP_REGISTER", "APP_PAY"), listOf(open, register, pay).map { it.string("conv_type") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("oaid"))
        assertEquals("7", open.string("channel"))
        assertEquals(app.packageName, open.string("pkgName"))
        assertEquals("Xiaomi", open.string("manufacturer"))
        assertEquals("1800", pay.string("conv_weight"))
    }

    @Test
    fun xiaomiSendsTheRetentionOnceOnTheNextDay() {
        phone("xiaomi", "Xiaomi")
        start()
        await("activation") { uploads.size == 1 && !MMKVUtils.get("FIRST_LAUNCH", true) }
        // the first start was a day ago
        MMKVUtils.save("FIRST_LAUNCH_TIME", System.currentTimeMillis() - 25 * 60 * 60 * 1000L)
        start()
        // Retention counts as sent once there is a second upload and RETENTION_SENT is set.
        await("retention") { uploads.size == 2 && MMKVUtils.get("RETENTION_SENT", false) }
        // A third start, given 1.5 s, must add no second retention upload.
        start()
        Thread.sleep(1500)
        assertEquals(listOf("APP_ACTIVE_NEW", "APP_RETENTION"), uploads.map { it.body.string("conv_type") })
    }

    @Test
    fun oppoSendsActivationRegisterAndPay() {
        phone("oppo", "OPPO")
        val (open, register, pay) = openRegisterPay("oppo", "13800000003")
        // Event types here are numeric strings, compared as given.
        assertEquals(listOf("1", "3", "4"), listOf(open, register, pay).map { it.string("data_type") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("oaid"))
        assertEquals("4", open.string("channel"))
        assertEquals(app.packageName, open.string("pkg"))
        assertEquals("1800", pay.string("payAmount"))
    }

    @Test
    fun honorSendsActivationRegisterAndPayWithToken() {
        phone("honor", "HONOR")
        val (open, register, pay) = openRegisterPay("honor", "13800000004")
        assertEquals(listOf("ACTIVATE", "REGISTER", "PAY"), listOf(open, register, pay).map { it.string("event_type") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("oaid"))
        assertEquals("1800", pay.string("pay_amount"))
        assertTrue(pay.string("token")!!.isNotEmpty())
    }

    @Test
    fun huaweiSendsActivationRegisterAndPay() {
        phone("huawei", "HUAWEI")
        val (open, register, pay) = openRegisterPay("huawei", "13800000005")
        assertEquals(listOf("ACTIVATE", "REGISTER", "PAY"), listOf(open, register, pay).map { it.string("event_type") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("oaid"))
        assertEquals("1800", pay.string("pay_amount"))
    }

    @Test
    fun otherChannelsOnlyFetchTheOaidAndBrandsMustMatch() {
        // A channel that sends no uploads still fetches the OAID, checked through getOAid.
        phone("official", "samsung")
        start()
        await("OAID") { GuiYinUploadUtils.getOAid() == ShadowDeviceIdSupplier.OAID }
        // a vivo build on a phone of another make sends nothing either
        phone("vivo", "samsung")
        start()
        // With no upload to await, a fixed 1.5 s wait gives any stray upload time to arrive.
        Thread.sleep(1500)
        assertEquals(0, uploads.size)
    }

    @Test
    @Config(qualifiers = "xlarge")
    fun oppoTabletSendsNothing() {
        // The xlarge qualifier gives a tablet-sized screen, on which this channel sends nothing
        // even with a matching make.
        phone("oppo", "OPPO")
        start()
        Thread.sleep(1500)
        assertEquals(0, uploads.size)
    }
}
