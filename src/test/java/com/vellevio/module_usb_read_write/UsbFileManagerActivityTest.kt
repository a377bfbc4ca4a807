package com.vellevio.module_usb_read_write

import android.app.Application
import android.os.Looper
import android.view.View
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
        val end = System.currentTimeMillis() + 5_000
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
}
