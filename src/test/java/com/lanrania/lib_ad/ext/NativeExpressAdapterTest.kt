/*
 * Robolectric tests for NativeExpressAdapter over a RecyclerView of seven text rows with an ad
 * every third row. They check which positions hold ads, how rows map back to item indexes through
 * getOriginalPosition, and that a closed ad's row goes away and its slot stays empty after the
 * list grows. The companion holds the backend start, SDK wait, looper and text-search helpers that
 * the grid test also imports.
 */
package com.lanrania.lib_ad.ext

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lanrania.module_ad_switch_manager.control.AdControlManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.BackendServer

/**
 * The tall screen lets every row be laid out, which the non-null findViewHolderForAdapterPosition
 * calls need.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class NativeExpressAdapterTest {

    class RowBinding(private val text: TextView) : ViewBinding {
        override fun getRoot(): TextView = text

        companion object {
            @JvmStatic
            fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = RowBinding(TextView(inflater.context))
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NativeExpressAdapter<String, RowBinding>

    @Before
    fun showList() {
        waitForAdSdk()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        recyclerView = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(recyclerView)
        adapter = NativeExpressAdapter(false, true, activity, recyclerView, RowBinding::class.java, 3, "feed", items(7)) { _, binding, item ->
            binding.root.text = item
        }
        recyclerView.adapter = adapter
        settle()
    }

    private fun items(count: Int) = List(count) { "item $it" }

    /**
     * Adapter positions whose view type is 2, the type the ad rows have in these tests.
     */
    private fun adRows() = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 2 }

    private fun closeAdAt(position: Int) {
        val ad = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
        findText(ad, "×")!!.performClick()
        settle()
    }

    @Test
    fun insertsAnAdEveryThirdRowAndClosingOneRemovesIt() {
        // 7 items, 3 ads: two after every third row, one more one interval past the last
        assertEquals(listOf(2, 5, 8), adRows())
        assertEquals(10, adapter.itemCount)
        assertEquals("Ad", findText(recyclerView.findViewHolderForAdapterPosition(5)!!.itemView, "Ad")!!.text)
        // Item rows map back by subtracting the ads above them: 3 - 1 = 2 and 9 - 3 = 6.
        assertEquals(2, adapter.getOriginalPosition(3))
        assertEquals(6, adapter.getOriginalPosition(9))
        assertEquals(1, adapter.getOriginalPosition(5))

        closeAdAt(5)

        assertEquals(listOf(2, 7), adRows())
        // After the close, rows shift up, so position 5 now holds item 4.
        assertEquals(4, adapter.getOriginalPosition(5))
    }

    @Test
    fun closedSlotsStayEmptyWhenTheListGrows() {
        adapter.refreshDatas(items(9))
        settle()
        // Nine items give ads at 2, 5 and 8; closing row 5 moves the third ad up to 7, which the
        // next close removes.
        assertEquals(listOf(2, 5, 8), adRows())
        closeAdAt(5)
        closeAdAt(7)

        adapter.refreshDatas(items(12))
        settle()

        // one more ad is loaded for the fourth slot; the two closed slots get none
        assertEquals(listOf(2, 11), adRows())
    }

    @Test
    fun aClosedTrailingSlotStaysEmptyWhenTheListGrows() {
        closeAdAt(8)

        adapter.refreshDatas(items(11))
        settle()

        // one more ad is loaded, but the closed trailing slot gets none
        assertEquals(listOf(2, 5), adRows())
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            BackendServer.start()
        }

        /** Waits for the ad SDK that the app starts once the ad config has come. */
        fun waitForAdSdk() {
            var tries = 0
            // Polls every 50 ms for up to 100 tries, about 5 s, and returns even if the SDK never
            // started.
            while (!AdControlManager.isInitAdSdk && tries++ < 100) Thread.sleep(50)
        }

        fun settle() {
            // Advances the main looper's clock 100 ms at a time, five times, running whatever each
            // step posts.
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        }

        fun findText(view: View, text: String): TextView? {
            // Depth first: the first TextView whose text equals the given string wins; null when
            // none matches.
            if (view is TextView && view.text == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
            return null
        }
    }
}
