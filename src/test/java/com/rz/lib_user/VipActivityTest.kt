/*
 * Checks the VIP page's buy button. Logged out, it asks for login and opens the login page. Logged
 * in, it places one BackendServer order per payment option for the selected plan; each payment
 * comes back unpaid, so the user stays non-VIP.
 */
package com.rz.lib_user

import androidx.recyclerview.widget.RecyclerView
import com.lanrania.lib_base.SwitchConfigUtils
import com.rz.lib_user.ui.LoginActivity
import com.rz.lib_user.ui.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class VipActivityTest : UserTestBase() {

    /**
     * The goods list loads asynchronously; the page is used only once its three plans are bound.
     */
    private fun vipPage(): VipActivity = start(VipActivity::class.java).also { page ->
        waitUntil { page.findViewById<RecyclerView>(R.id.rvGoods).adapter!!.itemCount == 3 }
    }

    @Test
    fun buyingLoggedOutOpensLogin() {
        val page = vipPage()
        page.tap("立即开通")
        assertEquals("请先登录", toast())
        next(page, LoginActivity::class.java)
    }

    @Test
    fun ordersArePlacedButThePaymentAnswersUnpaid() {
        val user = loginAs("13600000009").user_info
        waitUntil { SwitchConfigUtils.isShowWxPay() && SwitchConfigUtils.isShowAlPay() }
        val page = vipPage()
        page.tap("年度会员")
        for (way in listOf("微信支付", "支付宝支付")) {
            // Resetting toasts keeps the unpaid toast from the first option from satisfying the
            // wait for the second.
            ShadowToast.reset()
            page.tap(way)
            page.tap("立即开通")
            waitUntil { toast() == "支付未完成" }
        }
        // Orders are matched by user id: the two taps give channels 1 then 2, both for goods id 2,
        // the annual plan.
        val orders = BackendServer.orders.filter { it.userId == user.id }
        assertEquals(listOf(1, 2), orders.map { it.payChannel })
        assertEquals(listOf(2, 2), orders.map { it.goodsId })
        assertFalse(orders.any { it.paid })
        assertFalse(UserInfoManger.checkVip())
    }
}
