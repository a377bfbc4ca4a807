/*
 * Base screen that builds a ViewBinding lazily, sets its root as the content view, and splits
 * setup into initView and initData. onCreate forces the binding and calls initView; because
 * isUseLazyLoad returns true, initData waits for the first onResume, where isFirstLoad stops it
 * running again on later resumes.
 */
package com.lanrania.lib_base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * 基类
 */
abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

    /* 是否是第一次加载 */
    private var isFirstLoad = true

    // 视图绑定
    val binding by lazy {
        createViewBinding()
    }

    protected abstract fun createViewBinding(): B

    override fun onDestroy() {
        super.onDestroy()
        isFirstLoad = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here runs createViewBinding, so the views exist before initView.
        if (binding == null)
            throw NullPointerException("binding is must not be null")
        initView()
        if (!isUseLazyLoad()) {//不开启延迟加载
            initData()
        }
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
                initData()
                isFirstLoad = false
            }
        }
    }
}
