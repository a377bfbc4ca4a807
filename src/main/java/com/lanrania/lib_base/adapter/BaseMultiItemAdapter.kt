/*
 * Adapter for lists mixing item kinds: each item's getItemType becomes the view type, and that
 * same type picks the binding wrapped in a BaseBindViewHolder.
 */
package com.lanrania.lib_base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.sum.framework.interfaces.MultiItemEntity

/**
 * 多种item类型，在 getDefItemViewType 中返回类型
 */
abstract class BaseMultiItemAdapter<T : MultiItemEntity> : BaseRecyclerViewAdapter<T, ViewBinding>() {

    override fun getDefItemViewType(position: Int): Int {
        // Position indexes getData() directly, so it must lie within the data size.
        return getData()[position].getItemType()
    }

    override fun onCreateDefViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseBindViewHolder(getViewBinding(layoutInflater, parent, viewType))
    }
}
