/*
 * The host's part, standing in for a phone: Robolectric boots the app from its manifest (the
 * application class, then the launcher activity) and follows every activity it starts. A user's
 * taps and typing come from -Dapp.steps, separated by ';':
 *   some text      tap the visible view showing that text (a link inside a text, a row of a list),
 *                  else the top activity's options-menu item with that title (the overflow menu)
 *   long:text      long-press the view showing that text
 *   #viewId        tap the view with that id
 *   #viewId=text   type the text into that view ($sms stands for the last code the SMS log shows)
 *   type:text      type the text into the focused field of the top window, else its first field
 *   back           press back (on the top dialog, or cancel the open picker)
 *   home           leave the app (the Home button) and come back to it
 *   plug:folder    plug in a USB drive that serves this folder; unplug pulls the last one out
 *   refuse-usb     refuse the permission prompt of the drive plugged next
 *   allow-usb      allow the next permission prompt the app shows
 *   pick:path,...  answer the app's last document picker with these files (or this folder) of the
 *                  phone's storage
 *   open:class     start that activity directly (a try behind the app's pay gate)
 * Each step takes a second of the phone's clock. After the start and after each step it prints the
 * screen on top (its activity, dialogs, toasts and visible texts; choosers with what they carry) and
 * saves a PNG of it under target/screens/. The app's files, the backend's users, tokens and orders and
 * the phone's storage (unless -Dphone.storage names another folder) are kept under target/device/
 * between runs, so a second start finds them (-Dapp.fresh=true wipes them). -Dphone.brand sets the
 * phone's brand and maker. It also starts the backend stand-in and points the app at it.
 * Run: mvn -q test -Dtest=AppLauncher -Dapp.steps="同意;我的"
 */
package stub.host

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.hardware.usb.UsbDevice
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.core.view.descendants
import java.io.File
import java.security.Permission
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
import org.robolectric.shadows.ShadowBuild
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
    private var picker: Pair<Activity, Intent>? = null

    @Test
    fun run() {
        if (System.getProperty("app.fresh") == "true") device.deleteRecursively()
        if (appFiles.exists()) appFiles.copyRecursively(app.dataDir, overwrite = true)
        device.mkdirs()
        BackendServer.keepState(File(device, "backend.json"))
        PhoneStorage.install(File(System.getProperty("phone.storage", "target/device/storage")))
        System.getProperty("phone.brand")?.let {
            ShadowBuild.setBrand(it)
            ShadowBuild.setManufacturer(it)
        }
        shots.deleteRecursively()
        shots.mkdirs()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("[host] starting ${launch.component?.className}")
        System.setSecurityManager(ProcessGuard)
        try {
            open(launch)
            show()
            for (step in System.getProperty("app.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
                println("[host] step: $step")
                act(step)
                show()
            }
        } catch (e: Exception) {
            if (generateSequence<Throwable>(e) { it.cause }.none { it is ProcessEnded }) throw e
            println("[host] the app ended its process")
        } finally {
            System.setSecurityManager(null)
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

    /**
     * Lets a second pass on the main looper's clock while the app's background work runs, then
     * follows started and finished activities.
     */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // the phone keeps one list of started activities; the one on top started them
        while (stack.isNotEmpty()) {
            val top = stack.last().get()
            started(top, shadowOf(top).nextStartedActivity ?: break)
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

    /** What an activity starts: the app's own screens open, the phone's document pickers wait for an answer. */
    private fun started(activity: Activity, intent: Intent) = when {
        intent.component != null -> open(intent)
        intent.action == Intent.ACTION_CHOOSER -> chooser(intent)
        intent.action in listOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT_TREE) -> {
            println("[host] the phone's picker opens: ${intent.action} ${intent.type ?: ""}")
            picker = activity to intent
        }
        else -> println("[host] the app asks the phone: $intent")
    }

    private fun act(step: String) {
        val top = stack.lastOrNull() ?: return println("[host] the app has no screen left")
        // a finger reaches only the window on top: the last dialog, else the activity
        val window = windows(top.get()).last()
        when {
            step == "back" -> if (picker != null) answer(null) else dialogs(top.get()).lastOrNull()?.onBackPressed() ?: top.get().onBackPressed()
            step == "home" -> top.pause().stop().restart().resume()
            step.startsWith("plug:") -> drives.add(UsbDriveHost.plug(File(step.removePrefix("plug:")), drives.size + 1, UsbDriveHost.nextAnswer != false))
            step == "refuse-usb" -> UsbDriveHost.nextAnswer = false
            step == "allow-usb" -> UsbDriveHost.nextAnswer = true
            step.startsWith("pick:") -> answer(step.removePrefix("pick:").split(','))
            step.startsWith("long:") -> shown(window, step.removePrefix("long:"))
                ?.let { view -> generateSequence(view) { it.parent as? View }.firstOrNull { it.isLongClickable } ?: view }
                ?.performLongClick() ?: println("[host] nothing shows \"${step.removePrefix("long:")}\"")
            step.startsWith("type:") -> ((window.findFocus() as? EditText) ?: (window as ViewGroup).descendants.filterIsInstance<EditText>().firstOrNull { it.isShown })
                ?.setText(step.removePrefix("type:")) ?: println("[host] no field to type into")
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
            else -> shown(window, step)?.let { click(it, step) } ?: menuItem(window, step)
                ?: println("[host] nothing shows \"$step\"")
        }
        settle()
    }

    private fun shown(window: View, text: String) = find(window, text, true) ?: find(window, text, false)

    /** Taps the top activity's options-menu item with this title, as its overflow menu would. */
    private fun menuItem(window: View, title: String) = (window as ViewGroup).descendants.filterIsInstance<Toolbar>().firstNotNullOfOrNull { bar ->
        bar.menu.children.firstOrNull { it.title.toString() == title && it.isVisible && it.isEnabled }?.let { bar.menu.performIdentifierAction(it.itemId, 0) }
    }

    /** Answers the open picker with these paths of the phone's storage (a folder for a tree), or cancels it. */
    private fun answer(paths: List<String>?) {
        val (activity, request) = picker ?: return println("[host] no picker is open")
        picker = null
        val data = paths?.let {
            if (request.action == Intent.ACTION_OPEN_DOCUMENT_TREE) return@let Intent().setData(PhoneStorage.treeUri(it[0]))
            val uris = it.map(PhoneStorage::documentUri)
            Intent().setData(uris[0]).apply { clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { uri -> addItem(ClipData.Item(uri)) } } }
        }
        shadowOf(activity).receiveResult(request, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
    }

    /** A chooser (open with, share): what it hands on to another app. */
    private fun chooser(intent: Intent) {
        val target = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = target.data ?: target.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        val bytes = uri?.let { app.contentResolver.openInputStream(it)?.use { input -> input.readBytes() } }
        val content = if (target.type?.startsWith("text/") == true) bytes?.decodeToString() else "${bytes?.size} bytes"
        println("[host] chooser \"${intent.getCharSequenceExtra(Intent.EXTRA_TITLE)}\": ${target.action} ${target.type} $uri: $content")
    }

    private fun find(view: View, text: String, exact: Boolean): View? {
        if (!view.isShown) return null
        if (view is TextView && (if (exact) view.text.toString() == text else view.text.contains(text))) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text, exact)?.let { return it }
        return null
    }

    /** Taps a view, the link inside a text that shows this text, or the row of a list. */
    private fun click(view: View, text: String) {
        val spanned = (view as? TextView)?.text as? Spanned
        spanned?.getSpans(0, spanned.length, ClickableSpan::class.java)
            ?.firstOrNull { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)).contains(text) }
            ?.let { return it.onClick(view) }
        val (row, list) = generateSequence(view) { it.parent as? View }.zipWithNext().firstOrNull { it.second is AdapterView<*> } ?: (view to null)
        if (list is AdapterView<*>) {
            val position = list.getPositionForView(row)
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
            return
        }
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

    /** The app's System.exit ends its process, not the JVM: the run goes on to keep the app's files. */
    private class ProcessEnded : SecurityException()

    private object ProcessGuard : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int): Unit = throw ProcessEnded()
    }

    companion object {
        @JvmStatic
        @org.junit.BeforeClass
        fun startBackend() {
            println("[host] backend at ${BackendServer.start()}")
        }
    }
}
