/*
 * Stand-in for MagicIndicator (see MagicIndicator.kt): a row of the adapter's title views; in
 * adjust mode the tabs share the width equally. The selected tab gets onSelected, the others
 * onDeselected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context) : FrameLayout(context), IPagerNavigator {

    private var adapter: CommonNavigatorAdapter? = null
    private val titles = mutableListOf<IPagerTitleView>()
    private var selected = -1

    var isAdjustMode = false

    /**
     * Only stores the adapter, whereas the library rebuilds tabs that are already attached; here
     * titles are built only in onAttachToMagicIndicator.
     */
    fun setAdapter(adapter: CommonNavigatorAdapter) {
        this.adapter = adapter
    }

    override fun onAttachToMagicIndicator() {
        removeAllViews()
        titles.clear()
        val adapter = adapter ?: return
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        for (i in 0 until adapter.getCount()) {
            val title = adapter.getTitleView(context, i)
            titles.add(title)
            val lp = if (isAdjustMode) {
                LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            } else {
                LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            }
            row.addView(title as View, lp)
            title.onDeselected(i, adapter.getCount())
        }
        if (isAdjustMode) {
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            val scroll = HorizontalScrollView(context)
            scroll.addView(row)
            addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        adapter.getIndicator(context)?.let { addView(it as View) }
        if (selected >= 0) onPageSelected(selected)
    }

    /**
     * Unlike the library, no scroll progress reaches the titles or the indicator; states switch
     * only on selection.
     */
    override fun onPageSelected(position: Int) {
        selected = position
        titles.forEachIndexed { i, title ->
            if (i == position) title.onSelected(i, titles.size) else title.onDeselected(i, titles.size)
        }
    }
}
