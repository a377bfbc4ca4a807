/*
 * Checks that BaseMultiItemAdapter picks each row's view from the item's getItemType: type 0 items
 * get a TextView bound with their title, type 1 an ImageView, all in list order.
 */
package com.lanrania.lib_base.adapter

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.sum.framework.interfaces.MultiItemEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseMultiItemAdapterTest {

    private class Item(val type: Int, val title: String) : MultiItemEntity {
        override fun getItemType() = type
    }

    private class TwoTypeAdapter : BaseMultiItemAdapter<Item>() {
        override fun getViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewBinding {
            val view = if (viewType == 0) TextView(parent.context) else ImageView(parent.context)
            // A ViewBinding lambda whose root is the view just created, so each holder owns its
            // own view.
            return ViewBinding { view }
        }

        /**
         * Only text rows are bound; the image row stays as created.
         */
        override fun onBindDefViewHolder(holder: BaseBindViewHolder<ViewBinding>, item: Item, position: Int) {
            (holder.binding.root as? TextView)?.text = item.title
        }
    }

    @Test
    fun showsEachItemInTheViewOfItsType() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = TwoTypeAdapter()
        list.adapter = adapter
        adapter.setData(listOf(Item(0, "a"), Item(1, "picture"), Item(0, "b")))
        // Runs the posted data update before measuring.
        shadowOf(Looper.getMainLooper()).idle()
        // An unspecified measure followed by a 1000-pixel layout gives room for all three rows, so
        // childCount and child order match the data.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)

        assertEquals(3, list.childCount)
        assertEquals("a", (list.getChildAt(0) as TextView).text)
        assertTrue(list.getChildAt(1) is ImageView)
        assertEquals("b", (list.getChildAt(2) as TextView).text)
    }
}
