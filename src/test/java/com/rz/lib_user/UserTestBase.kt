package com.rz.lib_user

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.lanrania.lib_base.api.ContextRequestService
import com.lanrania.lib_base.entity.LoginEntity
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer

/**
 * The user and pay tests (the backend stand-in runs before each app starts, see BackendPlugin).
 * Each test begins logged out: UserInfoManger keeps its state across tests in one JVM.
 */
abstract class UserTestBase {

    @Before
    fun loggedOut() {
        UserInfoManger.clearLoginInfo()
    }

    /** Lets the main looper run (unless [idle] is false) while the app's background work goes on, until [done]. */
    fun waitUntil(idle: Boolean = true, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            if (idle) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** The intent a tap on the app's icon sends. */
    fun launcher(): Intent = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }

    /** The activity [from] started, built from its intent. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return start(cls, intent)
    }

    /** Taps the view showing [text], as a finger would (its clickable parent takes the tap). */
    fun Activity.tap(text: String) {
        var view: View? = find(window.decorView, text) ?: error("nothing shows $text")
        while (!view!!.isClickable) view = view.parent as View
        view.performClick()
    }

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The latest toast's text (utilcode's toasts carry it in their own view). */
    fun toast(): String? = (ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text
        ?: ShadowToast.getTextOfLatestToast())?.toString()

    /** Logs [phone] in at the backend with the code from its SMS log, and keeps the session as the app does. */
    fun loginAs(phone: String): LoginEntity = runBlocking {
        val api = ContextRequestService.apiService
        api.sendCode("pkg", GsonUtils.toJson(mapOf("phone" to phone)).toRequestBody())
        val body = mapOf("code" to BackendServer.lastSmsCode, "phone" to phone, "type" to 1)
        api.yzmLogin("pkg", GsonUtils.toJson(body).toRequestBody()).data!!
    }.also { UserInfoManger.saveLoginInfo(it) }
}
