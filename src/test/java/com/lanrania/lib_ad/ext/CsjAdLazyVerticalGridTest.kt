/*
 * Robolectric tests for the ad-aware lazy grid and its placement helpers. The grid tests compose
 * CsjAdLazyVerticalGrid as one column with an ad slot every third position, then read the
 * on-screen texts top to bottom; the ad views shown carry the text "Ad" and a "×" close button.
 * notifyDatas is checked as a plain function over users and loaded ads, and loaAD by how many ads
 * it asks for.
 */
package com.lanrania.lib_ad.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.lanrania.lib_ad.ext.NativeExpressAdapterTest.Companion.findText
import com.lanrania.lib_ad.ext.NativeExpressAdapterTest.Companion.settle
import com.lanrania.lib_ad.ext.NativeExpressAdapterTest.Companion.waitForAdSdk
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.backend.BackendServer

/**
 * The 2000dp-tall screen lets the lazy grid compose and lay out every cell, so screen positions
 * cover all items.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class CsjAdLazyVerticalGridTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Started once, before any test, so the ad config and the ad SDK have a backend to
            // reach.
            BackendServer.start()
        }
    }

    /** The texts the grid shows, top to bottom. */
    private fun shown(root: View): List<String> {
        // Each text is paired with its screen y so the result follows vertical order, not tree
        // order; sortedBy is stable, so texts at the same y keep tree order.
        val texts = mutableListOf<Pair<Int, String>>()
        fun walk(view: View) {
            // Hidden views and the close button's "×" are skipped, so an ad reads as just "Ad".
            if (view is TextView && view.isShown && view.text != "×") {
                val at = IntArray(2).also { view.getLocationOnScreen(it) }
                texts += at[1] to view.text.toString()
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts.sortedBy { it.first }.map { it.second }
    }

    /** The grid of [userData] as a page shows it: an ad every third item when ads are on; its root view. */
    private fun grid(userData: State<List<String>>, isAdOpen: State<Boolean> = mutableStateOf(true), isVip: Boolean = false): View {
        waitForAdSdk()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // isAdOpen.value is read inside the composition, so changing that State recomposes the
        // grid with the new flag, which adsSwitchedOnWhileTheGridShowsAreLoaded relies on.
        activity.setContent {
            CsjAdLazyVerticalGrid(
                columns = GridCells.Fixed(1),
                userData = userData,
                isVip = isVip,
                isAdOpen = isAdOpen.value,
                columnIntervalItem = 3,
                columnAdId = "grid",
                columnItemSize = mutableStateOf(DpSize(300.dp, 60.dp)),
            ) { _, item ->
                AndroidView(factory = { TextView(it) }, update = { it.text = item })
            }
        }
        // Lets loads and recomposition finish before the view tree is read.
        settle()
        return activity.window.decorView
    }

    @Test
    fun gridShowsAnAdEveryThirdItemAndClosingOneRemovesIt() {
        // Six items with an interval of 3 give eight rows, with ads at positions 2 and 5.
        val root = grid(mutableStateOf(List(6) { "item $it" }))
        assertEquals(listOf("item 0", "item 1", "Ad", "item 2", "item 3", "Ad", "item 4", "item 5"), shown(root))

        val ads = mutableListOf<View>()
        fun collect(view: View) {
            if (view.javaClass.simpleName == "PlaceholderAdView") ads += view
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        // Clicks the "×" of the topmost ad, picked by the smallest screen y.
        findText(ads.minBy { IntArray(2).also(it::getLocationOnScreen)[1] }, "×")!!.performClick()
        settle()

        // the closed slot stays empty; the other ad takes the next slot
        assertEquals(listOf("item 0", "item 1", "item 2", "item 3", "item 4", "Ad", "item 5"), shown(root))
    }

    @Test
    fun adsSwitchedOnWhileTheGridShowsAreLoaded() {
        val adOpen = mutableStateOf(false)
        val root = grid(mutableStateOf(List(3) { "item $it" }), adOpen)
        assertEquals(listOf("item 0", "item 1", "item 2"), shown(root))

        // Flipping the State after the first layout must load an ad and insert it at the third
        // position.
        adOpen.value = true
        settle()

        assertEquals(listOf("item 0", "item 1", "Ad", "item 2"), shown(root))
    }

    @Test
    fun aPageAppendedToTheGridShows() {
        val userData = mutableStateOf(List(2) { "item $it" })
        // With isVip set the expected list holds no ad, so only the appended items are checked.
        val root = grid(userData, isVip = true)

        userData.value = List(4) { "item $it" }
        settle()

        assertEquals(listOf("item 0", "item 1", "item 2", "item 3"), shown(root))
    }

    /**
     * Loads count ads through the ad SDK and returns them once settle has let the listener run; an
     * error leaves the list empty.
     */
    private fun stubAds(count: Int): List<TTNativeExpressAd> {
        waitForAdSdk()
        var loaded = listOf<TTNativeExpressAd>()
        TTAdSdk.getAdManager().createAdNative(RuntimeEnvironment.getApplication())
            .loadNativeExpressAd(AdSlot.Builder().setAdCount(count).build(), object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {}
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    loaded = ads
                }
            })
        settle()
        return loaded
    }

    @Test
    fun notifyDatasPlacesColumnAdsThenRowAds() {
        // Seven users, column ads every 3 and row ads every 4; each result entry is mapped to C, R
        // or the user string by membership in column or row.
        val users = List(7) { "u$it" }
        val column = stubAds(3)
        val row = stubAds(2)
        var rowIndexes = listOf<Int>()
        fun layout(columnAds: List<TTNativeExpressAd>, closed: List<Int>) =
            notifyDatas(users, users, 3, closed, columnAds, 4, emptyList(), row, { true }) { rowIndexes = it }
                .map { if (it in column) "C" else if (it in row) "R" else it }

        // the third column ad would go one interval past the last slot, beyond the earlier list
        assertEquals(listOf("u0", "u1", "C", "R", "u2", "u3", "C", "R", "u4", "u5", "u6"), layout(column, emptyList()))
        // The row indexes are positions in the final list: R sits at 3 and 7.
        assertEquals(listOf(3, 7), rowIndexes)
        // a closed column slot gets no ad
        assertEquals(listOf("u0", "u1", "u2", "R", "u3", "u4", "C", "R", "u5", "u6"), layout(column, listOf(2)))
        // without column ads the row ads go among the user items, a leftover one more interval on
        assertEquals(listOf("u0", "u1", "u2", "R", "u3", "u4", "u5", "R", "u6"), layout(emptyList(), emptyList()))
        assertEquals(listOf(3, 7), rowIndexes)
    }

    @Test
    fun loaADRequestsTheAdsStillMissing() {
        waitForAdSdk()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Calls loaAD with the given flags and returns the size of the list its last callback
        // gets; count stays 0 if that callback never runs.
        fun requested(isVip: Boolean = false, loadRowAd: Boolean = false, columnAdEnabled: Boolean = true, closed: Int = 0): Int {
            var count = 0
            activity.loaAD(isVip, true, "feed", false, DpSize(300.dp, 60.dp), 3, 3, 5, emptyList(), MutableList(closed) { it },
                loadRowAd, columnAdEnabled, {}, {}, {}) { count = it.size }
            settle()
            return count
        }
        // 5 items every 3 give 2 ads; with row ads over items and column ads, 7 every 3 give 3
        assertEquals(2, requested())
        assertEquals(3, requested(loadRowAd = true))
        assertEquals(2, requested(loadRowAd = true, columnAdEnabled = false))
        // One closed slot, index 0, drops the request from 2 ads to 1.
        assertEquals(1, requested(closed = 1))
        assertEquals(0, requested(isVip = true))
    }
}
