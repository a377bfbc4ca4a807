/*
 * Gates a caller's action behind Android runtime permissions. Each public entry either runs the
 * allow callback at once when every listed permission is already granted, or launches a coroutine
 * on the activity's lifecycleScope that asks the user. Helpers for storage, camera, gallery and
 * location build a PermissionParis holding wording, icon and permission list, and most of them
 * funnel into requestWithPreviewDialog, which shows PermissionCase's preview dialog, a
 * PermissionTipMaskDialog and the PermissionX system request. A per-tag timestamp in
 * TimeDataSource throttles re-asking: deniedBlock writes it and checkIsShowApplyPermission reads
 * it, and inside the window the user gets a PermissionAfterDialog pointing to system settings
 * instead. Multi-permission calls request one PermissionParis at a time, starting each step from
 * the previous step's allow callback.
 */
package com.lanrania.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.permissionx.guolindev.PermissionX
import com.lanrania.permission.data.PermissionCase
import com.lanrania.permission.data.PermissionParis
import com.lanrania.permission.data.TimeDataSource
import kotlinx.coroutines.launch

/**
 * 权限申请用例，支持单权限和多权限的预览弹窗申请及系统权限引导
 */
object AllowPermissionUseCase {

    /**
     * Default time-limit key shared by every overload that does not pass its own tag, so a denial
     * recorded under it throttles all other default-tag requests for the same window.
     */
    private const val AllowPermissionTag = "AllowPermissionTag"
    /**
     * Toast text shown by deniedBlock when the caller does not supply a message.
     */
    private const val defaultMessage = "请先申请对应权限";

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so call this
     * only while the fragment has an activity.
     */
    @JvmStatic
    fun invoke(context: Fragment,
               tag: String = AllowPermissionTag,
               message: String = defaultMessage,
               allow: () -> Unit) = invoke(context.requireActivity(), tag, message, allow)

    /**
     * Despite the generic name, this overload asks for full external-storage access via
     * useStorageManager; the tag and message become that method's timeLimitTag and deniedMessage.
     */
    @JvmStatic
    fun invoke(context: FragmentActivity,
               tag: String = AllowPermissionTag,
               message: String = defaultMessage,
               allow: () -> Unit) {
        // Named arguments are needed here because name, description and requestTip precede
        // timeLimitTag and keep their defaults.
        useStorageManager(context, timeLimitTag = tag, deniedMessage = message, allow = allow)
    }

    /**
     * Requests "all files" storage access on Android 11 and later, or WRITE_EXTERNAL_STORAGE below
     * it, and runs allow when access is held or granted.
     */
    @JvmStatic
    fun useStorageManager(
        context: FragmentActivity,
        name: String = "外部存储权限",
        description: String = "为了支持文件管理功能，我们需要访问您的外部存储空间。如果拒绝，相关功能将无法使用。",
        requestTip: String = "外部存储权限：此功能需要外部存储空间访问权限，用于手机文件的全面管理。",
        timeLimitTag: String = AllowPermissionTag,
        deniedMessage: String = defaultMessage,
        allow: () -> Unit,
    ) {
        // From Android 11 the special all-files state is checked through Environment rather than
        // through a runtime permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // allow runs synchronously on this path but asynchronously on the request paths
                // below, so callers must not rely on it having run when this method returns.
                allow.invoke()
                return
            }
        } else {
            // Below Android 11, write access to shared storage is an ordinary runtime permission
            // and is checked as one.
            if (ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                allow.invoke()
                return
            }
        }
        // The single-item list switches the requested permission by SDK level to match the checks
        // above, so the request and the grant check always refer to the same permission.
        val permissionParis = PermissionParis(
            name,
            description,
            R.drawable.icon_store,
            listOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Manifest.permission.MANAGE_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE),
            requestTip
        )
        // Android 11 and later skip the PermissionCase preview dialog and go straight to
        // PermissionX, showing ManageExternalPreviewDialog only when PermissionX asks for a
        // request reason.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.lifecycleScope.launch {
                // Outside the throttle window the request is made; inside it the else branch
                // offers the settings page instead of asking again.
                if (checkIsShowApplyPermission(context, timeLimitTag)) {
                    val previewDialog = ManageExternalPreviewDialog(context, permissionParis)
                    val tipMask = PermissionTipMaskDialog(context, permissionParis)
                    PermissionX.init(context)
                        .permissions(permissionParis.list)
                        .onExplainRequestReason { scope, _ ->
                            tipMask.show()
                            // The explain callback shows the mask as well as the reason dialog,
                            // and the dismiss listener below hides the mask again when the reason
                            // dialog closes.
                            scope.showRequestReasonDialog(previewDialog)
                            previewDialog.setOnDismissListener {
                                tipMask.dismiss()
                            }
                        }
                        .request { allGranted, grantedList, _ ->
                            if (allGranted) {
                                // allow runs before the grant times are written, so work done
                                // inside allow cannot observe the updated timestamps.
                                allow.invoke()
                                grantedList.forEach {
                                    // Grant times are keyed by each permission name, while
                                    // checkIsShowApplyPermission reads the timeLimitTag key, so a
                                    // grant does not reset the throttle window for the tag.
                                    TimeDataSource.updateTime(context, it)
                                }
                            } else {
                                // A denial stamps the tag's time, so any call with the same tag
                                // within the window goes to the settings dialog instead of
                                // prompting.
                                deniedBlock(context, timeLimitTag, deniedMessage)
                            }
                            // The mask is dismissed after every result, granted or not, even if
                            // the explain callback never showed it.
                            tipMask.dismiss()
                        }
                } else {
                    // A custom settings action is passed because toPermissionSetting's default
                    // opens the app details page, and the all-files toggle is not there.
                    toPermissionSetting(context, permissionParis.description) {
                        // 所有文件访问权限只能在它自己的设置页开启
                        context.startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                            .setData(Uri.fromParts("package", context.packageName, null)))
                    }
                }
            }
        } else {
            // Below Android 11 the ordinary preview-dialog flow handles WRITE_EXTERNAL_STORAGE
            // like any other runtime permission.
            requestWithPreviewDialog(
                context, permissionParis, timeLimitTag, deniedMessage = deniedMessage, allow = allow
            )
        }
    }

    /**
     * Fragment overload: hard-codes the storage wording and forwards tag and message into the full
     * overload's timeLimitTag and deniedMessage slots.
     */
    @JvmStatic
    fun useStorage(
        context: Fragment,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit,
    ) = useStorage(context.requireActivity(), "存储权限", "为了支持文件保存功能，我们需要访问您的存储空间。如果拒绝，相关功能将无法使用。", "存储权限：此功能需要存储空间访问权限，用于读取和管理媒体文件，包括照片、音乐和视频等。", tag, message, allow)

    /**
     * Activity overload with the same fixed wording; it exists so callers can pass tag and message
     * positionally without naming the wording parameters.
     */
    @JvmStatic
    fun useStorage(
        context: FragmentActivity,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit,
    ) = useStorage(context, "存储权限", "为了支持文件保存功能，我们需要访问您的存储空间。如果拒绝，相关功能将无法使用。", "存储权限：此功能需要存储空间访问权限，用于读取和管理媒体文件，包括照片、音乐和视频等。", tag, message, allow)

    /**
     * Asks for WRITE_EXTERNAL_STORAGE only on Android versions below 13.
     */
    @JvmStatic
    fun useStorage(
        context: FragmentActivity,
        name: String = "存储权限",
        description: String = "为了支持文件保存功能，我们需要访问您的存储空间。如果拒绝，相关功能将无法使用。",
        requestTip: String = "存储权限：此功能需要存储空间访问权限，用于读取和管理媒体文件，包括照片、音乐和视频等。",
        timeLimitTag: String = AllowPermissionTag,
        deniedMessage: String = defaultMessage,
        allow: () -> Unit,
    ) {
        // On Android 13 and later no request is made at all and allow runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            allow.invoke()
            return
        }
        // The permission list has a single entry, so requestWithPreviewDialog's grant check and
        // request both cover just that permission.
        val permissionParis = PermissionParis(
            name,
            description,
            R.drawable.icon_store,
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            requestTip
        )
        // deniedMessage is named because the next positional slot in the target overload is
        // deniedMessage while this method calls it the same, keeping the argument order explicit.
        requestWithPreviewDialog(
            context, permissionParis, timeLimitTag, deniedMessage = deniedMessage, allow = allow
        )
    }

    /**
     * Fragment overload for the camera; requireActivity throws if the fragment is detached.
     */
    @JvmStatic
    fun useCamera(
        context: Fragment, tag: String = AllowPermissionTag, message: String = defaultMessage, allow: () -> Unit
    ) = useCamera(context.requireActivity(), "相机权限", "为了支持拍照和视频录制功能，我们需要获取您的相机访问权限。如果拒绝，相关功能将无法使用。", "相机权限：此功能需要相机权限支持，主要用于拍摄照片和录制视频。", tag, message, allow)

    /**
     * Activity overload for the camera that supplies the fixed wording so callers pass only tag,
     * message and allow.
     */
    @JvmStatic
    fun useCamera(
        context: FragmentActivity,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) = useCamera(context, "相机权限", "为了支持拍照和视频录制功能，我们需要获取您的相机访问权限。如果拒绝，相关功能将无法使用。", "相机权限：此功能需要相机权限支持，主要用于拍摄照片和录制视频。", tag, message, allow)

    /**
     * Requests CAMERA through the standard preview flow; the tag parameter here is what the other
     * helpers call timeLimitTag.
     */
    @JvmStatic
    fun useCamera(
        context: FragmentActivity,
        name: String = "相机权限",
        description: String = "为了支持拍照和视频录制功能，我们需要获取您的相机访问权限。如果拒绝，相关功能将无法使用。",
        requestTip: String = "相机权限：此功能需要相机权限支持，主要用于拍摄照片和录制视频。",
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) {
        // The camera icon and the caller's wording are what the preview dialog and tip mask
        // display.
        val permissionParis = PermissionParis(
            name,
            description,
            R.drawable.icon_camera,
            listOf(Manifest.permission.CAMERA),
            requestTip
        )
        // Camera has no SDK branching, so every Android version takes the same preview-dialog
        // path.
        requestWithPreviewDialog(context, permissionParis, tag, deniedMessage = message, allow = allow)
    }

    /**
     * Fragment overload for gallery access; its wording mentions photos and videos, while the full
     * overload's own defaults mention photos only.
     */
    @JvmStatic
    fun useGallery(
        context: Fragment,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) = useGallery(context.requireActivity(), "相册权限", "为了支持照片和视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。", "相册权限：此功能需要相册访问权限，用于照片和视频的编辑处理。", tag, message, allow)

    /**
     * Activity overload for gallery access that passes the same photo-and-video wording as the
     * fragment overload.
     */
    @JvmStatic
    fun useGallery(
        context: FragmentActivity,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) = useGallery(context, "相册权限", "为了支持照片和视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。", "相册权限：此功能需要相册访问权限，用于照片和视频的编辑处理。", tag, message, allow)

    /**
     * Requests read access to images and videos on Android 13 and later, or READ_EXTERNAL_STORAGE
     * before that.
     */
    @JvmStatic
    fun useGallery(
        context: FragmentActivity,
        name: String = "相册权限",
        description: String = "为了支持照片编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。",
        requestTip: String = "相册权限：此功能需要相册访问权限，用于照片的编辑处理。",
        timeLimitTag: String = AllowPermissionTag,
        deniedMessage: String = defaultMessage,
        allow: () -> Unit
    ) {
        // On Android 13 and later both media permissions must be granted, because
        // checkAllowPermission and the PermissionX result each require every entry in the list.
        val permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // The photo-album icon is shared with useGalleryVideo.
        val permissionParis = PermissionParis(
            name,
            description,
            R.drawable.icon_photoalbum,
            permissionList,
            requestTip
        )
        // The whole list goes into one preview dialog and one system request, not one request per
        // permission.
        requestWithPreviewDialog(
            context,
            permissionParis,
            timeLimitTag,
            deniedMessage = deniedMessage,
            allow = allow
        )
    }

    /**
     * Fragment overload for video-only gallery access with fixed video wording.
     */
    @JvmStatic
    fun useGalleryVideo(
        context: Fragment,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) = useGalleryVideo(context.requireActivity(), "相册权限", "为了支持视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。", "相册权限：此功能需要相册访问权限，用于视频的编辑处理。", tag, message, allow)

    /**
     * Activity overload for video-only gallery access with the same fixed wording.
     */
    @JvmStatic
    fun useGalleryVideo(
        context: FragmentActivity,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) = useGalleryVideo(context, "相册权限", "为了支持视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。", "相册权限：此功能需要相册访问权限，用于视频的编辑处理。", tag, message, allow)

    /**
     * Like useGallery, but on Android 13 and later it asks only for READ_MEDIA_VIDEO, so image
     * access is not requested.
     */
    @JvmStatic
    fun useGalleryVideo(
        context: FragmentActivity,
        name: String = "相册权限",
        description: String = "为了支持视频编辑功能，我们需要访问您的相册。如果拒绝，相关功能将无法使用。",
        requestTip: String = "相册权限：此功能需要相册访问权限，用于视频的编辑处理。",
        timeLimitTag: String = AllowPermissionTag,
        deniedMessage: String = defaultMessage,
        allow: () -> Unit
    ) {
        // Below Android 13 this falls back to READ_EXTERNAL_STORAGE, the same list useGallery
        // uses, so either helper then grants both kinds of media.
        val permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.READ_MEDIA_VIDEO)
        else listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The icon and wording are what the preview dialog shows for this request.
        val permissionParis = PermissionParis(
            name,
            description,
            R.drawable.icon_photoalbum,
            permissionList,
            requestTip
        )
        // The call passes straight through; the throttle tag defaults to the shared
        // AllowPermissionTag unless the caller supplies one.
        requestWithPreviewDialog(context, permissionParis, timeLimitTag, deniedMessage = deniedMessage, allow = allow)
    }

    /**
     * Fragment overload for location with fixed wording.
     */
    @JvmStatic
    fun useLocation(
        context: Fragment,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) = useLocation(context.requireActivity(), "定位权限", "为了支持位置相关功能，我们需要获取您的位置信息。如果拒绝，相关功能将无法使用。", "定位权限：此功能需要位置信息访问权限，用于获取您当前的地理位置。", tag, message, allow)

    /**
     * Activity overload for location with fixed wording.
     */
    @JvmStatic
    fun useLocation(
        context: FragmentActivity,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) = useLocation(context, "定位权限", "为了支持位置相关功能，我们需要获取您的位置信息。如果拒绝，相关功能将无法使用。", "定位权限：此功能需要位置信息访问权限，用于获取您当前的地理位置。", tag, message, allow)

    /**
     * Requests ACCESS_FINE_LOCATION only; no coarse-location entry is added.
     */
    @JvmStatic
    fun useLocation(
        context: FragmentActivity,
        name: String = "定位权限",
        description: String = "为了支持位置相关功能，我们需要获取您的位置信息。如果拒绝，相关功能将无法使用。",
        requestTip: String = "定位权限：此功能需要位置信息访问权限，用于获取您当前的地理位置。",
        timeLimitTag: String = AllowPermissionTag,
        deniedMessage: String = defaultMessage,
        allow: () -> Unit
    ) {
        // A single-entry list, so a grant means fine location is held.
        val permissionParis = PermissionParis(
            name,
            description,
            R.drawable.icon_orientation,
            listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            requestTip
        )
        // Location has no SDK branching and always takes the preview-dialog path.
        requestWithPreviewDialog(context, permissionParis, timeLimitTag, deniedMessage = deniedMessage, allow = allow)
    }

    /**
     * Convenience overload that fixes canceledOnTouchOutside to false; message lands in the
     * deniedMessage slot.
     */
    @JvmStatic
    fun requestWithPreviewDialog(
        context: FragmentActivity,
        paris: PermissionParis,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) = requestWithPreviewDialog(context, paris, tag, message, false, allow)

    /**
     * Fragment variant of the above; it resolves the activity up front, so the fragment must be
     * attached.
     */
    @JvmStatic
    fun requestWithPreviewDialog(
        context: Fragment,
        paris: PermissionParis,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) = requestWithPreviewDialog(context.requireActivity(), paris, tag, message, false, allow)

    /**
     * Core single-group flow: grant check, throttle check, preview dialog, tip mask with system
     * request, then allow or deniedBlock.
     */
    @JvmStatic
    fun requestWithPreviewDialog(
        context: FragmentActivity,
        paris: PermissionParis,
        timeLimitTag: String = AllowPermissionTag,
        deniedMessage: String = defaultMessage,
        canceledOnTouchOutside: Boolean = false,
        allow: () -> Unit,
    ) {
        // 检查是否已申请权限
        if (checkAllowPermission(context, paris.list)) {
            // Already-granted lists return synchronously without launching the coroutine or
            // showing any dialog.
            allow.invoke()
            return
        }
        // The coroutine is needed because checkIsShowApplyPermission suspends to read the stored
        // time, and lifecycleScope cancels it if the activity is destroyed first.
        context.lifecycleScope.launch {
            // Only outside the throttle window is the user shown the preview dialog; inside it
            // they get the settings prompt.
            if (checkIsShowApplyPermission(context, timeLimitTag)) {
                // The callback's Boolean reports whether the user agreed in the preview dialog.
                PermissionCase.showPreviewDialog(
                    context, paris, canceledOnTouchOutside = canceledOnTouchOutside
                ) {
                    // The mask is created on each callback and shown only when the user agreed,
                    // covering the screen while the system dialog is up.
                    val tipMask = PermissionTipMaskDialog(context, paris)
                    // true means the user agreed in the preview, so the system request follows;
                    // false skips it entirely.
                    if (it) {
                        tipMask.show()
                        // PermissionX is given the same list the grant check used, so allGranted
                        // covers exactly those permissions.
                        PermissionX.init(context)
                            .permissions(paris.list)
                            .request { allGranted, grantedList, _ ->
                                if (allGranted) {
                                    // allow runs only when every permission in the list was
                                    // granted; a partial grant counts as a denial.
                                    allow.invoke()
                                    grantedList.forEach { permission ->
                                        TimeDataSource.updateTime(context, permission)
                                    }
                                } else {
                                    // A system denial stamps the tag's time, so a repeat within
                                    // the window shows the settings dialog.
                                    deniedBlock(context, timeLimitTag, deniedMessage)
                                }
                                // Dismissed on both outcomes so the mask never outlives the
                                // request.
                                tipMask.dismiss()
                            }
                    } else {
                        // Refusing in the preview dialog counts as a denial, so it also starts the
                        // throttle window for this tag.
                        deniedBlock(context, timeLimitTag, deniedMessage)
                    }
                }
            } else {
                // Without a custom action, confirming opens the app's details page in system
                // settings.
                toPermissionSetting(context, paris.description)
            }
        }
    }

    /**
     * 特殊权限申请，直接发起系统申请并在需要时展示说明弹窗
     */
    @JvmStatic
    fun requestSpecialWithPreviewDialog(
        context: FragmentActivity,
        paris: PermissionParis,
        timeLimitTag: String = AllowPermissionTag,
        deniedMessage: String = defaultMessage,
        allow: () -> Unit,
    ) {
        // 检查是否已申请权限
        if (checkAllowPermission(context, paris.list)) {
            // Already-granted lists return synchronously and show nothing.
            allow.invoke()
            return
        }
        // Same throttling as requestWithPreviewDialog, but no PermissionCase preview dialog comes
        // first.
        context.lifecycleScope.launch {
            // Outside the throttle window the system request starts directly; inside it only the
            // settings prompt is shown.
            if (checkIsShowApplyPermission(context, timeLimitTag)) {
                // This dialog is shown only if PermissionX calls the explain callback.
                val previewDialog = ManageExternalPreviewDialog(context, paris)
                val tipMask = PermissionTipMaskDialog(context, paris)
                // Unlike requestWithPreviewDialog, the mask is shown before the system request
                // starts.
                tipMask.show()
                // The request goes to PermissionX right after the mask, without waiting for any
                // user confirmation.
                PermissionX.init(context)
                    .permissions(paris.list)
                    .onExplainRequestReason { scope, _ ->
                        tipMask.show()
                        // The reason dialog is handed to PermissionX's scope, so continuing or
                        // cancelling from it is PermissionX's flow, not this method's.
                        scope.showRequestReasonDialog(previewDialog)
                        // Closing the reason dialog also hides the mask, even if the request
                        // result has not yet arrived.
                        previewDialog.setOnDismissListener {
                            tipMask.dismiss()
                        }
                    }
                    .request { allGranted, grantedList, _ ->
                        if (allGranted) {
                            // allow needs every permission in paris.list to be granted.
                            allow.invoke()
                            grantedList.forEach { permission ->
                                TimeDataSource.updateTime(context, permission)
                            }
                        } else {
                            // A partial or full denial stamps the throttle time and shows the
                            // toast.
                            deniedBlock(context, timeLimitTag, deniedMessage)
                        }
                        // The mask is dismissed after every result.
                        tipMask.dismiss()
                    }
            } else {
                toPermissionSetting(context, paris.description)
            }
        }
    }


    /**
     * 跳转到系统权限设置页面
     * @param msg 提示语
     * @param toSetting 自定义跳转系统权限操作。
     */
    private fun toPermissionSetting(context: Context, msg: String, toSetting: (() -> Unit)? = null) {
        // Explains the need for the permission with msg and offers a way to settings.
        val dialog = PermissionAfterDialog(context, msg)
        // The dialog is shown before the listener is attached; the listener only fires on confirm,
        // so this order does not lose a click.
        dialog.show()
        // When toSetting is given it returns Unit, which is not null, so the elvis branch runs
        // only when toSetting itself is null.
        dialog.setConfirmListener {
            // When toSetting is null, jumpPermissionSetting opens the app details settings page.
            toSetting?.invoke() ?: jumpPermissionSetting(context)
        }
    }

    /**
     * 权限申请失败，跳转到系统权限设置页面
     */
    private fun jumpPermissionSetting(context: Context) {
        // 权限不足，跳转到系统权限设置页面
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
        // NEW_TASK is required because the context here may not be an Activity, and starting an
        // activity from a non-Activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Opens the app details settings page for this package, where the user can toggle its
        // permissions.
        context.startActivity(intent)
    }

    /**
     * 权限申请失败处理逻辑
     */
    private fun deniedBlock(context: Context, tag: String, message: String) {
        // 更新申请时间
        saveCurrentPermissionApplyTime(context, tag)
        // The toast uses the caller's message; the log line below is the same for every denial.
        ToastUtils.showLong(message)
        // Logged as an error so denials show up in the logs.
        LogUtils.e("权限申请失败，请检查AndroidManifest是否正确声明")
    }

    /**
     * 检查是否已经对申请的权限列表全部允许授权
     */
    private fun checkAllowPermission(context: Context, list: List<String>): Boolean {
        // Short-circuits on the first permission that is not granted; an empty list passes and
        // returns true.
        list.forEach {
            if (ActivityCompat.checkSelfPermission(
                    context, it
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // A single ungranted entry makes the whole list count as not granted.
                return false
            }
        }
        // Reached only when every entry is granted, including the empty-list case.
        return true
    }

    /**
     * 检测是否尝试再次申请权限
     */
    private suspend fun checkIsShowApplyPermission(context: Context, tag: String): Boolean {
        // Reads the time stored under the tag by deniedBlock; grant times are stored under
        // permission names and are not read here.
        val lastRequestTime = TimeDataSource.getTimeStream(context, tag)
        // Wall-clock milliseconds, the same unit the window is measured in.
        val curTime = System.currentTimeMillis()
        // 调试包间隔 5 秒，正式包间隔 10 分钟
        val timeLimit =
            if (AppUtils.isAppDebug()) 5000 else 600000
        // The comparison is strict. With a 5000 ms window, last 1000000 and now 1004000 give 4000,
        // so it returns false; at now 1006000 the gap is 6000 and it returns true.
        val canRequest = curTime - lastRequestTime > timeLimit
        // Logs the stored time, current time, window and decision for each check.
        LogUtils.d(
            "最后拒绝时间:$lastRequestTime",
            "当前:$curTime",
            "当前间隔:$timeLimit",
            "是否申请权限：$canRequest"
        )
        // false routes callers to toPermissionSetting instead of prompting again.
        return canRequest
    }

    /**
     * 存储媒体申请权限时间
     */
    private fun saveCurrentPermissionApplyTime(context: Context, tag: String) =
        TimeDataSource.updateTime(context, tag)

    /**
     * 获取对应权限对应的文案，多个权限皆属一组，取最后一项
     */
    @JvmStatic
    fun getPreviewDialogContent(permission: String): PermissionParis {
        // PermissionCase's predefined list is searched; if several entries contain the permission,
        // the last one wins.
        val parisList = PermissionCase.permissionParis
        // Returns a whole group, so asking for one permission may request all of that group's
        // permissions.
        val foundItem = parisList.lastOrNull { it.list.contains(permission) }
        // Unknown permissions get generic wording, icon 0 and a list holding just that permission.
        return foundItem ?: PermissionParis("权限申请", "该功能需要您授权后正常运行", 0, listOf(permission))
    }

    /**
     * Multi-permission entry: each permission is mapped to its group and requested group by group.
     */
    @JvmStatic
    fun invoke(
        context: FragmentActivity,
        permissions: List<String>,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) {
        // 检查是否已申请权限
        if (checkAllowPermission(context, permissions)) {
            // All granted means allow runs synchronously with no dialogs.
            allow.invoke()
            return
        }
        // Two permissions from one group yield two identical entries; the second step's own grant
        // check then passes once the first granted the group, so the chain simply moves on.
        val parisList = permissions.map {
            getPreviewDialogContent(it)
        }
        // The multi overload checks the grants again before starting the chain.
        requestWithPreviewDialogMulti(context, parisList, tag, message, false, allow)
    }

    /**
     * Fragment overload: it checks grants with requireContext and requests with requireActivity,
     * so the fragment must be attached.
     */
    @JvmStatic
    fun invoke(
        context: Fragment,
        permissions: List<String>,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) {
        // 检查是否已申请权限
        if (checkAllowPermission(context.requireContext(), permissions)) {
            // Already granted, so allow runs immediately.
            allow.invoke()
            return
        }
        // Each permission is mapped to its group content, as in the activity overload.
        val parisList = permissions.map {
            getPreviewDialogContent(it)
        }
        // Hands the group list to the chained requester with canceledOnTouchOutside false.
        requestWithPreviewDialogMulti(context.requireActivity(), parisList, tag, message, false, allow)
    }

    /**
     * Same behaviour as the list-taking invoke overload, under a more explicit name.
     */
    @JvmStatic
    fun requestWithPreviewDialogMulti(
        context: FragmentActivity,
        permissions: List<String>,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) {
        // 检查是否已申请权限
        if (checkAllowPermission(context, permissions)) {
            // Already granted, so allow runs without dialogs.
            allow.invoke()
            return
        }
        // Each permission is mapped to its predefined group, or to generic content when none
        // matches.
        val parisList = permissions.map {
            getPreviewDialogContent(it)
        }
        // Starts the sequential per-group requests.
        requestWithPreviewDialogMulti(context, parisList, tag, message, false, allow)
    }

    /**
     * Fragment variant; requireContext and requireActivity both throw if the fragment is detached.
     */
    @JvmStatic
    fun requestWithPreviewDialogMulti(
        context: Fragment,
        permissions: List<String>,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) {
        // 检查是否已申请权限
        if (checkAllowPermission(context.requireContext(), permissions)) {
            // Already granted, so allow runs immediately.
            allow.invoke()
            return
        }
        // Each permission is mapped to its group content.
        val parisList = permissions.map {
            getPreviewDialogContent(it)
        }
        // Chained request using the fragment's activity.
        requestWithPreviewDialogMulti(context.requireActivity(), parisList, tag, message, false, allow)
    }

    /**
     * Requests a single permission with group wording, looked up through getPreviewDialogContent.
     */
    @JvmStatic
    fun requestWithPreviewDialog(
        context: FragmentActivity,
        permission: String,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) {
        // 检查是否已申请权限
        if (checkAllowPermission(context, listOf(permission))) {
            // Already granted, so allow runs synchronously.
            allow.invoke()
            return
        }
        // The looked-up group may list more permissions than the one asked for, and the whole
        // group is requested.
        requestWithPreviewDialogMulti(context, listOf(getPreviewDialogContent(permission)), tag, message, false, allow)
    }

    /**
     * Forwards an already-built PermissionParis list to the chained requester with outside-touch
     * cancelling off.
     */
    @JvmStatic
    fun requestWithPreviewDialogMulti2(
        context: FragmentActivity,
        paris: List<PermissionParis>,
        tag: String = AllowPermissionTag,
        message: String = defaultMessage,
        allow: () -> Unit
    ) {
        // Named arguments keep allow in the trailing slot after the fixed canceledOnTouchOutside.
        requestWithPreviewDialogMulti(context, paris, tag, message, canceledOnTouchOutside = false, allow = allow)
    }

    /**
     * 批量权限申请
     */
    @JvmStatic
    fun requestWithPreviewDialogMulti(
        context: FragmentActivity,
        paris: List<PermissionParis>,
        timeLimitTag: String = AllowPermissionTag,
        deniedMessage: String = defaultMessage,
        canceledOnTouchOutside: Boolean = false,
        allow: () -> Unit,
    ) {
        // 检查是否已申请权限
        val permissionList = mutableListOf<String>()
        // The flattened list covers every group, so allow runs immediately only when all groups
        // are already granted; an empty paris list also takes this path, so paris[0] is never read
        // for it.
        paris.forEach { permissionList.addAll(it.list) }
        // Beyond this point paris has at least one entry, because an empty list would have
        // returned above.
        if (checkAllowPermission(context, permissionList)) {
            // Already granted, so allow runs with no chain and no dialogs.
            allow.invoke()
            return
        }
        // Shared by the closures below; it always points at the group most recently requested.
        var index = 0
        // 定义递归函数 requestNextPermission
        fun requestNextPermission() {
            // Incremented before the bounds check. With two groups, the first callback moves index
            // to 1 and requests paris[1], and the second moves it to 2, which equals size, so
            // allow runs.
            index++
            if (index < paris.size) {
                // Each step is a full requestWithPreviewDialog, with its own grant check, throttle
                // check and preview dialog.
                requestWithPreviewDialog(
                    context,
                    paris[index],
                    timeLimitTag,
                    deniedMessage,
                    canceledOnTouchOutside
                ) {
                    // The next step starts only from this step's allow callback, so any denial or
                    // throttled step ends the chain and the caller's allow never runs.
                    requestNextPermission()
                }
            } else {
                // Reached only after every group in paris has passed its own step.
                allow.invoke()
            }
        }
        // Starts the chain with paris[0]; the method returns before the user answers, and later
        // steps run from callbacks.
        requestWithPreviewDialog(context, paris[index], timeLimitTag, deniedMessage, canceledOnTouchOutside) {
            // 在第一个权限请求完成后，递归请求下一个
            requestNextPermission()
        }
    }

}
