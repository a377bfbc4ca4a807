package com.lanrania.module_host.entity

import com.lanrania.module_host.R

/**
 * 底部导航 tab
 */
data class TabInfoEntity(
    val name: String,
    val selIcon: Int,
    val unSelIcon: Int
) {
    companion object {
        val data = listOf(
            TabInfoEntity("首页", R.mipmap.home_int, R.mipmap.home_nor),
            TabInfoEntity("我的", R.mipmap.profile_int, R.mipmap.profile_nor)
        )
    }
}
