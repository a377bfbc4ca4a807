package com.lanrania.lib_base.upload

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.lanrania.lib_base.channel.ChannelUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import stub.backend.BackendServer

/**
 * Attribution per channel, in the app's order: channel from the manifest at start, the OAID fetched
 * after privacy consent, open from MainActivity.initData, register after login, pay after payment.
 * MsApplication and MainActivity are not built yet, so a plain Application and a FragmentActivity
 * stand in for them and the test calls GuiYinUploadUtils as they do.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuiYinUploadUtilsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    /** A phone of this brand with the app built for this channel: start up to MainActivity, which sends open. */
    private fun start(channel: String, brand: String): FragmentActivity {
        ShadowBuild.setBrand(brand)
        ShadowBuild.setManufacturer(brand)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", channel)
        BackendServer.uploads.clear()
        MMKV.initialize(app)
        ChannelUtils.init(app)
        GuiYinUploadUtils.initOAidAction(app)
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GuiYinUploadUtils.openAction(main, app)
        return main
    }

    /** Open (as started), a second start, register and pay of 30 yuan: the bodies the stand-in recorded. */
    private fun openRegisterPay(vendor: String, main: FragmentActivity): List<JsonObject> {
        awaitUploads(1)
        GuiYinUploadUtils.openAction(main, app)
        GuiYinUploadUtils.registerAction(main, app)
        awaitUploads(2)
        GuiYinUploadUtils.payAction(main, app, 30, "token-1")
        awaitUploads(3)
        assertTrue(BackendServer.uploads.all { it.vendor == vendor })
        return BackendServer.uploads.map { it.body }
    }

    private fun awaitUploads(count: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        while (BackendServer.uploads.size < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(count, BackendServer.uploads.size)
    }

    private fun JsonObject.string(key: String) = this[key]?.asString

    @Test
    fun vivoSendsActivationRegisterAndPay() {
        val (open, register, pay) = openRegisterPay("vivo", start("vivo", "vivo"))
        assertEquals(listOf("ACTIVATION", "REGISTER", "PAY"), listOf(open, register, pay).map { it.string("cvType") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("userId"))
        assertEquals("OAID", open.string("userIdType"))
        assertEquals(app.packageName, open.string("pkgName"))
        assertEquals("vivo", open.string("brand"))
        assertEquals("1", open.string("channel"))
        assertEquals(null, open.string("cvParam"))
        assertEquals("3000", pay.string("cvParam"))
    }

    @Test
    fun xiaomiSendsActivationRegisterAndPay() {
        val (open, register, pay) = openRegisterPay("xiaomi", start("xiaomi", "Xiaomi"))
        assertEquals(listOf("APP_ACTIVE_NEW", "APP_REGISTER", "APP_PAY"), listOf(open, register, pay).map { it.string("conv_type") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("oaid"))
        assertEquals("7", open.string("channel"))
        assertEquals(app.packageName, open.string("pkgName"))
        assertEquals("Xiaomi", open.string("manufacturer"))
        assertEquals("3000", pay.string("conv_weight"))
    }

    @Test
    fun oppoSendsActivationRegisterAndPay() {
        val (open, register, pay) = openRegisterPay("oppo", start("oppo", "OPPO"))
        assertEquals(listOf("1", "3", "4"), listOf(open, register, pay).map { it.string("data_type") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("oaid"))
        assertEquals("4", open.string("channel"))
        assertEquals(app.packageName, open.string("pkg"))
        assertEquals("3000", pay.string("payAmount"))
    }

    @Test
    fun honorSendsActivationRegisterAndPayWithToken() {
        val (open, register, pay) = openRegisterPay("honor", start("honor", "HONOR"))
        assertEquals(listOf("ACTIVATE", "REGISTER", "PAY"), listOf(open, register, pay).map { it.string("event_type") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("oaid"))
        assertEquals("3000", pay.string("pay_amount"))
        assertEquals("token-1", pay.string("token"))
    }

    @Test
    fun huaweiSendsActivationRegisterAndPay() {
        val (open, register, pay) = openRegisterPay("huawei", start("huawei", "HUAWEI"))
        assertEquals(listOf("ACTIVATE", "REGISTER", "PAY"), listOf(open, register, pay).map { it.string("event_type") })
        assertEquals(ShadowDeviceIdSupplier.OAID, open.string("oaid"))
        assertEquals("3000", pay.string("pay_amount"))
    }

    @Test
    fun otherChannelsOnlyFetchTheOaidAndBrandsMustMatch() {
        val main = start("official", "samsung")
        assertEquals(ShadowDeviceIdSupplier.OAID, GuiYinUploadUtils.getOAidSync(app))
        GuiYinUploadUtils.registerAction(main, app)
        GuiYinUploadUtils.payAction(main, app, 30)
        // a vivo build on a phone of another make sends nothing either
        start("vivo", "samsung")
        GuiYinUploadUtils.registerAction(main, app)
        Thread.sleep(1000)
        assertEquals(0, BackendServer.uploads.size)
    }

    @Test
    @Config(qualifiers = "xlarge")
    fun oppoTabletSendsNothing() {
        val main = start("oppo", "OPPO")
        GuiYinUploadUtils.registerAction(main, app)
        Thread.sleep(1000)
        assertEquals(0, BackendServer.uploads.size)
    }
}
