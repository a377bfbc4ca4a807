package com.lanrania.lib_base.entity

/**
 * 加载框：loadingAction 1001 显示，1002 隐藏
 */
data class LoadingData(
    val loadingAction: Int,
    val loadingTips: String = "",
    val isShowLoading: Boolean
)
