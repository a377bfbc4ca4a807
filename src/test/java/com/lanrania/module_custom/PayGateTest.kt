/*
 * Covers the pay gate in front of the USB manager entry on the home page. For a user who is not
 * VIP, tapping the button shows a pay dialog: cancel starts nothing, and confirm opens VipActivity
 * with three goods. Free uses granted by BackendServer's remote switches are spent before the
 * dialog appears. After an order is paid, the user is VIP, the VIP badge is hidden and the same
 * button opens UsbFileManagerActivity. Several steps finish off the main thread, so each test
 * waits on a condition instead of idling once.
 */
package com.lanrania.module_custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrania.lib_base.SwitchConfigUtils
import com.lanrania.lib_base.entity.FreeCountEntity
import com.lanrania.module_custom.ad.AdSimpleUtils
import com.lanrania.module_host.MainActivity
import com.rz.lib_user.UserInfoManger
import com.rz.lib_user.UserTestBase
import com.rz.lib_user.ui.vip.VipActivity
import com.tencent.mm.opensdk.IWXAPI
import com.vellevio.module_usb_read_write.ui.UsbFileManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import com.vellevio.lib_base.R as BaseR

@RunWith(RobolectricTestRunner::class)
class PayGateTest : UserTestBase() {

    companion object {
        /** Before the app starts: the remote switches grant two free uses of function 2, which no page uses. */
        @JvmStatic
        @BeforeClass
        fun freeUsesOfFunction2() {
            BackendServer.freeUsesForTests["function2"] = 2
        }
    }

    @Test
    fun homeOpensThePayDialogWhoseConfirmOpensTheVipPage() {
        val main = start(MainActivity::class.java)
        main.tap("打开U盘管理")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(BaseR.id.tvCancel).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(main).nextStartedActivity)

        main.tap("打开U盘管理")
        ShadowDialog.getLatestDialog().findViewById<View>(BaseR.id.tvConfirm).performClick()
        val vip = next(main, VipActivity::class.java)
        waitUntil { vip.findViewById<RecyclerView>(com.rz.lib_user.R.id.rvGoods).adapter!!.itemCount == 3 }
    }

    @Test
    fun freeUsesAreCountedDownThenThePayDialog() {
        val main = start(MainActivity::class.java)
        // freeCountList is private, so it is read through reflection. The test waits until
        // function2's entry is there, because the switch config arrives only some time after
        // MainActivity starts.
        val field = SwitchConfigUtils::class.java.getDeclaredField("freeCountList").apply { isAccessible = true }
        waitUntil { (field.get(SwitchConfigUtils) as List<*>).any { (it as FreeCountEntity).name == "function2" } }
        var runs = 0
        // With two free uses, the first two calls run the block and the third finds none left. So
        // runs ends at 2, and the pay dialog is the latest dialog shown.
        repeat(3) { AdSimpleUtils.checkShowPay(main, 2) { runs++ } }
        assertEquals(2, runs)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun paidOrderMakesTheUserVipAndHomeOpensTheUsbManager() {
        val user = loginAs("13600000010").user_info
        waitUntil { SwitchConfigUtils.isShowWxPay() }
        assertTrue(start(MainActivity::class.java).findViewById<View>(R.id.ivGoVip).isShown)
        val vip = start(VipActivity::class.java)
        waitUntil { vip.findViewById<RecyclerView>(com.rz.lib_user.R.id.rvGoods).adapter!!.itemCount == 3 }
        // Set only around this purchase and cleared in finally, so no other test sees it set, even
        // if a wait below fails.
        IWXAPI.paidForTests = true
        try {
            vip.tap("立即开通")
            // Waits until the backend holds an order for this user's id, then marks that order
            // paid on the backend. VipActivity finishing is taken as the sign that the app saw the
            // payment.
            waitUntil(idle = false) { BackendServer.orders.any { it.userId == user.id } }
            BackendServer.markPaid(BackendServer.orders.first { it.userId == user.id }.orderNo)
            waitUntil { vip.isFinishing }
        } finally {
            IWXAPI.paidForTests = false
        }
        assertTrue(UserInfoManger.checkVip())

        val main = start(MainActivity::class.java)
        assertFalse(main.findViewById<View>(R.id.ivGoVip).isShown)
        main.tap("打开U盘管理")
        assertEquals(UsbFileManagerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
