/*
 * Stand-in for the PromptDialog loading-dialog library (me.leefeng.promptlibrary), which no
 * registry here serves: a small working replacement with the members the project calls. It shows
 * a spinner with a text over the activity until it is dismissed.
 */
package me.leefeng.promptlibrary

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class PromptDialog(private val activity: Activity) {

    private var dialog: Dialog? = null

    fun showLoading(text: String) {
        if (activity.isFinishing || activity.isDestroyed) return
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(activity))
            addView(TextView(activity).apply { this.text = text })
        }
        val shown = dialog ?: Dialog(activity).also { dialog = it }
        shown.setCancelable(false)
        shown.setContentView(content)
        shown.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
