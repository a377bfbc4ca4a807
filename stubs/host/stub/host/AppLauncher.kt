/*
 * The host's part, standing in for a phone: Robolectric boots the app from its manifest (the
 * application class, then the launcher activity) and follows every activity it starts. A user's
 * taps and typing come from -Dapp.steps, separated by ';':
 *   some text      tap the visible view showing that text
 *   #viewId        tap the view with that id
 *   #viewId=text   type the text into that view ($sms stands for the last code the SMS log shows)
 *   back           press back
 *   home           leave the app (the Home button) and come back to it
 *   plug:folder    plug in a USB drive that serves this folder; unplug pulls the last one out
 *   open:class     start that activity directly (a try behind the app's pay gate)
 * Each step takes a second of the phone's clock. After the start and after each step it prints the screen on top (its activity, dialogs, toasts
 * and visible texts) and saves a PNG of it under target/screens/. The app's files and the backend's
 * users, tokens and orders are kept under target/device/ between runs, so a second start finds them
 * (-Dapp.fresh=true wipes them). It also starts the backend stand-in and points the app at it.
 * Run: mvn -q test -Dtest=AppLauncher -Dapp.steps="同意;我的"
 */
package stub.host

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.hardware.usb.UsbDevice
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppLauncher {

    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val stopped = mutableSetOf<ActivityController<out Activity>>()
    private val drives = mutableListOf<UsbDevice>()
    private val device = File("target/device")
    private val appFiles = File(device, "data")
    private val shots = File("target/screens")
    private var screen = 0
    private var toasts = 0

    @Test
    fun run() {
        if (System.getProperty("app.fresh") == "true") device.deleteRecursively()
        if (appFiles.exists()) appFiles.copyRecursively(app.dataDir, overwrite = true)
        device.mkdirs()
        BackendServer.keepState(File(device, "backend.json"))
        shots.deleteRecursively()
        shots.mkdirs()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("[host] starting ${launch.component?.className}")
        open(launch)
        show()
        for (step in System.getProperty("app.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("[host] step: $step")
            act(step)
            show()
        }
        app.dataDir.copyRecursively(appFiles, overwrite = true)
    }

    /** Opens an activity over the top one, which pauses before and stops after, as on a phone. */
    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val below = stack.lastOrNull()?.takeIf { it !in stopped }?.pause()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        below?.stop()?.let { stopped.add(it) }
        settle()
    }

    /** Lets a second pass on the main looper's clock and the app's background work run, then follows started and finished activities. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        stack.toList().forEach { controller ->
            shadowOf(controller.get()).nextStartedActivity?.let { open(it) }
        }
        stack.filter { it.get().isFinishing }.forEach { finishing ->
            stack.remove(finishing)
            if (!stopped.remove(finishing)) {
                finishing.pause()
                stack.lastOrNull()?.takeIf { stopped.remove(it) }?.restart()?.resume()
                finishing.stop()
            }
            finishing.destroy()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun act(step: String) {
        val top = stack.lastOrNull() ?: return println("[host] the app has no screen left")
        // a finger reaches only the window on top: the last dialog, else the activity
        val window = windows(top.get()).last()
        when {
            step == "back" -> dialogs(top.get()).lastOrNull()?.cancel() ?: top.get().onBackPressed()
            step == "home" -> top.pause().stop().restart().resume()
            step.startsWith("plug:") -> drives.add(UsbDriveHost.plug(File(step.removePrefix("plug:")), drives.size + 1))
            step == "unplug" -> drives.removeLastOrNull()?.let { UsbDriveHost.unplug(it) }
            step.startsWith("open:") -> open(Intent(app, Class.forName(step.removePrefix("open:"))))
            step.startsWith("#") -> {
                val name = step.removePrefix("#").substringBefore('=')
                val id = app.resources.getIdentifier(name, "id", app.packageName)
                val view = window.findViewById<View>(id)
                    ?: return println("[host] no view #$name")
                if (step.contains('=')) {
                    val text = step.substringAfter('=')
                    (view as TextView).text = if (text == "\$sms") BackendServer.lastSmsCode else text
                } else {
                    view.performClick()
                }
            }
            else -> (find(window, step, true) ?: find(window, step, false))?.let { click(it) }
                ?: println("[host] nothing shows \"$step\"")
        }
        settle()
    }

    private fun find(view: View, text: String, exact: Boolean): View? {
        if (!view.isShown) return null
        if (view is TextView && (if (exact) view.text.toString() == text else view.text.contains(text))) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text, exact)?.let { return it }
        return null
    }

    /** Taps a view, or the spot of a link inside a text. */
    private fun click(view: View) {
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        (target ?: view).performClick()
    }

    /** The dialogs showing over this activity (made with its context). */
    private fun dialogs(activity: Activity): List<Dialog> = ShadowDialog.getShownDialogs().filter { dialog ->
        dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
    }

    private fun windows(activity: Activity): List<View> = listOf(activity.window.decorView) + dialogs(activity).map { it.window!!.decorView }

    private fun show() {
        val top = stack.lastOrNull() ?: return println("[host] the app has finished")
        val activity = top.get()
        screen++
        println("== screen $screen: ${activity.javaClass.name}")
        ShadowToast.shownToastCount().let { count ->
            if (count > toasts) println("   toast: ${toastText()}")
            toasts = count
        }
        windows(activity).forEachIndexed { i, root ->
            if (i > 0) println("   [dialog]")
            texts(root).forEach { println("   $it") }
            save(root, "%02d-%s%s.png".format(screen, activity.javaClass.simpleName, if (i > 0) "-dialog$i" else ""))
        }
    }

    /** The latest toast's text; utilcode's toasts carry it in their own view. */
    private fun toastText(): CharSequence? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text ?: ShadowToast.getTextOfLatestToast()

    private fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = if (view is WebView) {
            listOf("[web page] ${shadowOf(view).lastLoadedUrl}")
        } else if (view is TextView && view.text.isNotBlank() && view.getGlobalVisibleRect(Rect())) {
            listOf(view.text.toString().replace("\n", " "))
        } else {
            emptyList()
        }
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    private fun save(root: View, name: String) {
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        File(shots, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        @JvmStatic
        @org.junit.BeforeClass
        fun startBackend() {
            println("[host] backend at ${BackendServer.start()}")
        }
    }
}
