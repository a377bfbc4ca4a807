/*
 * Stand-in for the CSJ (Pangle) ad SDK's ad views: a plain placeholder, a solid rounded shape with
 * the word "Ad" and one control in its corner ("×" or "跳过"). Sizes are in dp; 0 fills the parent.
 */
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

internal class PlaceholderAdView(
    context: Context,
    widthDp: Float,
    heightDp: Float,
    control: String,
    onControl: () -> Unit
) : FrameLayout(context) {

    init {
        val density = resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams(
            if (widthDp > 0) (widthDp * density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT,
            if (heightDp > 0) (heightDp * density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        )
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#3949AB"))
            cornerRadius = 8 * density
        }
        addView(TextView(context).apply {
            text = "Ad"
            textSize = 28f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(TextView(context).apply {
            text = control
            textSize = 14f
            setTextColor(Color.WHITE)
            setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
            setOnClickListener { onControl() }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
}
