/*
 * Base fragment where subclasses supply a view binding, view setup and data loading. initView runs
 * in onCreateView, but initData waits for the first onResume after each view creation, because
 * lazy loading is switched on.
 */
package com.lanrania.lib_base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<B: ViewBinding>: Fragment() {

    /**
     * True until initData has run for the current view, and set back to true in onDestroyView.
     */
    private var isFirstLoad = true

    /**
     * Created once by createViewBinding on first access and kept for this fragment instance.
     */
    val binding by lazy(initializer = {
        createViewBinding()
    })

    /**
     * 创建View DataBinding 实例对象
     */
    protected abstract fun createViewBinding(): B

    /**
     * 初始化View
     */
    protected abstract fun initView(containerView: View?)

    /**
     * 加载数据
     */
    protected abstract fun initData()

    override fun onDestroyView() {
        super.onDestroyView()
        isFirstLoad = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (binding == null) {
            throw NullPointerException("binding is must not be null")
        }
         initView(binding.root)
        // With lazy loading on, this is skipped and onResume loads the data.
        if(!isUseLazyLoad()) {
            initData()
        }
        return binding.root
    }

    //是否使用懒加载
    private fun isUseLazyLoad(): Boolean = true

    override fun onResume() {
        super.onResume()
        //第一次加载而且是需要懒加载的
        if(isFirstLoad && isUseLazyLoad()) {
            initData()
            // Cleared so later resumes of the same view do not reload.
            isFirstLoad = false
        }
    }
}
