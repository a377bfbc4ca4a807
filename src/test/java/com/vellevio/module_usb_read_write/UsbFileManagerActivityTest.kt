package com.vellevio.module_usb_read_write

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import com.vellevio.module_usb_read_write.ui.UsbFileManagerActivity
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.PageState
import java.io.File
import java.time.Duration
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [UsbDriveHost.ShadowUsbDeviceId::class])
class UsbFileManagerActivityTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var drive: File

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
        UsbDriveManager.release()
        UsbDriveHost.reset()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    private fun open(): UsbFileManagerActivity = Robolectric.buildActivity(UsbFileManagerActivity::class.java).setup().get()

    private fun UsbFileManagerActivity.names() = fileAdapter.currentList.map { it.name }

    private fun UsbFileManagerActivity.ready() = apply {
        waitUntil { model.pageState.value == PageState.FILE_LIST && binding.rvFiles.isVisible }
    }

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
        waitUntil { true }
        assertTrue(activity.binding.viewDisconnected.isVisible)
        assertTrue(!activity.binding.rvFiles.isVisible)
    }

    private fun UsbFileManagerActivity.row(name: String): View {
        val index = fileAdapter.currentList.indexOfFirst { it.name == name }
        binding.rvFiles.scrollToPosition(index)
        try { waitUntil { binding.rvFiles.findViewHolderForAdapterPosition(index) != null } } catch (e: IllegalStateException) {
            val rv = binding.rvFiles
            println("DBG index=$index children=${rv.childCount} vis=${rv.isVisible} h=${rv.height} w=${rv.width} count=${rv.adapter?.itemCount} req=${rv.isLayoutRequested} shown=${rv.isShown} attached=${rv.isAttachedToWindow} page=${model.pageState.value}")
            throw e
        }
        return binding.rvFiles.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun dialogAfter(action: () -> Unit): AlertDialog {
        val before = ShadowDialog.getLatestDialog()
        action()
        waitUntil { ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.clickItem(index: Int) = listView.performItemClick(null, index, 0)

    private fun AlertDialog.input(text: String) = apply {
        fun find(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        find(window!!.decorView)!!.setText(text)
    }

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun refusedPermissionShowsPermissionPageWhoseButtonAsksAgain() {
        val device = UsbDriveHost.plug(drive, granted = false)
        val activity = open()
        waitUntil { activity.model.pageState.value == PageState.CONNECTING }
        UsbDriveHost.answerPermission(device, false)
        waitUntil { activity.binding.viewPermissionDenied.isVisible }
        activity.binding.btnRequestPermission.performClick()
        waitUntil { activity.model.pageState.value == PageState.CONNECTING }
        UsbDriveHost.answerPermission(device, true)
        activity.ready()
        assertEquals(listOf("docs", "a.txt", "b.txt"), activity.names())
    }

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
        assertEquals(3, activity.binding.breadcrumbContainer.childCount)
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.names() == listOf("docs", "a.txt", "b.txt") }
        activity.row("docs").performClick()
        waitUntil { activity.names() == listOf("readme.txt") }
        activity.binding.breadcrumbContainer.getChildAt(0).performClick()
        waitUntil { activity.names() == listOf("docs", "a.txt", "b.txt") }
    }

    @Test
    fun sortByNameSizeDateAndSameKeyReversesWithFoldersFirst() {
        File(drive, "a.txt").setLastModified(3_000_000)
        File(drive, "b.txt").setLastModified(1_000_000)
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        fun sortBy(index: Int) = dialogAfter { shadowOf(activity).clickMenuItem(R.id.action_sort) }.clickItem(index)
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

    @Test
    fun searchInFolderAndWholeDriveWithCounts() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        shadowOf(activity).clickMenuItem(R.id.action_search)
        activity.binding.etSearch.setText("TXT")
        waitUntil { activity.binding.tvSearchCountHint.text == "当前目录找到 2 项" && activity.names() == listOf("a.txt", "b.txt") }
        activity.binding.btnSearchScopeGlobal.performClick()
        waitUntil {
            activity.binding.tvSearchCountHint.text == "全盘找到 3 项" &&
                activity.fileAdapter.currentList.map { it.path }.toSet() == setOf("/a.txt", "/b.txt", "/docs/readme.txt")
        }
    }

    @Test
    fun selectAndSelectAll() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.row("a.txt").performLongClick()
        waitUntil { activity.binding.toolbar.title == "已选择 1 项" }
        assertTrue(activity.binding.bottomActionBar.isVisible)
        activity.binding.btnSelectAll.performClick()
        waitUntil { activity.binding.toolbar.title == "已选择 3 项" }
        assertEquals("取消全选", activity.binding.btnSelectAll.text)
    }

    @Test
    fun newFolderAndNewEmptyFile() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        fun create(item: Int, name: String) =
            dialogAfter { dialogAfter { activity.binding.fabAdd.performClick() }.clickItem(item) }
                .input(name).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        create(2, " ")
        toast("文件夹名称不能为空")
        create(2, "new")
        waitUntil { File(drive, "new").isDirectory && "new" in activity.names() }
        create(3, "")
        toast("文件名不能为空")
        create(3, "n.txt")
        waitUntil { File(drive, "n.txt").isFile && "n.txt" in activity.names() }
        create(3, "a.txt")
        waitUntil { ShadowToast.getTextOfLatestToast().startsWith("创建失败") }
        assertEquals("1", File(drive, "a.txt").readText())
    }

    @Test
    fun renameFromFileInfo() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        dialogAfter { dialogAfter { activity.row("a.txt").performClick() }.clickItem(3) }
            .input("z.txt").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.names() == listOf("docs", "b.txt", "z.txt") }
        assertEquals("1", File(drive, "z.txt").readText())
    }

    @Test
    fun deleteAfterConfirming() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.row("docs").performLongClick()
        dialogAfter { activity.binding.btnDelete.performClick() }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.names() == listOf("a.txt", "b.txt") }
        assertTrue(!File(drive, "docs").exists())
    }

    @Test
    fun cutThenPasteMovesIntoAnotherFolderButNotTheSameOne() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.row("a.txt").performLongClick()
        activity.binding.btnCut.performClick()
        waitUntil { activity.binding.viewPasteBanner.isVisible }
        activity.binding.btnPaste.performClick()
        toast("目标目录与来源相同，无法粘贴")
        activity.row("docs").performClick()
        waitUntil { activity.names() == listOf("readme.txt") }
        activity.binding.btnPaste.performClick()
        waitUntil { activity.names() == listOf("a.txt", "readme.txt") }
        assertTrue(!File(drive, "a.txt").exists() && File(drive, "docs/a.txt").readText() == "1")
        assertTrue(!activity.binding.viewPasteBanner.isVisible)
    }

    @Test
    fun duplicateSelectedAndSingle() {
        UsbDriveHost.plug(drive)
        val activity = open().ready()
        activity.row("docs").performLongClick()
        activity.row("a.txt").performClick()
        shadowOf(activity).clickMenuItem(R.id.action_duplicate)
        waitUntil { activity.names() == listOf("docs", "docs (1)", "a (1).txt", "a.txt", "b.txt") }
        assertEquals("hello", File(drive, "docs (1)/readme.txt").readText())
        dialogAfter { activity.row("b.txt").performClick() }.clickItem(2)
        waitUntil { "b (1).txt" in activity.names() }
        assertEquals("12345678", File(drive, "b (1).txt").readText())
    }
}
