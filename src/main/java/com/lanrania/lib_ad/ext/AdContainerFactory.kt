package com.lanrania.lib_ad.ext

import android.content.Context
import android.widget.FrameLayout

/**
 * 广告条目 AndroidView 的 factory：一个空的广告容器，广告视图由 update 放入
 */
object AdContainerFactory : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        return FrameLayout(context)
    }
}
