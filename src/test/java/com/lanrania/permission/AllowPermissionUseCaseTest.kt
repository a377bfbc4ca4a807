/*
 * Drives AllowPermissionUseCase on a bare FragmentActivity through its permission flows. A preview
 * dialog explains the ask, and a tip mask dialog shows while the system prompt is open. The
 * callback runs only when the permissions end up granted. System prompts are answered by hand
 * through answerRequest. Steps such as storing the denial time through TimeDataSource finish off
 * the main thread, so settle and awaitDialog poll the looper. allowed records whether a callback
 * ran; each test gets a fresh instance, where it starts at false.
 */
package com.lanrania.permission

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lanrania.permission.data.TimeDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class AllowPermissionUseCaseTest {

    private lateinit var activity: FragmentActivity
    private var allowed = false

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun storageManagerShowsTipAndPreviewThenAllFilesAccessAllows() {
        ShadowEnvironment.addExternalDir("sdcard")
        // all-files access then follows the MANAGE_EXTERNAL_STORAGE grant
        activity.getSystemService(AppOpsManager::class.java).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName, AppOpsManager.MODE_DEFAULT
        )
        AllowPermissionUseCase.invoke(activity) { allowed = true }
        // The preview and the tip mask are both expected on screen before any button is pressed.
        val preview = awaitDialog<ManageExternalPreviewDialog>()
        val tip = awaitDialog<PermissionTipMaskDialog>()
        assertEquals("外部存储权限", tip.text(R.id.tvTitle))
        preview.positiveButton.performClick()
        // Started for a result, so the answer comes back through receiveResult on this same
        // intent, not through onRequestPermissionsResult.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, intent.action)
        // Granted before the result is delivered, so the check made on return already sees
        // all-files access.
        shadowOf(activity.application).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        settle { allowed }
        assertFalse(tip.isShowing)
    }

    @Test
    fun storageNeedsNoAskFromAndroid13() {
        // As the test name says, from Android 13 onward useStorage calls back at once and shows no
        // dialog.
        AllowPermissionUseCase.useStorage(activity) { allowed = true }
        assertTrue(allowed)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun cameraDeniedShowsToastAndSecondAskGoesToSettings() {
        AllowPermissionUseCase.useCamera(activity, "camera") { allowed = true }
        val preview = awaitDialog<ManageExternalPreviewDialog>()
        assertEquals("相机权限", preview.text(R.id.tvTop))
        preview.positiveButton.performClick()
        val tip = awaitDialog<PermissionTipMaskDialog>()
        // A denial closes the tip, shows a toast and stores a denial time under the "camera" key.
        answerRequest(activity, grant = false)
        settle { !tip.isShowing }
        assertEquals("请先申请对应权限", toastText())
        // getTimeStream is a suspending read, hence runBlocking. A value above 0 means the denial
        // time is stored, and the next useCamera then shows the settings dialog instead of asking
        // again.
        settle { runBlocking { TimeDataSource.getTimeStream(activity, "camera") } > 0 }
        AllowPermissionUseCase.useCamera(activity, "camera") { allowed = true }
        awaitDialog<PermissionAfterDialog>().findViewById<TextView>(R.id.tvConfirm).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Opening the app details page is not a grant, so the callback has not run.
        assertFalse(allowed)
    }

    @Test
    fun specialAsksFirstThenExplainsWithPreviewAndAsksAgain() {
        // Makes the system report that a rationale should be shown for CAMERA after a denial.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val paris = AllowPermissionUseCase.getPreviewDialogContent(Manifest.permission.CAMERA)
        // Unlike useCamera, this asks the system first and shows the preview with the permission's
        // description only after the denial. Confirming the preview leads to a second ask.
        AllowPermissionUseCase.requestSpecialWithPreviewDialog(activity, paris, "special") { allowed = true }
        val tip = awaitDialog<PermissionTipMaskDialog>()
        answerRequest(activity, grant = false)
        val preview = awaitDialog<ManageExternalPreviewDialog>()
        assertEquals(paris.description, preview.text(R.id.tvContent))
        preview.positiveButton.performClick()
        answerRequest(activity, grant = true)
        settle { allowed && !tip.isShowing }
    }

    @Test
    fun galleryAsksForImagesAndVideoThenAllows() {
        AllowPermissionUseCase.useGallery(activity) { allowed = true }
        awaitDialog<ManageExternalPreviewDialog>().positiveButton.performClick()
        awaitDialog<PermissionTipMaskDialog>()
        // Images and video are asked for together in one request, and nothing else is included.
        assertEquals(
            listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        )
        answerRequest(activity, grant = true)
        settle { allowed }
        // Both permissions are already granted, so the callback runs at once, with no dialog and
        // no looper idle, and sets allowed back to false.
        AllowPermissionUseCase.useGallery(activity) { allowed = false }
        assertFalse(allowed)
    }

    @Test
    fun locationPreviewCancelledShowsToastWithoutAsking() {
        AllowPermissionUseCase.useLocation(activity, "location", "需要定位") { allowed = true }
        // Cancelling the preview shows the given message as a toast and never reaches the system
        // prompt.
        awaitDialog<ManageExternalPreviewDialog>().negativeButton.performClick()
        settle { toastText() == "需要定位" }
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertFalse(allowed)
    }

    @Test
    fun multiAsksEachGroupInTurnThenAllows() {
        // Groups are asked for one after another in list order: camera first, then location, each
        // with its own preview titled by name.
        AllowPermissionUseCase.invoke(activity, listOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)) { allowed = true }
        for (name in listOf("相机权限", "定位权限")) {
            val preview = awaitDialog<ManageExternalPreviewDialog>()
            assertEquals(name, preview.text(R.id.tvTop))
            preview.positiveButton.performClick()
            settle { shadowOf(activity).lastRequestedPermission != null }
            answerRequest(activity, grant = true)
            // A round ends only when its preview and every tip mask are closed, so the next
            // preview found belongs to the next group.
            settle { !preview.isShowing && !ShadowDialog.getShownDialogs().any { it is PermissionTipMaskDialog && it.isShowing } }
        }
        settle { allowed }
    }
}
