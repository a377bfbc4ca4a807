/*
 * Runs the USB file manager screen under Robolectric against folders of a temporary directory,
 * which UsbDriveHost presents as plugged drives. Each test builds its drive in makeDrive, plugs
 * it, opens the activity and waits until the view model's page state and the views agree. It then
 * drives the screen through dialogs, toolbar items and list rows, and checks both the adapter list
 * and the files on disk. UsbDriveManager is a shared object whose connection, batch state and
 * logger outlive a test, so tearDown releases it and resets the host. Waits poll while moving the
 * main looper's clock forward, because the screen works on background threads and posts its
 * results.
 */
package com.vellevio.module_usb_read_write

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.descendants
import androidx.core.view.isVisible
import com.vellevio.module_usb_read_write.core.WritePolicy
import com.vellevio.module_usb_read_write.model.UsbError
import com.vellevio.module_usb_read_write.model.UsbErrorCode
import com.vellevio.module_usb_read_write.model.UsbResult
import com.vellevio.module_usb_read_write.prefs.UsbSaveLocationPreferences
import com.vellevio.module_usb_read_write.share.UsbShareHelper
import com.vellevio.module_usb_read_write.task.UsbBatchState
import com.vellevio.module_usb_read_write.task.UsbTask
import com.vellevio.module_usb_read_write.logger.UsbLogger
import com.vellevio.module_usb_read_write.ui.UsbFileManagerActivity
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.OperationState
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.PageState
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.time.Duration
import java.util.concurrent.CountDownLatch
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.host.UsbDriveHost

/** Jobs of the USB manager screen, started directly (the app opens it behind the pay gate). */
@RunWith(RobolectricTestRunner::class)
class UsbFileManagerActivityTest {

    /**
     * Holds the drive folders; JUnit deletes it after each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Root of the plugged drive; its folder name MYDRIVE is what the screen shows as the label.
     */
    private lateinit var drive: File

    /**
     * Every test starts from this layout: a docs folder holding readme.txt, plus root files of
     * different sizes (b.txt 8 bytes, a.txt 1 byte), so sorting by size gives a distinct order.
     */
    @Before
    fun makeDrive() {
        drive = tmp.newFolder("MYDRIVE")
        File(drive, "docs").mkdir()
        File(drive, "docs/readme.txt").writeText("hello")
        File(drive, "b.txt").writeText("12345678")
        File(drive, "a.txt").writeText("1")
    }

    @After
    fun tearDown() {
        // UsbDriveManager keeps its connection across tests in one JVM, so it is released before
        // the next test plugs its own drive.
        UsbDriveManager.release()
        UsbDriveHost.reset()
        UsbLogger.externalLogger = null
        // FileProvider caches each authority's roots statically, but every test has its own cache dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Each round advances the main looper's clock by 100 ms, so delayed posts run as well as due
     * ones; after 15 s it fails with timed out.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    private fun open(): UsbFileManagerActivity = Robolectric.buildActivity(UsbFileManagerActivity::class.java).setup().get()

    /**
     * Reads the adapter's current list, so the order checked is the sorted or filtered data, not
     * what is laid out.
     */
    private fun UsbFileManagerActivity.names() = fileAdapter.currentList.map { it.name }

    /**
     * The page state alone is not taken as ready; the list view must be visible too.
     */
    private fun UsbFileManagerActivity.ready() = apply {
        waitUntil { model.pageState.value == PageState.FILE_LIST && binding.rvFiles.isVisible }
    }

    /**
     * Scrolls the row into view and waits for its holder, as a row off screen has no view to
     * click.
     */
    private fun UsbFileManagerActivity.row(name: String): View {
        val index = fileAdapter.currentList.indexOfFirst { it.name == name }
        binding.rvFiles.scrollToPosition(index)
        waitUntil { binding.rvFiles.findViewHolderForAdapterPosition(index) != null }
        return binding.rvFiles.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * Remembers the latest dialog before the action and waits for a different one, compared by
     * identity, that is showing. This way an earlier dialog still recorded as latest is never
     * returned.
     */
    private fun dialogAfter(action: () -> Unit): AlertDialog {
        val before = ShadowDialog.getLatestDialog()
        action()
        waitUntil { ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Asserts the dialog's item list is shown, then clicks the item by position with no row view
     * passed.
     */
    private fun AlertDialog.clickItem(index: Int) = listView.also { assertTrue(it.isShown) }.performItemClick(null, index, 0)

    private inline fun <reified T : View> AlertDialog.views() = (window!!.decorView as ViewGroup).descendants.filterIsInstance<T>()

    private fun AlertDialog.input(text: String) = apply { views<EditText>().first().setText(text) }

    /**
     * Opens the add menu and picks entry fabItem. It then answers the activity started for a
     * result with RESULT_OK and result, as if a file had been chosen on the phone.
     */
    private fun pickOnPhone(activity: UsbFileManagerActivity, fabItem: Int, result: Intent) {
        dialogAfter { activity.binding.fabAdd.tap() }.clickItem(fabItem)
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    }

    /**
     * The screen starts a chooser, so the real view or send intent is read from its EXTRA_INTENT.
     */
    private fun startedChooser(activity: UsbFileManagerActivity): Intent {
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** The exported copy behind a FileProvider URI (cache-path usb_share_export). */
    private fun read(uri: Uri) = File(RuntimeEnvironment.getApplication().cacheDir, uri.path!!).readText()

    /**
     * Waits until the view is shown, so a button that appears after a posted state change is not
     * clicked while hidden.
     */
    private fun View.tap() {
        waitUntil { isShown }
        performClick()
    }

    /**
     * Clicks a toolbar item only once it is visible; performIdentifierAction runs the same handler
     * a tap would.
     */
    private fun UsbFileManagerActivity.menu(id: Int) {
        waitUntil { binding.toolbar.menu.findItem(id)?.isVisible == true }
        binding.toolbar.menu.performIdentifierAction(id, 0)
    }

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /**
     * The root lists folders first, then files by name; the label and the used-space line come
     * from the drive.
     */
    @Test
    fun attachedDriveShowsRootWithLabelAndSpace() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        assertEquals(listOf("docs", "a.txt", "b.txt"), activity.names())
        assertEquals("MYDRIVE", activity.binding.tvDeviceLabel.text)
        assertTrue(activity.binding.tvStorageInfo.text.startsWith("已用"))
        assertTrue(activity.binding.cardDeviceInfo.isVisible)
    }

    @Test
    fun noDriveShowsDisconnectedPage() {
        val activity = open()
        waitUntil { activity.binding.viewDisconnected.isVisible }
        assertEquals(PageState.DISCONNECTED, activity.model.pageState.value)
        assertTrue(!activity.binding.rvFiles.isVisible && !activity.binding.cardDeviceInfo.isVisible)
    }

    /**
     * With permission withheld, the screen waits in CONNECTING for an answer. A refusal shows the
     * permission page, its button asks again, and a grant mounts the drive.
     */
    @Test
    fun refusedPermissionShowsPermissionPageWhoseButtonAsksAgain() {
        val device = UsbDriveHost.plug(drive, granted = false)
        val activity = open()
        waitUntil { activity.model.pageState.value == PageState.CONNECTING }
        UsbDriveHost.answerPermission(device, false)
        waitUntil { activity.binding.viewPermissionDenied.isVisible }
        activity.binding.btnRequestPermission.tap()
        waitUntil { activity.model.pageState.value == PageState.CONNECTING }
        UsbDriveHost.answerPermission(device, true)
        activity.ready()
        assertEquals(listOf("docs", "a.txt", "b.txt"), activity.names())
    }

    /**
     * Two drives at start bring up a picker, and cancelling it leaves the screen disconnected. The
     * multiple-devices callback is set only afterwards, so it hears only the third plug and
     * receives 3. Picking item 2 in the new picker mounts the third drive.
     */
    @Test
    fun severalDrivesShowPickerWhoseChoiceMountsAndCancelDisconnects() {
        UsbDriveHost.plug(drive, 1)
        UsbDriveHost.plug(tmp.newFolder("SECOND"), 2)
        var announced = 0
        lateinit var activity: UsbFileManagerActivity
        dialogAfter { activity = open() }.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { activity.binding.viewDisconnected.isVisible }
        UsbDriveManager.setMultipleDevicesCallback { announced = it }
        dialogAfter { UsbDriveHost.plug(tmp.newFolder("THIRD").apply { File(this, "c.txt").createNewFile() }, 3) }.clickItem(2)
        activity.ready()
        assertEquals(3, announced)
        assertEquals("THIRD", activity.binding.tvDeviceLabel.text)
    }

    @Test
    fun browseIntoFolderBackAndBreadcrumb() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.row("docs").performClick()
        waitUntil { activity.names() == listOf("readme.txt") }
        // Inside docs the breadcrumb is expected to hold three child views; its first child leads
        // back to the root.
        assertEquals(3, activity.binding.breadcrumbContainer.childCount)
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.names() == listOf("docs", "a.txt", "b.txt") }
        activity.row("docs").performClick()
        waitUntil { activity.names() == listOf("readme.txt") }
        activity.binding.breadcrumbContainer.getChildAt(0).performClick()
        waitUntil { activity.names() == listOf("docs", "a.txt", "b.txt") }
    }

    /**
     * Modified times are 3,000,000 ms for a.txt and 1,000,000 ms for b.txt, with sizes 1 and 8
     * bytes. A newly chosen key sorts ascending, and choosing it again reverses. Size gives a then
     * b, then b then a; date gives b then a, then a then b; name twice ends with b then a. docs
     * stays first throughout, even when reversed.
     */
    @Test
    fun sortByNameSizeDateAndSameKeyReversesWithFoldersFirst() {
        File(drive, "a.txt").setLastModified(3_000_000)
        File(drive, "b.txt").setLastModified(1_000_000)
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        // Sort dialog item 0 is name, 1 is size and 2 is date, as the orders below show.
        fun sortBy(index: Int) = dialogAfter { activity.menu(R.id.action_sort) }.clickItem(index)
        sortBy(1)
        waitUntil { activity.names() == listOf("docs", "a.txt", "b.txt") }
        sortBy(1)
        waitUntil { activity.names() == listOf("docs", "b.txt", "a.txt") }
        sortBy(2)
        waitUntil { activity.names() == listOf("docs", "b.txt", "a.txt") }
        sortBy(2)
        waitUntil { activity.names() == listOf("docs", "a.txt", "b.txt") }
        sortBy(0)
        sortBy(0)
        waitUntil { activity.names() == listOf("docs", "b.txt", "a.txt") }
    }

    /**
     * The upper-case query TXT matches .txt names, so matching ignores case. In the root it finds
     * a.txt and b.txt; over the whole drive it also finds docs/readme.txt, and each hit keeps its
     * full path.
     */
    @Test
    fun searchInFolderAndWholeDriveWithCounts() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.menu(R.id.action_search)
        activity.binding.etSearch.setText("TXT")
        waitUntil { activity.binding.tvSearchCountHint.text == "当前目录找到 2 项" && activity.names() == listOf("a.txt", "b.txt") }
        activity.binding.btnSearchScopeGlobal.tap()
        waitUntil {
            activity.binding.tvSearchCountHint.text == "全盘找到 3 项" &&
                activity.fileAdapter.currentList.map { it.path }.toSet() == setOf("/a.txt", "/b.txt", "/docs/readme.txt")
        }
        // each hit shows its folder, the root as "/"
        assertEquals("/", activity.row("a.txt").findViewById<TextView>(R.id.tvFilePath).text)
        assertEquals("/docs", activity.row("readme.txt").findViewById<TextView>(R.id.tvFilePath).text)
    }

    /**
     * A long press starts selection with one item and shows the bottom bar; select all brings the
     * count to 3 and switches the button to its deselect label.
     */
    @Test
    fun selectAndSelectAll() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.row("a.txt").performLongClick()
        waitUntil { activity.binding.toolbar.title == "已选择 1 项" }
        assertTrue(activity.binding.bottomActionBar.isVisible)
        activity.binding.btnSelectAll.tap()
        waitUntil { activity.binding.toolbar.title == "已选择 3 项" }
        assertEquals("取消全选", activity.binding.btnSelectAll.text)
    }

    @Test
    fun newFolderAndNewEmptyFile() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        // Opens the add menu, picks item 2 (folder) or 3 (file), types name into the name dialog
        // and confirms it.
        fun create(item: Int, name: String) =
            dialogAfter { dialogAfter { activity.binding.fabAdd.tap() }.clickItem(item) }
                .input(name).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A name made only of a space is refused like an empty one.
        create(2, " ")
        toast("文件夹名称不能为空")
        create(2, "new")
        waitUntil { File(drive, "new").isDirectory && "new" in activity.names() }
        create(3, "")
        toast("文件名不能为空")
        create(3, "n.txt")
        waitUntil { File(drive, "n.txt").isFile && "n.txt" in activity.names() }
        // Creating a file over the existing a.txt fails and leaves its content 1 as it was.
        create(3, "a.txt")
        waitUntil { ShadowToast.getTextOfLatestToast().startsWith("创建失败") }
        assertEquals("1", File(drive, "a.txt").readText())
    }

    @Test
    fun renameFromFileInfo() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        // The row tap opens the file info dialog, whose item 3 opens the rename dialog.
        dialogAfter { dialogAfter { activity.row("a.txt").performClick() }.clickItem(3) }
            .input("z.txt").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // z.txt now sorts after b.txt, and the renamed file keeps its content.
        waitUntil { activity.names() == listOf("docs", "b.txt", "z.txt") }
        assertEquals("1", File(drive, "z.txt").readText())
    }

    @Test
    fun deleteAfterConfirming() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        // The long press selects the docs folder; after confirming, the folder and the readme
        // inside it are gone.
        activity.row("docs").performLongClick()
        dialogAfter { activity.binding.btnDelete.tap() }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.names() == listOf("a.txt", "b.txt") }
        assertTrue(!File(drive, "docs").exists())
    }

    /**
     * After a cut, pasting into the source folder is refused with a toast. Inside docs the paste
     * moves a.txt, lists it before readme.txt and hides the paste banner.
     */
    @Test
    fun cutThenPasteMovesIntoAnotherFolderButNotTheSameOne() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.row("a.txt").performLongClick()
        activity.binding.btnCut.tap()
        waitUntil { activity.binding.viewPasteBanner.isVisible }
        activity.binding.btnPaste.tap()
        toast("目标目录与来源相同，无法粘贴")
        activity.row("docs").performClick()
        waitUntil { activity.names() == listOf("readme.txt") }
        activity.binding.btnPaste.tap()
        waitUntil { activity.names() == listOf("a.txt", "readme.txt") }
        assertTrue(!File(drive, "a.txt").exists() && File(drive, "docs/a.txt").readText() == "1")
        assertTrue(!activity.binding.viewPasteBanner.isVisible)
    }

    /**
     * Whole-drive search lets a.txt from the root and docs/readme.txt be cut together. Pasting
     * into docs reports one moved item, since readme.txt is already there, and both files end up
     * in docs with their content.
     */
    @Test
    fun pasteAfterAWholeDriveCutMovesTheItemsFromOtherFolders() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.menu(R.id.action_search)
        activity.binding.etSearch.setText("txt")
        activity.binding.btnSearchScopeGlobal.tap()
        waitUntil { "readme.txt" in activity.names() }
        // The long press starts selection; after that a plain click adds readme.txt to it.
        activity.row("a.txt").performLongClick()
        activity.row("readme.txt").performClick()
        activity.binding.btnCut.tap()
        activity.binding.btnSearchExit.tap()
        waitUntil { "docs" in activity.names() }
        activity.row("docs").performClick()
        waitUntil { activity.names() == listOf("readme.txt") }
        activity.binding.btnPaste.tap()
        toast("已移动 1 个项目")
        assertTrue(File(drive, "docs/a.txt").readText() == "1" && File(drive, "docs/readme.txt").readText() == "hello")
    }

    /**
     * Copies get " (1)" before the extension, and a folder copy takes its contents along. In the
     * list, a (1).txt comes before a.txt because a space sorts before a dot.
     */
    @Test
    fun duplicateSelectedAndSingle() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.row("docs").performLongClick()
        activity.row("a.txt").performClick()
        activity.menu(R.id.action_duplicate)
        waitUntil { activity.names() == listOf("docs", "docs (1)", "a (1).txt", "a.txt", "b.txt") }
        assertEquals("hello", File(drive, "docs (1)/readme.txt").readText())
        // File info item 2 duplicates the single tapped file.
        dialogAfter { activity.row("b.txt").performClick() }.clickItem(2)
        waitUntil { "b (1).txt" in activity.names() }
        assertEquals("12345678", File(drive, "b (1).txt").readText())
    }

    /**
     * Every phone file is named a.txt, so each copy needs a new name. The first becomes a (1).txt;
     * the two picked together become a (2).txt and a (3).txt, the second avoiding the name just
     * given to the first.
     */
    @Test
    fun copyOneAndSeveralPhoneFilesWithUniqueNames() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        // Writes a file under the cache's usb_share_export folder and returns its FileProvider
        // URI, the kind of content URI a picker hands back.
        fun phoneFile(dir: String, text: String): Uri = File(activity.cacheDir, "usb_share_export/$dir/a.txt")
            .apply { parentFile!!.mkdirs(); writeText(text) }
            .let { FileProvider.getUriForFile(activity, UsbShareHelper.authority(activity), it) }
        pickOnPhone(activity, 0, Intent().setData(phoneFile("one", "first")))
        waitUntil { "a (1).txt" in activity.names() }
        assertEquals("first", File(drive, "a (1).txt").readText())
        val several = ClipData.newRawUri(null, phoneFile("two", "second")).apply { addItem(ClipData.Item(phoneFile("three", "third"))) }
        pickOnPhone(activity, 1, Intent().apply { clipData = several })
        waitUntil { "a (3).txt" in activity.names() }
        assertEquals(listOf("second", "third"), listOf("a (2).txt", "a (3).txt").map { File(drive, it).readText() })
    }

    /**
     * Saving the selected docs and a.txt to the phone should insert two MediaStore download rows,
     * the folder saved as its files under Download/UsbManager/docs.
     */
    @Test
    fun saveSelectedFileAndFolderToDownloads() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        val resolver = shadowOf(activity.contentResolver)
        val saved = List(2) { ByteArrayOutputStream() }
        // The insert id counter is set to 0, and streams are registered at ids 1 and 2, the ids
        // the two inserts are expected to get, so each stream captures one saved file's bytes.
        resolver.setNextDatabaseIdForInserts(0)
        saved.forEachIndexed { i, out -> resolver.registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/${i + 1}"), out) }
        activity.row("docs").performLongClick()
        activity.row("a.txt").performClick()
        activity.binding.btnCopyToPhone.tap()
        toast("已保存 2 项到手机")
        val places = resolver.insertStatements.map {
            it.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" + it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        }
        assertEquals(listOf("Download/UsbManager/docs/readme.txt", "Download/UsbManager/a.txt"), places)
        assertEquals(listOf("hello", "1"), saved.map { it.toString() })
    }

    @Test
    fun chooseAndClearPhoneSaveFolder() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        // A document tree URI like the ones the system folder picker returns; the screen should
        // store it as the save folder, and clearing should set it back to null.
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ASaved")
        dialogAfter { activity.menu(R.id.action_save_location) }.clickItem(0)
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(tree))
        toast("已设置保存文件夹")
        assertEquals(tree, UsbSaveLocationPreferences.getSaveTreeUri(activity))
        dialogAfter { activity.menu(R.id.action_save_location) }.clickItem(1)
        toast("已恢复默认保存位置")
        assertEquals(null, UsbSaveLocationPreferences.getSaveTreeUri(activity))
    }

    /**
     * The info dialog shows the file's path. Item 0 opens the file through a chooser with
     * ACTION_VIEW, and item 1 shares it with ACTION_SEND. Both carry a FileProvider URI of the
     * app's authority, pointing at an exported copy in the cache that holds the file's bytes.
     */
    @Test
    fun fileInfoOpenWithAndShareTheExportedCopy() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        val info = dialogAfter { activity.row("b.txt").performClick() }
        assertTrue(info.views<TextView>().any { it.text.contains("路径：/b.txt") && it.isShown })
        info.clickItem(0)
        val view = startedChooser(activity)
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(UsbShareHelper.authority(activity), view.data!!.authority)
        assertEquals("12345678", read(view.data!!))
        dialogAfter { activity.row("b.txt").performClick() }.clickItem(1)
        val send = startedChooser(activity)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("12345678", read(send.getParcelableExtra(Intent.EXTRA_STREAM)!!))
    }

    @Test
    fun imagePreviewAndListThumbnailOfARealImage() {
        // ImageIO writes a real 300 by 200 PNG, so a decoded bitmap of width 300 shows that both
        // the list thumbnail and the preview were loaded from the file.
        ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", File(drive, "pic.png"))
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        fun ImageView.imageWidth() = (drawable as? BitmapDrawable)?.bitmap?.width
        val icon = activity.row("pic.png").findViewById<ImageView>(R.id.ivFileIcon)
        waitUntil { icon.imageWidth() == 300 }
        val preview = dialogAfter { activity.row("pic.png").performClick() }
        waitUntil { preview.views<ImageView>().any { it.imageWidth() == 300 && it.isShown } }
    }

    @Test
    fun safeEjectShowsDisconnectedPageAndToast() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.binding.btnSafeEject.tap()
        toast("U 盘已安全卸载，可以拔出")
        waitUntil { activity.binding.viewDisconnected.isVisible }
        // After ejecting, the manager itself reports DEVICE_DISCONNECTED, not only the screen.
        assertEquals(UsbErrorCode.DEVICE_DISCONNECTED, runBlocking { UsbDriveManager.listFiles("/") }.errorOrNull()?.code)
    }

    @Test
    fun unplugShowsDisconnectedPage() {
        val device = UsbDriveHost.plug(drive)
        val activity = open().ready()
        // Unplugging must switch to the disconnected page and also empty the list.
        UsbDriveHost.unplug(device)
        waitUntil { activity.binding.viewDisconnected.isVisible && activity.names().isEmpty() }
    }

    /**
     * Copies a never-ending stream from the phone, cancels from the progress dialog and checks
     * that the target stops growing.
     */
    @Test
    fun cancelStopsARunningCopy() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        // Single-byte reads return 0, and bulk reads give up to 1024 bytes after a 1 ms pause.
        // Neither ever returns -1, so only cancelling can stop the copy.
        val endless = object : InputStream() {
            override fun read() = 0
            override fun read(b: ByteArray, off: Int, len: Int) = minOf(len, 1024).also { Thread.sleep(1) }
        }
        val uri = Uri.parse("content://phone.files/endless.bin")
        shadowOf(activity.contentResolver).registerInputStream(uri, endless)
        // dialogAfter wraps the whole pick, so it returns the dialog showing after the pick, the
        // copy's progress dialog.
        val progress = dialogAfter { pickOnPhone(activity, 0, Intent().setData(uri)) }
        // The test expects this content URI to be copied onto the drive as copied_file.
        val target = File(drive, "copied_file")
        waitUntil { target.length() > 0 }
        progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { !progress.isShowing && activity.model.operationState.value !is OperationState.Running }
        // The size read once the operation has left Running must be unchanged 200 ms later.
        val size = target.length()
        Thread.sleep(200)
        assertEquals(size, target.length())
    }

    @Test
    fun helpDialog() {
        // Help is reachable with no drive plugged.
        val activity = open()
        val help = dialogAfter { activity.menu(R.id.action_help) }
        assertTrue(help.views<TextView>().any { it.text == activity.getString(R.string.usb_help_message) })
    }

    /**
     * Runs a batch of two tasks. flaky fails on its first call (attempts becomes 1) with an io
     * error and succeeds on the retry (attempts 2); broken always fails. The log hook must record
     * the first retry, and the result callback maps flaky to true and broken to false.
     */
    @Test
    fun batchQueueRunsTasksWithRetriesAndCancels() {
        UsbDriveManager.init(RuntimeEnvironment.getApplication())
        val logs = mutableListOf<String>()
        // The hook is called from batch threads, so the list is guarded by its own monitor.
        UsbDriveManager.setLoggerHook { _, _, message, _ -> synchronized(logs) { logs += message } }
        var attempts = 0
        val results = mutableMapOf<String, Boolean>()
        val tasks = listOf(
            UsbTask(name = "flaky") { if (++attempts < 2) UsbResult.Failure(UsbError.io()) else UsbResult.Success(Unit) },
            UsbTask(name = "broken") { UsbResult.Failure(UsbError.unknown()) },
        )
        UsbDriveManager.executeBatch(tasks, CoroutineScope(Job())) { task, result -> results[task.name] = result.isSuccess }
        waitUntil { UsbDriveManager.getBatchState().value.isFinished }
        assertEquals(UsbBatchState(2, 1, 1, "", true), UsbDriveManager.getBatchState().value)
        assertEquals(mapOf("flaky" to true, "broken" to false), results)
        assertTrue(synchronized(logs) { logs.any { "第 1 次重试" in it } })
        var cancelled = false
        // A task that waits for cancellation sets cancelled in its finally block; after
        // cancelBatch, the state is not marked finished.
        UsbDriveManager.executeBatch(listOf(UsbTask(name = "long") { try { awaitCancellation() } finally { cancelled = true } }), CoroutineScope(Job()))
        waitUntil { UsbDriveManager.getBatchState().value.currentTaskName == "long" }
        UsbDriveManager.cancelBatch()
        waitUntil { cancelled }
        assertTrue(!UsbDriveManager.getBatchState().value.isFinished)
    }

    /**
     * The old task blocks its thread on a latch, so a new batch replaces it while it still runs.
     * When the latch is released the old coroutine ends, and the state must still show the new
     * batch running new, not the old batch's end.
     */
    @Test
    fun aBatchReplacedWhileItsTaskRunsLeavesTheNewBatchState() {
        val release = CountDownLatch(1)
        val oldScope = CoroutineScope(Job())
        UsbDriveManager.executeBatch(listOf(UsbTask(name = "stuck") { release.await(); UsbResult.Success(Unit) }), oldScope)
        waitUntil { UsbDriveManager.getBatchState().value.currentTaskName == "stuck" }
        UsbDriveManager.executeBatch(listOf(UsbTask(name = "new") { awaitCancellation() }), CoroutineScope(Job()))
        waitUntil { UsbDriveManager.getBatchState().value.currentTaskName == "new" }
        release.countDown()
        waitUntil { oldScope.coroutineContext[Job]!!.children.none() }
        assertEquals(UsbBatchState(1, 0, 0, "new", false), UsbDriveManager.getBatchState().value)
        // Stops the new task, which would otherwise wait forever.
        UsbDriveManager.cancelBatch()
    }

    /**
     * Without a policy, an existing file is refused with ALREADY_EXISTS and kept; OVERWRITE
     * replaces it and reports 3 bytes written. listFiles returns root paths as /a.txt, ordered by
     * name with docs last, unlike the screen's folders-first order.
     */
    @Test
    fun writePoliciesErrorsAndPathsAtTheRoot() = runBlocking {
        UsbDriveHost.plug(drive)
        open().ready()
        val skipped = UsbDriveManager.writeFile("/", "a.txt", "new".byteInputStream())
        assertEquals(UsbErrorCode.ALREADY_EXISTS, skipped.errorOrNull()?.code)
        assertEquals("1", File(drive, "a.txt").readText())
        var written = 0L
        assertTrue(UsbDriveManager.writeFile("/", "a.txt", "new".byteInputStream(), 3, WritePolicy.OVERWRITE) { w, _ -> written = w }.isSuccess)
        assertEquals("new" to 3L, File(drive, "a.txt").readText() to written)
        assertEquals(listOf("/a.txt", "/b.txt", "/docs"), UsbDriveManager.listFiles("/").getOrNull()!!.map { it.path })
        assertEquals(listOf("/docs/readme.txt"), UsbDriveManager.listFiles("/docs").getOrNull()!!.map { it.path })
        assertEquals(UsbErrorCode.NOT_FOUND, UsbDriveManager.readFile("/nope.txt").errorOrNull()?.code)
    }

    /**
     * Reserved names count as taken, just like files on the drive: a.txt exists and a (1).txt is
     * reserved, so the next free name is a (2).txt. The number goes before the last dot only, so
     * x.tar.gz becomes x.tar (1).gz, and a name without a dot, such as docs, gets it at the end.
     */
    @Test
    fun uniqueNamesKeepTheExtensionAndSkipReservedNames() = runBlocking {
        UsbDriveHost.plug(drive)
        val model = open().ready().model
        assertEquals("new.txt", model.uniqueTargetNameOnUsb("/", "new.txt", emptySet()))
        assertEquals("a (2).txt", model.uniqueTargetNameOnUsb("/", "a.txt", setOf("a (1).txt")))
        assertEquals("docs (1)", model.uniqueTargetNameOnUsb("/", "docs", emptySet()))
        assertEquals("x.tar (1).gz", model.uniqueTargetNameOnUsb("/", "x.tar.gz", setOf("x.tar.gz")))
    }
}
