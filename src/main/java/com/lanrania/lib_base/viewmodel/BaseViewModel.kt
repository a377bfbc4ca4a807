/*
 * Base view model with its own coroutine scope on the IO dispatcher. It uses a supervisor job, so
 * one failing child does not cancel the others. Loading-dialog show and hide requests go out over
 * a conflated channel that a screen collects.
 */
package com.lanrania.lib_base.viewmodel

import androidx.lifecycle.ViewModel

import com.lanrania.lib_base.entity.LoadingData
import com.lanrania.lib_base.ext.requestIO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel

/**
 * 基类
 */
open class BaseViewModel : ViewModel(), CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO) {

    /** 加载弹框通道 */
    val loadingData = Channel<LoadingData>(Channel.CONFLATED)


    /**显示加载框*/
    fun showLoading(loadingTips: String = "正在加载中") {
        requestIO {
            // Because the channel is conflated, a show followed quickly by a hide can leave a slow
            // collector seeing only the hide.
            loadingData.send(LoadingData(loadingAction = 1001, loadingTips = loadingTips, isShowLoading = true))
        }
    }

    /**隐藏加载框*/
    fun hideLoading() {
        requestIO {
            loadingData.send(LoadingData(loadingAction = 1002, isShowLoading = false))
        }
    }

}
