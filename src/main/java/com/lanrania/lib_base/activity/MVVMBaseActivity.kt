/*
 * Same lifecycle as the plain base screen, plus a lazily created view model from createViewModel.
 * onCreate touches binding and model so both are built before initView, then sets binding.root as
 * content. initData is left to the first onResume, where isFirstLoad stops it from running again
 * on later resumes.
 */
package com.lanrania.lib_base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.lanrania.lib_base.viewmodel.BaseViewModel

abstract class MVVMBaseActivity<T : BaseViewModel, B : ViewBinding> : AppCompatActivity() {

    /* 是否是第一次加载 */
    private var isFirstLoad = true

    //mVvm的绑定
    val model by lazy {
        createViewModel()
    }

    // 视图绑定
    val binding by lazy {
        createViewBinding()
    }

    protected abstract fun createViewBinding(): B

    protected abstract fun createViewModel(): T

    override fun onDestroy() {
        super.onDestroy()
        isFirstLoad = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (binding == null)
            throw NullPointerException("binding is must not be null")
        if (model == null)
            throw NullPointerException("ViewModel is must not be null")
        initView()
        if (!isUseLazyLoad()) {//不开启延迟加载
            initData()
        }
        // The content view is set only after initView, so initView works on views not yet attached
        // to the window.
        setContentView(binding.root)
    }

    /**
     * 初始化 View
     */
    protected abstract fun initView()

    /**
     * 初始化 数据
     */
    protected abstract fun initData()

    /**
     * 是否开启延迟加载--默认开启
     *
     * @return true:开启
     */
    private fun isUseLazyLoad(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {//第一次加载
            if (isUseLazyLoad()) {//开启延迟加载
                // Runs once per instance: isFirstLoad is cleared right after and set back only in
                // onDestroy.
                initData()
                isFirstLoad = false
            }
        }
    }

}
