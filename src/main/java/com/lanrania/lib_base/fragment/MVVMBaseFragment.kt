/*
 * Base fragment that creates its view binding and view model lazily, passes the binding root to
 * initView in onCreateView, and calls initData on the first onResume after each view creation.
 */
package com.lanrania.lib_base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.lanrania.lib_base.viewmodel.BaseViewModel

abstract class MVVMBaseFragment<VM : BaseViewModel, B : ViewBinding> : Fragment() {

    private var isFirstLoad = true

    val model by lazy {
        createViewModel()
    }

    /**
     * Created once per fragment instance, so a later onCreateView returns the same root view.
     */
    val binding by lazy(initializer = {
        createViewBinding()
    })

    protected abstract fun createViewModel(): VM

    protected abstract fun createViewBinding(): B

    protected abstract fun initView(containerView: View)

    protected abstract fun initData()

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the flag makes initData run again on the next onResume once the view is
        // recreated.
        isFirstLoad = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initView(binding.root)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        //第一次加载时懒加载数据
        if (isFirstLoad) {
            initData()
            isFirstLoad = false
        }
    }
}
