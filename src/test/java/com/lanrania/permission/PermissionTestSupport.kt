package com.lanrania.permission

import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Runs the main looper until [done] holds; DataStore reads finish on their own thread. */
fun settle(done: () -> Boolean) {
    repeat(2000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

inline fun <reified T : Dialog> awaitDialog(): T {
    var found: T? = null
    settle { found = ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?; found != null }
    return found!!
}

/** Answers the system permission prompt that PermissionX opened from [activity]. */
fun answerRequest(activity: FragmentActivity, grant: Boolean) {
    val request = shadowOf(activity).lastRequestedPermission
    val perms = request.requestedPermissions
    if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
    val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    activity.onRequestPermissionsResult(request.requestCode, perms, IntArray(perms.size) { result })
}

fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

/** ToastUtils shows its text in a custom toast view. */
fun toastText() =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
