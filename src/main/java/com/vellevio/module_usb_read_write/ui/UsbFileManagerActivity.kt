/*
 * Hosts a USB drive file browser: it forwards button, menu, click and search input to
 * UsbFileManagerViewModel, and redraws itself through the internal update methods and
 * handleUiEvent, which are driven by a ViewModelObservers block collected while the activity is
 * STARTED. onCreate must assign binding and model, build the adapter and attach listeners before
 * observation starts, since every update method reads those fields. Dialogs, pickers and sharing
 * are started here, and their results go back to the model. The only dialog state kept across
 * calls is progressDialog, which the operation-state renderer creates, reuses and dismisses.
 */
package com.vellevio.module_usb_read_write.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.hardware.usb.UsbDevice
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.vellevio.module_usb_read_write.R
import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.databinding.ActivityUsbFileManagerBinding
import com.vellevio.module_usb_read_write.model.UsbFileInfo
import com.vellevio.module_usb_read_write.share.UsbShareHelper
import com.vellevio.module_usb_read_write.ui.adapter.UsbFileListAdapter
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.OperationState
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.PageState
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.SearchScope
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.SortBy
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.SortOrder
import com.vellevio.module_usb_read_write.ui.UsbFileManagerViewModel.UiEvent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * USB 资源管理器 Activity
 *
 * 功能：
 * - USB 设备选择（多设备时弹窗让用户选择）
 * - 文件浏览、面包屑导航
 * - 文件选择/操作：剪切/复制/粘贴/删除/重命名/新建文件夹/新建文件
 * - FAB 快捷菜单（加号按钮）
 * - 搜索（工具栏搜索按钮，支持本地/全局搜索范围切换）
 * - 排序（工具栏排序按钮）
 * - 文件信息、图片预览、打开方式与分享
 * - 拷贝到手机、从手机拷贝（支持单个/多个文件选择）
 * - 安全弹出 USB
 * - 选择拷贝文件夹（用 ACTION_OPEN_DOCUMENT_TREE）
 * - 空间占用 / 设备信息显示
 * - 操作进度弹窗
 * - 无权限、连接中、错误等状态页
 *
 * 注意：所有业务逻辑委托给 UsbFileManagerViewModel，Activity 只负责 UI 事件分发和渲染。
 */
class UsbFileManagerActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any setup method runs; internal so collaborators in this module (such
     * as the observer block given this activity) can reach it. Reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityUsbFileManagerBinding
    /**
     * ViewModelProvider(this) returns the same instance after a configuration change, so model
     * state outlives a recreated activity.
     */
    internal lateinit var model: UsbFileManagerViewModel
    /**
     * Created in setupRecyclerView; updateVisibleFiles and updateSearchMode call it, so
     * observation must not start before that setup.
     */
    internal lateinit var fileAdapter: UsbFileListAdapter

    // 拷贝进度弹窗引用（用于更新文字）
    private var progressDialog: AlertDialog? = null

    // 文件选择器（拷贝文件到 USB）
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let { model.copyFileFromPhone(this, it) }
        }

    /**
     * Like the other launchers, it is registered at construction, because result launchers must be
     * registered before the activity reaches STARTED. An empty list (the user cancelled) is
     * ignored, and the model is not called.
     */
    private val multiFilePickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris: List<Uri> ->
            if (uris.isNotEmpty()) model.copyFilesFromPhone(this, uris)
        }

    // 文件夹树选择器（加载默认拷贝路径）
    // 选择后通过 model.onSaveTreeUriSelected() 委托给 ViewModel 统一处理
    private val saveTreeLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri: Uri? ->
            uri?.let { model.onSaveTreeUriSelected(this, it) }
        }

    /**
     * Order matters: the manager is initialised before listening starts, binding exists before
     * setContentView and every setup step, and observeViewModel runs last so the first emissions
     * find the views and adapter ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context is passed so the manager holds no reference to this activity.
        UsbDriveManager.init(applicationContext)
        // 进入文件管理器时开启 USB Host 广播监听
        UsbDriveManager.startUsbHostListening()
        // Inflated before setContentView because every setup method below reads binding.
        binding = ActivityUsbFileManagerBinding.inflate(layoutInflater)
        model = ViewModelProvider(this)[UsbFileManagerViewModel::class.java]

        setContentView(binding.root)
        setupToolbar()
        setupRecyclerView()
        setupClickListeners()
        setupSearchBar()
        setupBackPress()
        // Started last so that updatePageState and the other renderers never see an uninitialised
        // adapter.
        observeViewModel()
    }

    /**
     * The progress dialog is dismissed so its window does not outlive the activity.
     */
    override fun onDestroy() {
        progressDialog?.dismiss()
        // 离开文件管理器时停止 USB Host 广播监听
        if (isFinishing) {
            UsbDriveManager.stopUsbHostListening()
        }
        super.onDestroy()
    }

    // ─────────────────────────────────────────────
    // 菜单
    // ─────────────────────────────────────────────

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_usb_file_manager, menu)
        return true
    }

    /**
     * Re-run whenever invalidateOptionsMenu is called from updatePageState, updateSearchMode or
     * updateSelectionUI. For example, LOADING and not searching shows search, sort, eject and save
     * location; duplicate also needs selection mode; any search hides all but help.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // 根据当前状态动态显示/隐藏菜单项
        val showForFileList = model.pageState.value == PageState.FILE_LIST ||
                model.pageState.value == PageState.LOADING
        val isSearch = model.isSearchMode.value
        menu.findItem(R.id.action_search)?.isVisible = showForFileList && !isSearch
        menu.findItem(R.id.action_sort)?.isVisible = showForFileList && !isSearch
        menu.findItem(R.id.action_eject)?.isVisible = showForFileList && !isSearch
        menu.findItem(R.id.action_save_location)?.isVisible = showForFileList && !isSearch
        // Help is the only item that stays visible in search mode and on status pages.
        menu.findItem(R.id.action_help)?.isVisible = true  // 帮助总是显示
        // 复制仅在选择模式下显示
        val inSelection = model.isSelectionMode.value
        menu.findItem(R.id.action_duplicate)?.isVisible = showForFileList && inSelection && !isSearch
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Handled ids return true; any other id, including ones this menu does not know, falls through
     * to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> model.enterSearchMode()
            R.id.action_sort -> showSortDialog()
            R.id.action_eject -> model.safeDismount()
            R.id.action_duplicate -> model.duplicateSelected()
            R.id.action_save_location -> showSaveLocationChooser()
            R.id.action_help -> showHelpDialog()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    // ─────────────────────────────────────────────
    // 初始化
    // ─────────────────────────────────────────────

    private fun setupToolbar() {
        // The toolbar's up arrow is wired to handleBackPress, so it behaves like the system back
        // key instead of finishing outright.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { handleBackPress() }
    }

    /**
     * The adapter gets a ThumbnailDecoder and the two click handlers below as function references,
     * so list taps route into handleFileClick and handleFileLongClick.
     */
    private fun setupRecyclerView() {
        fileAdapter = UsbFileListAdapter(
            this,
            ThumbnailDecoder(),
            ::handleFileClick,
            ::handleFileLongClick
        )
        binding.rvFiles.adapter = fileAdapter
        binding.rvFiles.layoutManager = LinearLayoutManager(this)
        binding.rvFiles.addItemDecoration(
            DividerItemDecoration(binding.rvFiles.context, LinearLayoutManager.VERTICAL)
        )
    }

    /**
     * Each button only calls the model; the resulting state comes back through the observers
     * rather than being applied here.
     */
    private fun setupClickListeners() {
        // 状态页按钮
        binding.btnRetry.setOnClickListener { model.loadFiles() }
        // Tied to the permission-denied status page; the result is expected to arrive through
        // UsbDriveManager, not through this activity.
        binding.btnRequestPermission.setOnClickListener { UsbDriveManager.requestPermission() }

        // 安全弹出
        binding.btnSafeEject.setOnClickListener { model.safeDismount() }

        // 选择模式底栏
        binding.btnSelectAll.setOnClickListener {
            // When everything is already selected, the button leaves selection mode entirely
            // rather than clearing the selection and staying in the mode.
            if (model.allSelected) model.exitSelectionMode() else model.selectAll()
        }
        binding.btnCut.setOnClickListener { model.cutSelected() }
        // The activity is passed as the Context the model needs for copying to phone storage.
        binding.btnCopyToPhone.setOnClickListener { model.copySelectedToPhone(this) }
        // The delete itself is only triggered from showDeleteConfirmDialog, which appears when a
        // ConfirmDelete event reaches handleUiEvent.
        binding.btnDelete.setOnClickListener { model.requestDelete() }

        // 粘贴条
        binding.btnPaste.setOnClickListener { model.pasteFiles() }
        binding.btnClearClipboard.setOnClickListener { model.clearClipboard() }

        // FAB
        binding.fabAdd.setOnClickListener { showFabMenu() }
    }

    /**
     * The clear button empties the field and also pushes an empty query to the model explicitly.
     */
    private fun setupSearchBar() {
        binding.btnSearchExit.setOnClickListener { model.exitSearchMode() }
        binding.ivSearchClear.setOnClickListener {
            binding.etSearch.text.clear()
            model.updateSearchQuery("")
        }
        // Typing is forwarded by SearchQueryWatcher, which receives the binding and this activity.
        binding.etSearch.addTextChangedListener(SearchQueryWatcher(binding, this))
        // Only the IME search action is consumed, and it just hides the keyboard, since the query
        // is already sent as the user types; other actions return false and keep their default
        // handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                true
            } else false
        }

        // 搜索范围切换
        binding.btnSearchScopeLocal.setOnClickListener {
            // Both scope buttons update the model and recolour the buttons at once, without
            // waiting for an observer.
            model.setSearchScope(SearchScope.LOCAL)
            updateSearchScopeButtons(SearchScope.LOCAL)
        }
        binding.btnSearchScopeGlobal.setOnClickListener {
            model.setSearchScope(SearchScope.GLOBAL)
            updateSearchScopeButtons(SearchScope.GLOBAL)
        }
    }

    private fun setupBackPress() {
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
    }

    private fun observeViewModel() {
        // repeatOnLifecycle cancels the ViewModelObservers block when the activity drops below
        // STARTED and runs it again on restart, so no rendering happens while stopped.
        lifecycleScope.launch {
            // 在 STARTED 状态下收集 ViewModel 的状态与事件
            repeatOnLifecycle(
                Lifecycle.State.STARTED,
                ViewModelObservers(this@UsbFileManagerActivity)
            )
        }
    }

    // ─────────────────────────────────────────────
    // UI 更新方法
    // ─────────────────────────────────────────────

    internal fun updatePageState(state: PageState) {
        // LOADING counts as file list for the device card and breadcrumb, so they stay visible
        // during a reload, while the list and empty views need FILE_LIST. Example: FILE_LIST,
        // empty files, search mode with query "a" shows viewSearchEmpty only; with a blank query
        // neither empty view shows.
        val isFileList = state == PageState.FILE_LIST || state == PageState.LOADING
        val isFileListOnly = state == PageState.FILE_LIST
        binding.viewDisconnected.isVisible = state == PageState.DISCONNECTED
        binding.viewConnecting.isVisible = state == PageState.CONNECTING
        binding.viewPermissionDenied.isVisible = state == PageState.PERMISSION_DENIED
        binding.viewLoading.isVisible = state == PageState.LOADING
        binding.viewError.isVisible = state == PageState.ERROR
        binding.rvFiles.isVisible = isFileListOnly && model.visibleFiles.value.isNotEmpty()
        binding.viewEmptyFolder.isVisible =
            isFileListOnly && model.visibleFiles.value.isEmpty() && !model.isSearchMode.value
        binding.viewSearchEmpty.isVisible =
            isFileListOnly && model.visibleFiles.value.isEmpty() &&
            model.isSearchMode.value && model.searchQuery.value.isNotBlank()
        // The device card, breadcrumb and its divider are all hidden during search, where the list
        // is no longer one folder.
        binding.cardDeviceInfo.isVisible = isFileList && !model.isSearchMode.value
        binding.scrollBreadcrumb.isVisible = isFileList && !model.isSearchMode.value
        binding.dividerBreadcrumb.isVisible = isFileList && !model.isSearchMode.value
        binding.viewSearchBar.isVisible = model.isSearchMode.value
        // FAB：仅在主文件列表且非选择、非搜索模式显示
        binding.fabAdd.isVisible =
            isFileListOnly && !model.isSelectionMode.value && !model.isSearchMode.value

        // Search mode wins over the page state for the title; FILE_LIST and LOADING fall to the
        // else branch and show the current folder name.
        when {
            model.isSearchMode.value -> binding.toolbar.title = getString(R.string.usb_search)
            state == PageState.DISCONNECTED -> binding.toolbar.title = getString(R.string.usb_file_manager_title)
            state == PageState.CONNECTING -> binding.toolbar.title = getString(R.string.usb_connecting_title)
            state == PageState.PERMISSION_DENIED -> binding.toolbar.title = getString(R.string.usb_permission_denied_title)
            state == PageState.ERROR -> binding.toolbar.title = getString(R.string.usb_error_title)
            else -> binding.toolbar.title = buildToolbarTitle()
        }

        // Asks the system to call onPrepareOptionsMenu again so menu items follow the new state.
        invalidateOptionsMenu()
    }

    /**
     * Repeats the search-related visibility rules of updatePageState so a change of the search
     * flag alone can be rendered; the two methods must be kept in step.
     */
    internal fun updateSearchMode(inSearch: Boolean) {
        val isFileList = model.pageState.value == PageState.FILE_LIST ||
                model.pageState.value == PageState.LOADING

        binding.viewSearchBar.isVisible = inSearch
        binding.cardDeviceInfo.isVisible = isFileList && !inSearch
        binding.scrollBreadcrumb.isVisible = isFileList && !inSearch
        binding.dividerBreadcrumb.isVisible = isFileList && !inSearch
        // Requires FILE_LIST exactly, so the FAB stays hidden during LOADING.
        binding.fabAdd.isVisible = !inSearch && !model.isSelectionMode.value && model.pageState.value == PageState.FILE_LIST
        binding.toolbar.title = if (inSearch) getString(R.string.usb_search) else buildToolbarTitle()

        // Focus is requested before the delayed showKeyboard call, which then targets the focused
        // field.
        if (inSearch) {
            binding.etSearch.requestFocus()
            showKeyboard(binding.etSearch)
            // 进入搜索默认‘本地’范围
            updateSearchScopeButtons(SearchScope.LOCAL)
        } else {
            // Leaving search wipes the typed query and turns off the relative path column in the
            // adapter.
            binding.etSearch.text.clear()
            hideKeyboard()
            fileAdapter.setShowSearchPath(false)
        }
        invalidateOptionsMenu()
    }

    /**
     * Submits the list first, then turns on relative paths only for a GLOBAL search, where results
     * can come from many folders.
     */
    internal fun updateVisibleFiles(files: List<UsbFileInfo>) {
        fileAdapter.submitList(files)
        // 全局搜索时显示相对路径
        val isGlobalSearch = model.isSearchMode.value && model.searchScope.value == SearchScope.GLOBAL
        fileAdapter.setShowSearchPath(isGlobalSearch)

        // Example: files empty, not searching shows the empty-folder view; files empty, searching
        // with a blank query shows neither empty view, just a hidden list.
        val isSearchEmpty = files.isEmpty() && model.isSearchMode.value &&
                model.searchQuery.value.isNotBlank()
        val isFolderEmpty = files.isEmpty() && !model.isSearchMode.value

        // Unlike updatePageState, visibility here needs FILE_LIST, so emissions during LOADING
        // keep the list and empty views hidden.
        val isFileList = model.pageState.value == PageState.FILE_LIST
        binding.rvFiles.isVisible = isFileList && files.isNotEmpty()
        binding.viewEmptyFolder.isVisible = isFileList && isFolderEmpty
        binding.viewSearchEmpty.isVisible = isFileList && isSearchEmpty
    }

    /**
     * Active scope gets the primary colour for text and outline, the other gets the hint colour,
     * so exactly one button looks selected.
     */
    private fun updateSearchScopeButtons(scope: SearchScope) {
        val activeColor = getColor(R.color.usb_primary)
        val inactiveColor = getColor(R.color.usb_text_hint)
        binding.btnSearchScopeLocal.apply {
            setTextColor(if (scope == SearchScope.LOCAL) activeColor else inactiveColor)
            strokeColor = ColorStateList.valueOf(
                if (scope == SearchScope.LOCAL) activeColor else inactiveColor)
        }
        binding.btnSearchScopeGlobal.apply {
            setTextColor(if (scope == SearchScope.GLOBAL) activeColor else inactiveColor)
            strokeColor = ColorStateList.valueOf(
                if (scope == SearchScope.GLOBAL) activeColor else inactiveColor)
        }

    }

    /**
     * "/" maps to the root label; otherwise the last segment is used, e.g. "/DCIM/Camera" gives
     * "Camera".
     */
    private fun buildToolbarTitle(): String {
        val path = model.getCurrentPath()
        return if (path == "/") getString(R.string.usb_root_path) else path.substringAfterLast('/')
    }

    /**
     * A null info leaves the previous texts and bar in place.
     */
    internal fun updateDeviceInfo(info: UsbFileManagerViewModel.DeviceInfo?) {
        if (info == null) return
        binding.tvDeviceLabel.text = info.label
        binding.tvStorageInfo.text =
            getString(R.string.usb_label_space, info.readableUsed, info.readableTotal)
        binding.progressStorage.progress = info.usagePercent
        // Thresholds are inclusive and checked from high to low: 95 and 90 are critical, 80 and 75
        // are warning, 74 is normal.
        val barColor = when {
            info.usagePercent >= 90 -> getColor(R.color.usb_storage_bar_critical)
            info.usagePercent >= 75 -> getColor(R.color.usb_storage_bar_warning)
            else -> getColor(R.color.usb_storage_bar_normal)
        }
        binding.progressStorage.setIndicatorColor(barColor)
    }

    /**
     * Rebuilds the whole trail each time. Crumbs are full paths and each label is the last
     * segment, e.g. ["/", "/DCIM", "/DCIM/Camera"] becomes root › DCIM › Camera, with only the
     * last item highlighted.
     */
    internal fun updateBreadcrumb(crumbs: List<String>) {
        binding.breadcrumbContainer.removeAllViews()
        if (crumbs.isEmpty()) return
        crumbs.forEachIndexed { i, path ->
            val label = if (path == "/") getString(R.string.usb_root_path) else path.substringAfterLast('/')
            val tv = TextView(this).apply {
                text = label
                textSize = 13f
                // Converts 12dp and 6dp to pixels with the screen density, e.g. 36 and 18 px at
                // density 3.
                val pH = (12 * resources.displayMetrics.density).toInt()
                val pV = (6 * resources.displayMetrics.density).toInt()
                setPadding(pH, pV, pH, pV)
                setBackgroundResource(R.drawable.bg_usb_breadcrumb_item)
                // Activated state lets the item background draw the current level differently.
                isActivated = i == crumbs.lastIndex
                setTextColor(
                    if (i == crumbs.lastIndex) getColor(R.color.usb_primary)
                    else getColor(R.color.usb_text_secondary)
                )
                setOnClickListener {
                    // Tapping the current (last) crumb does nothing; earlier crumbs navigate to
                    // their full path.
                    if (i < crumbs.lastIndex) model.navigateTo(path)
                }
            }
            binding.breadcrumbContainer.addView(tv)
            // 分隔符（除最后一个）
            if (i < crumbs.lastIndex) {
                // Separators are plain text views added only between crumbs, never after the last
                // one.
                val sep = TextView(this).apply {
                    text = " › "
                    textSize = 13f
                    setTextColor(getColor(R.color.usb_text_hint))
                }
                binding.breadcrumbContainer.addView(sep)
            }
        }
        // 自动滚动到最右（最新层级）
        binding.scrollBreadcrumb.post {
            binding.scrollBreadcrumb.fullScroll(View.FOCUS_RIGHT)
        }
    }

    /**
     * Shows the action bar, hides the FAB, and swaps the toolbar title to a selected count.
     * Leaving selection restores the folder title and re-enables copy to phone.
     */
    internal fun updateSelectionUI(isSelectionMode: Boolean, selectedCount: Int) {
        binding.bottomActionBar.isVisible = isSelectionMode
        binding.fabAdd.isVisible = !isSelectionMode && !model.isSearchMode.value &&
                model.pageState.value == PageState.FILE_LIST
        if (isSelectionMode) {
            // The label follows model.allSelected, matching the toggle in the select-all listener.
            binding.btnSelectAll.text = if (model.allSelected)
                getString(R.string.usb_deselect_all)
            else
                getString(R.string.usb_select_all)
            binding.toolbar.title = getString(R.string.usb_selected_count, selectedCount)
            // Subtitle is cleared so only the count shows while selecting.
            binding.toolbar.subtitle = ""
            // 若仅选中文件夹，"拷贝到手机"不可用
            val foldersOnly = model.hasOnlyFoldersSelected
            // Folders-only selections disable copying to the phone and dim the button to 40% to
            // show it.
            binding.btnCopyToPhone.isEnabled = !foldersOnly
            binding.btnCopyToPhone.alpha = if (foldersOnly) 0.4f else 1f
        } else {
            binding.toolbar.title = buildToolbarTitle()
            // 退出选择模式时恢复状态
            binding.btnCopyToPhone.isEnabled = true
            binding.btnCopyToPhone.alpha = 1f
        }
        invalidateOptionsMenu()
    }

    /**
     * Idle, Success and Failed all close the dialog and drop the reference, so the next Running
     * creates a fresh one; messages for Success or Failed are not shown here.
     */
    internal fun updateOperationState(state: OperationState) {
        when (state) {
            is OperationState.Idle -> {
                progressDialog?.dismiss()
                progressDialog = null
            }
            is OperationState.Running -> {
                showOrUpdateProgressDialog(state.title, state.progress, state.total)
            }
            is OperationState.Success -> {
                progressDialog?.dismiss()
                progressDialog = null
            }
            is OperationState.Failed -> {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
    }

    /**
     * The banner shows whenever the clipboard holds entries and states their count; an empty list
     * hides it.
     */
    internal fun updatePasteBanner(clipboard: List<UsbFileInfo>) {
        val hasClip = clipboard.isNotEmpty()
        binding.viewPasteBanner.isVisible = hasClip
        if (hasClip) {
            binding.tvPasteBannerInfo.text = getString(R.string.usb_paste_banner, clipboard.size)
        }
    }

    // ─────────────────────────────────────────────
    // UI 事件处理
    // ─────────────────────────────────────────────

    internal fun handleUiEvent(event: UiEvent) {
        when (event) {
            is UiEvent.ShowToast -> Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
            is UiEvent.ConfirmDelete -> showDeleteConfirmDialog(event.count)
            is UiEvent.ShowSortDialog -> showSortDialog()
            is UiEvent.OpenFilePicker -> filePickerLauncher.launch("*/*")
            is UiEvent.OpenMultipleFilesPicker -> multiFilePickerLauncher.launch(arrayOf("*/*"))
            // ── 多设备选择 ───────────────────────────────────────────────
            is UiEvent.ShowUsbDevicePicker -> showUsbDevicePicker(event.devices)
            // ── 对话框 ───────────────────────────────────────────────────
            is UiEvent.ShowNewFolderDialog -> showNewFolderDialog()
            is UiEvent.ShowNewFileDialog -> showNewFileDialog()
            is UiEvent.ShowFileInfo -> showFileInfoDialog(event.file)
            is UiEvent.ShowFabMenu -> showFabMenu()
            is UiEvent.ShowRenameDialog -> showRenameDialog(event.file)
            is UiEvent.ShowImagePreview -> showImagePreviewDialog(event.file)
        }
    }

    /**
     * 显示 USB 设备选择列表（多台 USB 设备同时连接时）
     */
    private fun showUsbDevicePicker(
        devices: List<UsbDevice>
    ) {
        // An empty device list shows nothing. Labels fall back from product name, to manufacturer
        // plus device name, to device name, to "USB". IDs are printed as decimal integers, e.g. "·
        // VID:1234 PID:5678".
        if (devices.isEmpty()) return
        val names = devices.map { device ->
            val label = when {
                !device.productName.isNullOrBlank() -> device.productName!!
                !device.manufacturerName.isNullOrBlank() -> "${device.manufacturerName} ${device.deviceName}"
                else -> device.deviceName ?: "USB"
            }
            "$label · VID:${device.vendorId} PID:${device.productId}"
        }
        // Item order matches devices, so which indexes the chosen device directly. Picking an item
        // dismisses without calling the cancel listener, so only the negative button, back or an
        // outside tap report cancellation.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.usb_choose_device_title)
            .setItems(names.toTypedArray()) { _, which ->
                UsbDriveManager.selectUsbDevice(devices[which])
            }
            .setNegativeButton(R.string.usb_cancel) { _, _ ->
                UsbDriveManager.cancelUsbDeviceSelection()
            }
            .setOnCancelListener {
                // Covers back or an outside tap so the manager is told the choice was abandoned
                // even without the Cancel button.
                UsbDriveManager.cancelUsbDeviceSelection()
            }
            .show()
    }

    /**
     * 显示"选择拷贝文件夹"选项（从工具栏菜单进入）
     */
    private fun showSaveLocationChooser() {
        // Index 0 opens the tree picker with no starting location, and its result reaches the
        // model through saveTreeLauncher; index 1 clears the saved folder directly.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.usb_save_location_menu)
            .setItems(arrayOf(
                getString(R.string.usb_choose_save_folder),
                getString(R.string.usb_clear_save_folder)
            )) { _, which ->
                when (which) {
                    0 -> saveTreeLauncher.launch(null)
                    1 -> model.clearSaveFolder(this)
                }
            }
            .show()
    }

    /** 显示帮助说明对话框 */
    private fun showHelpDialog() {
        // Plain information dialog; the confirm button has no listener and only dismisses.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.usb_help_title)
            .setMessage(R.string.usb_help_message)
            .setPositiveButton(R.string.usb_confirm, null)
            .show()
    }

    /** 根据文件扩展名推断 MIME（交给系统 [MimeTypeMap] 解析；未命中时为 null） */
    private fun mimeForFileName(name: String): String? {
        // Text after the last dot, lower-cased: "Photo.JPG" gives "jpg", "a.tar.gz" gives "gz",
        // and a name without a dot gives an empty extension.
        val ext = name.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
    }

    /**
     * 将 USB 上的文件导出到 App 缓存目录，使用系统选择器打开。
     */
    private fun openUsbFileWithExternalApp(file: UsbFileInfo) {
        // Directories are ignored. The export runs in a lifecycleScope coroutine, cancelled if the
        // activity is destroyed. A null URI or no app able to view the file both end in the same
        // failure toast.
        if (file.isDirectory) return
        lifecycleScope.launch {
            val uri = UsbShareHelper.exportToCacheAndGetUri(this@UsbFileManagerActivity, file.path, file.name)
            if (uri == null) {
                Toast.makeText(this@UsbFileManagerActivity, R.string.usb_preview_failed, Toast.LENGTH_SHORT).show()
                return@launch
            }
            val view = UsbShareHelper.buildViewIntent(uri, mimeForFileName(file.name))
            val chooser = Intent.createChooser(view, getString(R.string.usb_open_with))
            try {
                startActivity(chooser)
            } catch (_: ActivityNotFoundException) {
                Toast.makeText(this@UsbFileManagerActivity, R.string.usb_preview_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 将 USB 上的文件导出到缓存后通过系统选择器分享给其他应用。
     */
    private fun shareUsbFile(file: UsbFileInfo) {
        // Same export, null check and chooser flow as opening, but with a send intent that also
        // carries the file name.
        if (file.isDirectory) return
        lifecycleScope.launch {
            val uri = UsbShareHelper.exportToCacheAndGetUri(this@UsbFileManagerActivity, file.path, file.name)
            if (uri == null) {
                Toast.makeText(this@UsbFileManagerActivity, R.string.usb_preview_failed, Toast.LENGTH_SHORT).show()
                return@launch
            }
            val send = UsbShareHelper.buildSendIntent(uri, mimeForFileName(file.name), file.name)
            val chooser = Intent.createChooser(send, getString(R.string.usb_share))
            try {
                startActivity(chooser)
            } catch (_: ActivityNotFoundException) {
                Toast.makeText(this@UsbFileManagerActivity, R.string.usb_preview_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Selection mode takes priority and toggles the tapped entry. Otherwise folders are entered
     * (leaving search first), images go to in-app preview, and other files get the info dialog,
     * sent as ShowFileInfo through model.events so it returns via handleUiEvent.
     */
    private fun handleFileClick(file: UsbFileInfo) {
        if (model.isSelectionMode.value) {
            model.toggleSelection(file.path)
            return
        }
        if (file.isDirectory) {
            // 搜索模式下退出搜索再导航进入目录
            if (model.isSearchMode.value) {
                // Search is left before navigating, so the folder opens in normal browsing mode.
                model.exitSearchMode()
            }
            model.navigateInto(file)
        } else if (isImageFile(file.name)) {
            // 图片文件：直接应用内弹窗预览
            model.requestImagePreview(file)
        } else {
            // 其他文件：展示文件信息对话框
            lifecycleScope.launch { model.events.send(UiEvent.ShowFileInfo(file)) }
        }
    }

    /**
     * A first long press starts selection with this entry; later long presses toggle like a tap.
     * Returning true consumes the event.
     */
    private fun handleFileLongClick(file: UsbFileInfo): Boolean {
        if (!model.isSelectionMode.value) {
            model.enterSelectionMode(file.path)
        } else {
            model.toggleSelection(file.path)
        }
        return true
    }

    /**
     * System back and the toolbar arrow both come here; when navigateBack reports it had nothing
     * to undo, the activity finishes.
     */
    private fun handleBackPress() {
        if (!model.navigateBack()) finish()
    }

    // ─────────────────────────────────────────────
    // 对话框
    // ─────────────────────────────────────────────

    private fun showDeleteConfirmDialog(count: Int) {
        // Cancel has no listener and just dismisses; only the delete button calls deleteSelected.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.usb_delete_confirm_title)
            .setMessage(getString(R.string.usb_delete_confirm_msg, count))
            .setNegativeButton(R.string.usb_cancel, null)
            .setPositiveButton(R.string.usb_delete) { _, _ -> model.deleteSelected() }
            .show()
    }

    /**
     * Input is trimmed, so a name of only spaces counts as blank and only shows a toast.
     */
    private fun showNewFolderDialog() {
        val input = buildEditText(getString(R.string.usb_new_folder_hint))
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.usb_new_folder)
            .setView(input)
            .setNegativeButton(R.string.usb_cancel, null)
            .setPositiveButton(R.string.usb_create) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotBlank()) model.createFolder(name)
                else Toast.makeText(this, getString(R.string.usb_folder_name_empty), Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    /**
     * The container has 16dp sides and 8dp top padding; the hint's top padding is 4 raw pixels
     * while its bottom is 8dp.
     */
    private fun showNewFileDialog() {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (resources.displayMetrics.density * 16).toInt()
            setPadding(pad, pad / 2, pad, 0)
        }
        val input = buildEditText(getString(R.string.usb_new_file_hint))
        layout.addView(input)
        // 显示扩展名说明
        val hint = TextView(this).apply {
            text = getString(R.string.usb_new_file_ext_desc)
            textSize = 11f
            setTextColor(getColor(R.color.usb_text_secondary))
            setPadding(0, 4, 0, (16 * resources.displayMetrics.density).toInt() / 2)
        }
        layout.addView(hint)
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.usb_new_file)
            .setView(layout)
            .setNegativeButton(R.string.usb_cancel, null)
            .setPositiveButton(R.string.usb_create) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotBlank()) model.createEmptyFile(name)
                else Toast.makeText(this, getString(R.string.usb_file_name_empty), Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    /**
     * The field is prefilled with the current name and fully selected, so typing replaces it;
     * blank input after trimming only toasts.
     */
    private fun showRenameDialog(file: UsbFileInfo) {
        val input = buildEditText(getString(R.string.usb_rename_hint), prefill = file.name)
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.usb_rename))
            .setView(input)
            .setNegativeButton(R.string.usb_cancel, null)
            .setPositiveButton(R.string.usb_rename_confirm) { _, _ ->
                val newName = input.text.toString().trim()
                if (newName.isNotBlank()) model.renameFile(file, newName)
                else Toast.makeText(this, getString(R.string.usb_rename_empty), Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    /**
     * Checked item mirrors the current criterion. Choosing the same criterion flips the order, and
     * a new one starts ascending. Example: NAME ASC then NAME gives NAME DESC; choosing SIZE gives
     * SIZE ASC.
     */
    private fun showSortDialog() {
        val options = arrayOf(
            getString(R.string.usb_sort_by_name),
            getString(R.string.usb_sort_by_size),
            getString(R.string.usb_sort_by_date)
        )
        val checked = when (model.sortBy) {
            SortBy.NAME -> 0
            SortBy.SIZE -> 1
            SortBy.DATE -> 2
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.usb_sort)
            .setSingleChoiceItems(options, checked) { dialog, which ->
                val newBy = when (which) {
                    0 -> SortBy.NAME
                    1 -> SortBy.SIZE
                    else -> SortBy.DATE
                }
                // 再次点击当前排序项时反转顺序
                val newOrder = if (newBy == model.sortBy)
                    if (model.sortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                else SortOrder.ASC
                model.applySort(newBy, newOrder)
                // Dismissed right after one choice, so the dialog acts as a one-tap picker.
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The indices in the click handler must stay in the same order as the items array.
     */
    private fun showFabMenu() {
        val items = arrayOf(
            getString(R.string.usb_copy_from_phone),
            getString(R.string.usb_copy_from_phone_multi),
            getString(R.string.usb_new_folder),
            getString(R.string.usb_new_file)
        )
        MaterialAlertDialogBuilder(this)
            .setItems(items) { _, which ->
                when (which) {
                    0 -> model.requestCopyFromPhone()
                    1 -> model.requestCopyMultipleFromPhone()
                    2 -> model.requestNewFolder()
                    3 -> model.requestNewFile()
                }
            }
            .show()
    }

    /**
     * Options and handlers are filled as parallel lists, so handlers[which] matches the tapped
     * row. Files get four rows (open, share, duplicate, rename); folders only duplicate and
     * rename. A lastModified of 0 or less shows 未知.
     */
    private fun showFileInfoDialog(file: UsbFileInfo) {
        val dateStr = if (file.lastModified > 0) {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(file.lastModified))
        } else "未知"
        val info = buildString {
            append(getString(R.string.usb_file_size_label, file.readableSize)); append('\n')
            append(getString(R.string.usb_file_path_label, file.path)); append('\n')
            append(getString(R.string.usb_file_date_label, dateStr))
        }
        val options = ArrayList<String>()
        val handlers = ArrayList<() -> Unit>()
        if (!file.isDirectory) {
            options.add(getString(R.string.usb_open_with))
            handlers.add { openUsbFileWithExternalApp(file) }
            options.add(getString(R.string.usb_share))
            handlers.add { shareUsbFile(file) }
        }
        options.add(getString(R.string.usb_duplicate_copy))
        handlers.add { model.duplicateOneEntry(file) }
        options.add(getString(R.string.usb_rename))
        handlers.add { model.requestRename(file) }

        MaterialAlertDialogBuilder(this)
            .setTitle(file.name)
            // 设置 message 时列表项不会显示，文件信息放在自定义视图中
            .setView(TextView(this).apply {
                text = info
                // Info text sits in a custom view because setting a message would hide the item
                // list.
                val pad = (resources.displayMetrics.density * 24).toInt()
                setPadding(pad, pad / 2, pad, 0)
            })
            .setItems(options.toTypedArray()) { _, which ->
                handlers[which]()
            }
            .setPositiveButton(R.string.usb_confirm, null)
            .show()
    }

    /**
     * Files over 20 × 1024 × 1024 = 20,971,520 bytes are refused; a file of exactly that size is
     * allowed. The dialog opens first with a loading text, then ImagePreviewLoader runs as the
     * coroutine block with the dialog, views and file.
     */
    private fun showImagePreviewDialog(file: UsbFileInfo) {
        // 限制最大 20MB
        if (file.size > 20 * 1024 * 1024L) {
            Toast.makeText(this, getString(R.string.usb_preview_too_large), Toast.LENGTH_SHORT).show()
            return
        }
        val imageView = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            // 280dp square, e.g. 840 px at density 3; FIT_CENTER keeps the aspect ratio inside it.
            val side = (280 * resources.displayMetrics.density).toInt()
            layoutParams = ViewGroup.LayoutParams(side, side)
        }
        val progressText = TextView(this).apply {
            text = getString(R.string.usb_preview_loading)
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            val pad = (resources.displayMetrics.density * 16).toInt()
            setPadding(pad, pad, pad, pad)
        }
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(progressText)
            addView(imageView)
        }
        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle(file.name)
            .setView(container)
            .setPositiveButton(R.string.usb_confirm, null)
            .show()

        // 异步加载图片，防止主线程卡顿
        lifecycleScope.launch(
            block = ImagePreviewLoader(dialog, progressText, imageView, this, file)
        )
    }

    /**
     * A showing dialog is updated in place; otherwise a new one is built. It cannot be cancelled
     * by back or outside taps, so only its button, which calls cancelOperation, stops the
     * operation. Example: progress 3, total 10 formats usb_operation_progress with 3 and 10.
     */
    private fun showOrUpdateProgressDialog(title: String, progress: Int, total: Int) {
        val message = getString(R.string.usb_operation_progress, progress, total)

        val current = progressDialog
        // After the cancel button dismisses the dialog, isShowing is false, so the next Running
        // state builds a new dialog instead of updating a hidden one.
        if (current != null && current.isShowing) {
            current.setTitle(title)
            current.setMessage(message)
        } else {
            progressDialog = MaterialAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.usb_cancel_operation)) { _, _ ->
                    model.cancelOperation()
                }
                .show()
        }
    }

    // ─────────────────────────────────────────────
    // 工具方法
    // ─────────────────────────────────────────────

    private fun buildEditText(hint: String, prefill: String = ""): EditText {
        // Prefilled text is fully selected so the first keystroke replaces it; an empty prefill
        // leaves the field blank with the hint.
        return EditText(this).apply {
            this.hint = hint
            if (prefill.isNotEmpty()) {
                setText(prefill)
                selectAll()
            }
            setSingleLine()
            val pad = (resources.displayMetrics.density * 16).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
        }
    }

    /**
     * Case-insensitive check on the text after the last dot: "photo.JPEG" is an image, "README" is
     * not.
     */
    private fun isImageFile(name: String): Boolean {
        val ext = name.substringAfterLast('.', "").lowercase()
        return ext in setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    }

    private fun showKeyboard(view: View) {
        // Delayed 200 ms so the request runs after the field has taken the focus asked for just
        // before.
        view.postDelayed({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }

    private fun hideKeyboard() {
        // Uses the root view's window token, so it hides the keyboard whichever view holds focus.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }
}
