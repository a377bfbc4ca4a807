/*
 * Tests the requestPermission extension and checkAndReqAllPermission from PermissionHelper on a
 * bare FragmentActivity. A granted ask reports that all permissions were granted. After a denial,
 * a second ask opens a settings dialog without a new system prompt. checkAndReqAllPermission asks
 * only for media permissions not yet granted and reports true once all are held. Prompts are
 * answered through answerRequest, and callbacks are awaited with settle.
 */
package com.lanrania.permission

import android.Manifest
import android.content.pm.PermissionGroupInfo
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.lanrania.lib_base.ext.PermissionHelper
import com.lanrania.lib_base.ext.PermissionHelper.requestPermission
import com.permissionx.guolindev.dialog.DefaultDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {

    private lateinit var activity: FragmentActivity
    private var result: Boolean? = null

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun requestPermissionGrantedReportsAllGranted() {
        // The callback's first argument tells whether every permission was granted; the other two
        // are ignored here.
        activity.requestPermission(arrayOf(Manifest.permission.CAMERA)) { all, _, _ -> result = all }
        settle { shadowOf(activity).lastRequestedPermission != null }
        answerRequest(activity, grant = true)
        settle { result == true }
    }

    @Test
    fun requestPermissionDeniedThenSecondAskWithinADayOpensSettingsDialog() {
        val perms = arrayOf(Manifest.permission.CAMERA)
        // the reject dialog lists the permission's group, which a device declares
        shadowOf(activity.packageManager).addPermissionGroupInfo(
            PermissionGroupInfo().apply { name = "android.permission-group.CAMERA"; labelRes = android.R.string.ok }
        )
        activity.requestPermission(perms) { all, _, _ -> result = all }
        settle { shadowOf(activity).lastRequestedPermission != null }
        answerRequest(activity, grant = false)
        settle { result == false }
        // The first denial already shows a DefaultDialog. It is dismissed so that the next
        // awaitDialog finds the dialog from the second ask.
        awaitDialog<DefaultDialog>().dismiss()
        val firstRequest = shadowOf(activity).lastRequestedPermission
        activity.requestPermission(perms) { all, _, _ -> result = all }
        awaitDialog<DefaultDialog>().positiveButton.performClick()
        // The last request is still the first one, so the second ask opened no system prompt. Its
        // positive button leads to the app details settings instead.
        assertSame(firstRequest, shadowOf(activity).lastRequestedPermission)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun checkAndReqAllPermissionAsksOnlyForMissingMediaPermissions() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Images are already granted, so the request under code 7 holds only audio and video, in
        // that order. The false result means not everything was granted yet.
        assertFalse(PermissionHelper.checkAndReqAllPermission(activity, 7))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(7, request.requestCode)
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO), request.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(*PermissionHelper.getPermissionArray())
        // Once every entry of getPermissionArray is granted, the same check returns true.
        assertTrue(PermissionHelper.checkAndReqAllPermission(activity, 7))
    }
}
