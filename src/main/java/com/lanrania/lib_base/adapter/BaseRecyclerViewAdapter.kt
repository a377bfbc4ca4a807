/*
 * Keeps the adapter's item list itself: setData replaces it and refreshes all rows, while the
 * framework's create and bind calls are routed to getViewBinding and onBindDefViewHolder with the
 * item at that position.
 */
package com.lanrania.lib_base.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * RecyclerView 适配器基类：子类提供条目的 ViewBinding 并绑定数据
 */
abstract class BaseRecyclerViewAdapter<T, B : ViewBinding> : RecyclerView.Adapter<BaseViewHolder>() {

    private val data = mutableListOf<T>()

    /**
     * Returns the internal list itself, typed read-only; its contents change on the next setData.
     */
    fun getData(): List<T> = data

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<T>?) {
        data.clear()
        // A null list leaves the adapter empty.
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    open fun getDefItemViewType(position: Int): Int = 0

    open fun onCreateDefViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseBindViewHolder(getViewBinding(layoutInflater, parent, viewType))
    }

    abstract fun getViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): B

    abstract fun onBindDefViewHolder(holder: BaseBindViewHolder<B>, item: T, position: Int)

    override fun getItemViewType(position: Int): Int = getDefItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return onCreateDefViewHolder(LayoutInflater.from(parent.context), parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast holds only while onCreateDefViewHolder creates a BaseBindViewHolder; an
        // override that returns another holder type fails here.
        onBindDefViewHolder(holder as BaseBindViewHolder<B>, data[position], position)
    }

    override fun getItemCount(): Int = data.size
}
