/*
 * Drives a file-manager screen for a connected USB drive, exposing each piece of screen state as a
 * StateFlow and sending one-time UI requests through a buffered Channel. Construction starts
 * collecting UsbDriveManager's device state, and directory listings come from
 * UsbDriveManager.listFiles, are sorted by sortFiles, and are published in _files. A path stack,
 * selection set, clipboard and search state sit on top of that list, and visibleFiles and
 * currentVisibleList combine them into the rows the user actually sees. Each write operation moves
 * _operationState to Running, then to Success or Failed, reloads the listing on success, and calls
 * resetOperationStateAfterDelay so the result clears back to Idle.
 */
package com.vellevio.module_usb_read_write.ui

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.viewModelScope
import com.vellevio.module_usb_read_write.R
import com.vellevio.module_usb_read_write.UsbDriveManager
import com.vellevio.module_usb_read_write.model.UsbDeviceState
import com.vellevio.module_usb_read_write.model.UsbFileInfo
import com.vellevio.module_usb_read_write.model.UsbResult
import com.vellevio.module_usb_read_write.prefs.UsbSaveLocationPreferences
import com.lanrania.lib_base.viewmodel.BaseViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * USB 文件管理器 ViewModel
 */
class UsbFileManagerViewModel : BaseViewModel() {

    // ─────────────────────────── 枚举 ───────────────────────────

    enum class PageState {
        /**
         * _pageState starts at DISCONNECTED. loadFiles moves it to LOADING and then to FILE_LIST,
         * PERMISSION_DENIED or ERROR depending on the listing result.
         */
        DISCONNECTED,   // 未连接 U 盘
        CONNECTING,     // 正在建立连接
        PERMISSION_DENIED, // 无 USB 权限
        LOADING,        // 加载文件列表中
        FILE_LIST,      // 文件列表正常显示
        ERROR           // 错误状态
    }

    /** 搜索范围：本地（当前目录）/ 全盘 */
    enum class SearchScope { LOCAL, GLOBAL }

    // ─────────────────────────── 聚合状态数据类 ───────────────────────────

    /** U 盘设备信息 */
    data class DeviceInfo(
        val label: String,
        val totalSpace: Long,   // bytes
        val freeSpace: Long     // bytes
    ) {
        /**
         * Derived on every read, not stored. For example, a total of 1000 bytes with 250 free
         * gives 750 used.
         */
        val usedSpace: Long get() = totalSpace - freeSpace
        /**
         * Multiplies before dividing so integer truncation keeps whole percents: 333 used of 1000
         * gives 33300 / 1000 = 33. A zero total returns 0 instead of dividing by zero.
         */
        val usagePercent: Int get() = if (totalSpace == 0L) 0 else ((usedSpace * 100) / totalSpace).toInt()
        /**
         * All three readable values go through the companion formatSize, so they share its
         * B/KB/MB/GB thresholds.
         */
        val readableTotal: String get() = formatSize(totalSpace)
        val readableUsed: String get() = formatSize(usedSpace)
        val readableFree: String get() = formatSize(freeSpace)
    }

    /** 后台操作状态（复制/删除/重命名等） */
    sealed class OperationState {
        /**
         * Idle is both the starting value and the value that cancelOperation and
         * resetOperationStateAfterDelay restore.
         */
        object Idle : OperationState()
        /**
         * progress counts items already started out of total. Duplicating three items publishes
         * 0/3, then 1/3, 2/3 and 3/3.
         */
        data class Running(val title: String, val progress: Int, val total: Int) : OperationState()
        data class Success(val message: String) : OperationState()
        data class Failed(val message: String) : OperationState()
    }

    // ─────────────────────────── StateFlow 定义 ───────────────────────────

    internal val _pageState = MutableStateFlow(PageState.DISCONNECTED)
    /**
     * The internal mutable flows can be written by any code in the module, including the collector
     * and operation objects that receive this ViewModel. Outside the module, only these read-only
     * views are visible.
     */
    val pageState: StateFlow<PageState> = _pageState.asStateFlow()

    internal val _deviceInfo = MutableStateFlow<DeviceInfo?>(null)
    val deviceInfo: StateFlow<DeviceInfo?> = _deviceInfo.asStateFlow()

    /**
     * Starts as ["/"] to match pathStack's initial content. Mutating the ArrayDeque emits nothing,
     * so every change to pathStack must be followed by publishPathStack.
     */
    private val _pathBreadcrumbsFlow = MutableStateFlow<List<String>>(listOf("/"))
    /** 由 [navigateInto] 等刷新；Breadcrumb 需订阅此 Flow，避免仅 loadFiles() 不触发重组 */
    val pathBreadcrumbsState: StateFlow<List<String>> = _pathBreadcrumbsFlow.asStateFlow()

    /**
     * An empty string means no message. loadFiles fills it when a listing fails.
     */
    internal val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage.asStateFlow()

    internal val _operationState = MutableStateFlow<OperationState>(OperationState.Idle)
    val operationState: StateFlow<OperationState> = _operationState.asStateFlow()

    /**
     * Holds the current directory's listing, already sorted by sortFiles with the sort settings in
     * force when it was loaded or re-sorted.
     */
    internal val _files = MutableStateFlow<List<UsbFileInfo>>(emptyList())
    val files: StateFlow<List<UsbFileInfo>> = _files.asStateFlow()

    // ─────────────────────────── 多选状态 ───────────────────────────

    /** 是否处于多选模式 */
    private val _isSelectionMode = MutableStateFlow(false)
    /**
     * Selection mode and search mode are kept apart: enterSearchMode and navigation both call
     * exitSelectionMode.
     */
    val isSelectionMode: StateFlow<Boolean> = _isSelectionMode.asStateFlow()

    /**
     * 已选中的 USB 文件路径集合（[UsbFileInfo.path]）。
     */
    private val _selectedPaths = MutableStateFlow<Set<String>>(emptySet())
    /**
     * The selection is kept as paths rather than objects, so it survives re-sorting and can point
     * at global search hits that are absent from _files.
     */
    val selectedPaths: StateFlow<Set<String>> = _selectedPaths.asStateFlow()

    /**
     * 剪切/粘贴暂存：剪切后进入；非空且与当前目录不同即可「粘贴到此处」。
     */
    private val _clipboardPaths = MutableStateFlow<List<UsbFileInfo>>(emptyList())
    /**
     * Holds UsbFileInfo snapshots captured by cutSelected, which replaces the whole list on each
     * cut. clearClipboard empties it.
     */
    val clipboardPaths: StateFlow<List<UsbFileInfo>> = _clipboardPaths.asStateFlow()

    // ─────────────────────────── 搜索状态 ───────────────────────────

    /** 是否处于页内搜索模式 */
    internal val _isSearchMode = MutableStateFlow(false)
    /**
     * All search flows below are reset together by enterSearchMode and exitSearchMode.
     */
    val isSearchMode: StateFlow<Boolean> = _isSearchMode.asStateFlow()

    /** 搜索关键字（本地：实时过滤；全盘：300ms 延迟后触发 UsbDriveManager 搜索） */
    internal val _searchQuery = MutableStateFlow("")
    /**
     * visibleFiles, searchBadge and currentVisibleList treat a blank query the same as search
     * being off.
     */
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /** 搜索范围：本地 / 全盘 */
    internal val _searchScope = MutableStateFlow(SearchScope.LOCAL)
    /**
     * Reset to LOCAL every time enterSearchMode runs.
     */
    val searchScope: StateFlow<SearchScope> = _searchScope.asStateFlow()

    /** 全盘搜索的结果集（独立于 [_files]，不破坏当前目录导航） */
    private val _globalSearchResults = MutableStateFlow<List<UsbFileInfo>>(emptyList())
    /**
     * Filled progressively by triggerGlobalSearch's progress callback, then replaced with the
     * final result.
     */
    val globalSearchResults: StateFlow<List<UsbFileInfo>> = _globalSearchResults.asStateFlow()

    /** 全盘搜索进行中 */
    private val _isSearching = MutableStateFlow(false)
    /**
     * Set true after the debounce delay passes, and reset in the search coroutine's finally block.
     */
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    /**
     * UI 渲染真相源：
     * - 搜索未开启 / 空查询 -> 当前目录列表 [_files]
     * - 本地搜索         -> 当前目录列表按 query 过滤
     * - 全盘搜索         -> 全盘搜索结果集 [_globalSearchResults]
     */
    val visibleFiles: StateFlow<List<UsbFileInfo>> = combine(
        _files,
        _isSearchMode,
        _searchQuery,
        _searchScope,
        _globalSearchResults
    ) { files, isSearch, query, scope, globalResults ->
        if (!isSearch || query.isBlank()) files
        else when (scope) {
            // Local search is a case-insensitive substring match on the name only. For example,
            // the query "rep" matches "Report.pdf" but not "notes.txt".
            SearchScope.LOCAL -> files.filter { it.name.contains(query, ignoreCase = true) }
            // Global results are shown as-is. Because of stateIn with WhileSubscribed(5_000), this
            // flow computes only while collected (plus a 5 s grace period) and reads emptyList
            // until its first emission. For that reason, code inside the class uses
            // currentVisibleList instead of this value.
            SearchScope.GLOBAL -> globalResults
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * 搜索模式顶部栏数据：范围标签 + 当前命中条数。
     */
    data class SearchBadge(val scope: SearchScope, val count: Int)

    /**
     * Null hides the badge whenever visibleFiles would show the plain directory list.
     */
    val searchBadge: StateFlow<SearchBadge?> = combine(
        _isSearchMode,
        _searchQuery,
        _searchScope,
        _globalSearchResults,
        _files
    ) { isSearch, query, scope, globalResults, files ->
        if (!isSearch || query.isBlank()) return@combine null
        // The count follows the same rules as visibleFiles. For example, with 10 files of which 3
        // names contain the query, LOCAL gives 3, while GLOBAL reports the size of the result
        // list.
        val count = when (scope) {
            SearchScope.LOCAL -> files.count { it.name.contains(query, ignoreCase = true) }
            SearchScope.GLOBAL -> globalResults.size
        }
        SearchBadge(scope = scope, count = count)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    // ─────────────────────────── 一次性事件（Snackbar / 弹窗由 Screen 消费） ───────────────────────────

    sealed class UiEvent {
        // Every event in this hierarchy is only a request; the ViewModel performs nothing
        // UI-related itself.
        data class ShowToast(val message: String) : UiEvent()
        /** 要求 Screen 弹出删除确认弹窗 */
        data class ConfirmDelete(val count: Int) : UiEvent()
        // The dialog's choice comes back through applySort.
        object ShowSortDialog : UiEvent()
        /** 要求 Screen 弹出「新建文件夹」命名弹窗 */
        data class ShowNewFolderDialog(val currentPath: String) : UiEvent()
        /** 要求 Screen 弹出「新建文件」命名弹窗 */
        data class ShowNewFileDialog(val currentPath: String) : UiEvent()
        /** 要求 Screen 弹出单项重命名弹窗 */
        data class ShowRenameDialog(val file: UsbFileInfo) : UiEvent()
        /** 要求 Screen 展示文件详细信息对话框 */
        data class ShowFileInfo(val file: UsbFileInfo) : UiEvent()
        /** 要求 Screen 展示 FAB 菜单 */
        object ShowFabMenu : UiEvent()
        /** 要求 Screen 展示图片预览 */
        data class ShowImagePreview(val file: UsbFileInfo) : UiEvent()
        /** 要求 Screen 弹出 SAF 单文件选择器 */
        object OpenFilePicker : UiEvent()
        /** 要求 Screen 弹出 SAF 多文件选择器 */
        object OpenMultipleFilesPicker : UiEvent()
        /** 要求 Screen 弹出 USB 设备选择列表 */
        data class ShowUsbDevicePicker(val devices: List<UsbDevice>) : UiEvent()
    }

    /**
     * BUFFERED uses the default channel capacity. Events sent while no one is receiving wait in
     * the buffer, and each event is received exactly once. send suspends only when the buffer is
     * full, which is why every send is wrapped in viewModelScope.launch.
     */
    private val _events = Channel<UiEvent>(Channel.BUFFERED)
    /**
     * The Channel itself is exposed, not a receive-only flow, so the Screen receives from it
     * directly.
     */
    val events: Channel<UiEvent> = _events

    // ─────────────────────────── 私有状态 ───────────────────────────

    // 当前路径栈（根 "/" 为栈底）
    private val pathStack = ArrayDeque<String>().apply { add("/") }
    /**
     * Each launch of an operation overwrites this reference, so cancelOperation can reach only the
     * most recently started one.
     */
    private var operationJob: Job? = null

    /** 目录加载 Job：再次加载时取消前一个，避免较慢的旧目录结果回写 */
    private var loadJob: Job? = null

    /** 全盘搜索 Job：Query 变化或 scope 切换时取消前一个，避免过期结果回写 */
    private var searchJob: Job? = null

    // 排序状态
    var sortBy: SortBy = SortBy.NAME
        /**
         * Changed only through applySort. loadFiles and applySort both read it via sortFiles.
         */
        private set
    var sortOrder: SortOrder = SortOrder.ASC
        private set

    /**
     * SortBy picks the comparator key, and SortOrder DESC reverses that comparator in sortFiles.
     */
    enum class SortBy { NAME, SIZE, DATE }
    enum class SortOrder { ASC, DESC }

    // ─────────────────────────── 初始化 ───────────────────────────

    init {
        // Collection starts at construction, so device-state changes are observed for the whole
        // life of viewModelScope.
        observeDeviceState()
    }

    // ─────────────────────────── 导航辅助 ───────────────────────────

    fun getCurrentPath(): String = pathStack.last()

    /**
     * Returns a copy that cannot be observed. UI that must recompose on navigation should collect
     * pathBreadcrumbsState instead.
     */
    fun getPathBreadcrumbs(): List<String> = pathStack.toList()

    /**
     * Publishes a copy because the deque is mutated in place. StateFlow compares with equals, so a
     * path list identical to the current value emits nothing.
     */
    private fun publishPathStack() {
        _pathBreadcrumbsFlow.value = pathStack.toList()
    }

    /**
     * Counts raw selected paths, including any that no longer resolve to an item.
     */
    fun getSelectedCount(): Int = _selectedPaths.value.size

    /** 当前可见列表（本地/全盘搜索结果或非搜索通用目录） */
    private fun currentVisibleList(): List<UsbFileInfo> {
        // Mirrors the visibleFiles combine but reads current values synchronously. The two must
        // stay in step, or selectAll and allSelected will disagree with what is displayed.
        if (_isSearchMode.value && _searchQuery.value.isNotBlank()) {
            val q = _searchQuery.value
            return when (_searchScope.value) {
                SearchScope.LOCAL -> _files.value.filter { it.name.contains(q, ignoreCase = true) }
                SearchScope.GLOBAL -> _globalSearchResults.value
            }
        }
        return _files.value
    }

    /** 是否已全选当前可见列表 */
    val allSelected: Boolean
        get() {
            // Requires exact set equality. Any extra selected path that is not visible, or an
            // empty visible list, makes this false.
            val visible = currentVisibleList().map { it.path }.toSet()
            return visible.isNotEmpty() && _selectedPaths.value == visible
        }

    /**
     * 所有选中项的解析：按 [UsbFileInfo.path] 先在当前列表、再在全盘搜索结果中查找
     * （全盘搜索结果不会污染当前目录视图，但选中时需要保留其元数据）。
     */
    private fun resolveSelectedItems(): List<UsbFileInfo> =
        _selectedPaths.value.mapNotNull { path -> resolveFileInfoByPath(path) }

    /** 根据路径在当前列表 + 全盘搜索结果中查 [UsbFileInfo] */
    private fun resolveFileInfoByPath(path: String): UsbFileInfo? =
        _files.value.find { it.path == path } ?: _globalSearchResults.value.find { it.path == path }

    /** 选中项是否「仅包含文件夹」 */
    val hasOnlyFoldersSelected: Boolean
        get() {
            // An empty selection is never "only folders".
            if (_selectedPaths.value.isEmpty()) return false
            // Paths that no longer resolve are dropped. If none resolve, the isNotEmpty check
            // below returns false.
            val items = resolveSelectedItems()
            return items.isNotEmpty() && items.all { it.isDirectory }
        }

    /**
     * 监听 UsbDriveManager 连接状态，自动加载文件
     */
    private fun observeDeviceState() {
        // The collection runs until viewModelScope is cancelled.
        viewModelScope.launch {
            // The collector receives this ViewModel, which gives it the internal flows to work
            // with.
            UsbDriveManager.getDeviceState().collect(DeviceStateCollector(this@UsbFileManagerViewModel))
        }
    }

    // ─────────────────────────── 文件列表加载 ───────────────────────────

    /**
     * 加载指定路径下的文件列表
     */
    fun loadFiles(path: String = getCurrentPath()) {
        // LOADING is set synchronously, before the coroutine starts and before the previous job is
        // cancelled.
        _pageState.value = PageState.LOADING
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The default argument is evaluated at call time, so a bare loadFiles() reloads
            // whatever directory is current at that moment.
            UsbDriveManager.listFiles(path)
                .onSuccess { fileList ->
                    val sorted = sortFiles(fileList)
                    _files.value = sorted
                    _pageState.value = PageState.FILE_LIST
                }
                .onFailure { err ->
                    if (err.message.contains("重插") || err.message.contains("下次连接")) {
                        // Failure messages containing either marker text are shown as a permission
                        // problem. Every other failure goes to ERROR. In both cases the message is
                        // stored for display.
                        _pageState.value = PageState.PERMISSION_DENIED
                    } else {
                        _pageState.value = PageState.ERROR
                    }
                    _errorMessage.value = err.message
                }
        }
    }

    /**
     * 进入子目录
     */
    fun navigateInto(folder: UsbFileInfo) {
        // Non-directories are ignored, so callers can pass any row.
        if (!folder.isDirectory) return
        // Pushes the full path, not the name, so breadcrumbs hold absolute paths and navigateTo
        // can match them by equality.
        pathStack.add(folder.path)
        publishPathStack()
        // Selection and search refer to the old directory's rows, so both are cleared before the
        // new listing loads.
        exitSelectionMode()
        exitSearchMode()
        loadFiles(folder.path)
    }

    /**
     * 返回上级目录。返回 true 表示已处理，false 表示已在根目录（交给系统处理）
     */
    fun navigateBack(): Boolean {
        // 优先退出多选模式
        if (_isSelectionMode.value) {
            // Each back press undoes one layer, in this order: selection, then search, then
            // directory. With search active and items selected, the first press only exits
            // selection mode.
            exitSelectionMode()
            return true
        }
        // 其次退出搜索模式
        if (_isSearchMode.value) {
            exitSearchMode()
            return true
        }
        // The root entry "/" is never popped. Returning false lets the system handle the back
        // press.
        if (pathStack.size > 1) {
            pathStack.removeLast()
            publishPathStack()
            loadFiles(getCurrentPath())
            return true
        }
        return false
    }

    /**
     * 导航到面包屑中指定路径（截断栈）
     */
    fun navigateTo(path: String) {
        // indexOf finds the first match. An unknown path is a no-op. For example, the stack [/,
        // /a, /a/b, /a/b/c] with target "/a" gives idx 1, and the loop trims the stack to [/, /a].
        val idx = pathStack.indexOf(path)
        if (idx < 0) return
        while (pathStack.size > idx + 1) pathStack.removeLast()
        publishPathStack()
        exitSelectionMode()
        exitSearchMode()
        loadFiles(getCurrentPath())
    }

    /** 重置导航到根目录 */
    internal fun resetNavigation() {
        // Rebuilds the stack as just "/" and publishes it, but does not reload files or clear
        // selection or search.
        pathStack.clear()
        pathStack.add("/")
        publishPathStack()
    }

    // ─────────────────────────── 多选模式 ───────────────────────────

    /**
     * 进入多选模式，并选中指定项。
     */
    fun enterSelectionMode(initialPath: String? = null) {
        // Replaces any previous selection. A null initialPath starts the mode with nothing
        // selected.
        _isSelectionMode.value = true
        _selectedPaths.value = initialPath?.let { setOf(it) } ?: emptySet()
    }

    fun toggleSelection(path: String) {
        // Copies into a new set so StateFlow sees a different value; mutating the current set in
        // place would emit nothing. Removing the last item does not leave selection mode.
        val mutable = _selectedPaths.value.toMutableSet()
        if (mutable.contains(path)) mutable.remove(path) else mutable.add(path)
        _selectedPaths.value = mutable
    }

    /**
     * 全选：
     * - 非搜索：当前目录全部文件
     * - 全盘/本地搜索：当前命中结果
     */
    fun selectAll() {
        // Replaces the selection entirely, so previously selected paths that are not visible now
        // are dropped.
        val visible = currentVisibleList().map { it.path }.toSet()
        _selectedPaths.value = visible
    }

    /** 统一退出多选并清空选中集合 */
    fun exitSelectionMode() {
        // Called from navigation, search entry and finished operations, so it must stay free of
        // side effects beyond these two flows.
        _isSelectionMode.value = false
        _selectedPaths.value = emptySet()
    }

    /**
     * 剪切选中项：将其放入剪切板并退出多选，导航到目标目录后通过 [pasteFiles] 粘贴。
     */
    fun cutSelected() {
        // Cut only records items; nothing moves until pasteFiles runs.
        if (_selectedPaths.value.isEmpty()) return
        val items = resolveSelectedItems()
        // If no selected path resolves, nothing is cut and the selection stays as it was.
        if (items.isEmpty()) return
        // Replaces any earlier clipboard content instead of appending to it.
        _clipboardPaths.value = items
        _isSelectionMode.value = false
        _selectedPaths.value = emptySet()
        viewModelScope.launch {
            _events.send(UiEvent.ShowToast("已剪切 ${items.size} 个项目，导航到目标目录后粘贴"))
        }

    }

    fun clearClipboard() {
        _clipboardPaths.value = emptyList()
    }

    /**
     * 排序 + 分组：目录在前、文件在后，各自在组内排序；SortOrder.DESC 时两组均反向。
     */
    internal fun sortFiles(list: List<UsbFileInfo>): List<UsbFileInfo> {
        // Directories and files are sorted separately and then concatenated. For example, [file
        // b.txt, dir Z, file a.txt, dir m] with NAME ASC gives [m, Z, a.txt, b.txt], and with DESC
        // gives [Z, m, b.txt, a.txt].
        val dirs = list.filter { it.isDirectory }
        val fls = list.filter { !it.isDirectory }
        val base: Comparator<UsbFileInfo> = when (sortBy) {
            // Names compare case-insensitively.
            SortBy.NAME -> Comparator { a, b -> a.name.compareTo(b.name, ignoreCase = true) }
            SortBy.SIZE -> Comparator { a, b -> a.size.compareTo(b.size) }
            SortBy.DATE -> Comparator { a, b -> a.lastModified.compareTo(b.lastModified) }
        }
        // DESC swaps the comparator's arguments. sortedWith is stable, so items that compare equal
        // keep their input order in either direction.
        val cmp = if (sortOrder == SortOrder.DESC) Comparator { a, b -> base.compare(b, a) } else base
        return dirs.sortedWith(cmp) + fls.sortedWith(cmp)
    }

    // ─────────────────────────── 搜索模式 ───────────────────────────

    /**
     * 进入页内搜索模式。
     * 互斥：进入前先 [exitSelectionMode]。
     */
    fun enterSearchMode() {
        // Every entry starts a fresh LOCAL search with an empty query and no leftover global
        // results.
        exitSelectionMode()
        _isSearchMode.value = true
        _searchScope.value = SearchScope.LOCAL
        _searchQuery.value = ""
        _globalSearchResults.value = emptyList()
    }

    /**
     * 退出搜索模式：清空关键字、全盘搜索结果、取消未完成的全盘搜索 Job。
     */
    fun exitSearchMode() {
        // The job is cancelled first so a running search cannot write results after they are
        // cleared below.
        searchJob?.cancel()
        _isSearchMode.value = false
        _searchQuery.value = ""
        _isSearching.value = false
        _globalSearchResults.value = emptyList()
    }

    /**
     * 关键字变化：本地模式同步立刻过滤；全盘模式下延迟 300ms 后触发搜索。
     */
    fun updateSearchQuery(query: String) {
        // For LOCAL nothing else is needed, because visibleFiles and searchBadge recompute from
        // the query.
        _searchQuery.value = query
        if (_searchScope.value == SearchScope.GLOBAL) {
            // A blank global query clears results without cancelling the job. A job still inside
            // its 300 ms delay will see the changed query and return.
            if (query.isBlank()) {
                _globalSearchResults.value = emptyList()
            } else {
                triggerGlobalSearch(query)
            }
        }
    }

    /**
     * 切换搜索范围：
     * - GLOBAL：若关键字非空则立即触发全盘搜索
     * - 其他：取消全盘搜索并清空全盘结果
     */
    fun setSearchScope(scope: SearchScope) {
        _searchScope.value = scope
        val q = _searchQuery.value
        // Even "immediate" global searches still pass through triggerGlobalSearch's 300 ms delay.
        if (scope == SearchScope.GLOBAL && q.isNotBlank()) {
            triggerGlobalSearch(q)
        } else {
            searchJob?.cancel()
            _isSearching.value = false
            _globalSearchResults.value = emptyList()
        }
    }

    /**
     * 触发全盘搜索。前一个 Job 会被取消；300ms 延迟用于键入时节流。
     * 搜索过程中边搜边更新 `_globalSearchResults`；成功时写入最终结果，失败时发送 [UiEvent.ShowToast]。
     */
    internal fun triggerGlobalSearch(query: String) {
        // Only one search job is kept; the new one replaces the previous after cancelling it.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                // Debounce. When "a", "ab" and "abc" are typed within 300 ms, each call cancels
                // the previous job and only "abc" scans. The query check below also catches
                // changes, such as clearing the query, that did not cancel the job.
                delay(300)
                if (_searchQuery.value != query) return@launch // 已被新关键字覆盖，跳过
                _isSearching.value = true
                _globalSearchResults.value = emptyList()      // 扫描期间列表清空
                // The scan always starts at the drive root "/", regardless of the current
                // directory.
                val result = UsbDriveManager.searchFiles(query, "/") { count, partial ->
                    // 每 25 条刷新一次 UI；结果不超过 30 条时每次都刷新
                    if (count % 25 == 0 || partial.size <= 30) _globalSearchResults.value = partial
                }
                // The final result replaces any partial list. On failure, the partial results
                // already shown are left in place and a toast is sent.
                result
                    .onSuccess { _globalSearchResults.value = it }
                    .onFailure { _events.send(UiEvent.ShowToast("搜索失败：${it.message}")) }
            } finally {
                // The finally block also runs on cancellation, so the searching indicator cannot
                // stay stuck on.
                _isSearching.value = false
            }
        }
    }

    /**
     * 发 ConfirmDelete 事件，由 Screen 弹确认对话框。
     * 不直接执行 [deleteSelected]，保证"UI 单一入口 / ViewModel 不管 UI"的边界。
     */
    fun requestDelete() {
        // The count is a snapshot for the dialog only. deleteSelected reads the selection again
        // when it runs.
        val count = _selectedPaths.value.size
        if (count == 0) return
        viewModelScope.launch { _events.send(UiEvent.ConfirmDelete(count)) }
    }

    /**
     * 批量删除选中项（逐个 `UsbDriveManager.delete(path)`），完成后退出多选并刷新列表。
     * 单个失败不阻断后续项；最终汇总 Toast。
     */
    fun deleteSelected() {
        // The paths are copied before launching, so selection changes during the deletion do not
        // affect which items are deleted.
        val paths = _selectedPaths.value.toList()
        if (paths.isEmpty()) return
        operationJob = viewModelScope.launch(block = DeleteSelectedOperation(paths, this))
    }

    // ─────────────────────────── 新建文件夹 ───────────────────────────

    fun requestNewFolder() {
        // The dialog receives the path that is current when the request is made.
        viewModelScope.launch { _events.send(UiEvent.ShowNewFolderDialog(getCurrentPath())) }
    }

    fun createFolder(folderName: String) {
        if (folderName.isBlank()) return
        val parent = getCurrentPath()
        // Avoids a double slash at the root: parent "/docs" with name "new" gives "/docs/new",
        // while root gives "/new".
        val newDir = if (parent == "/") "/$folderName" else "$parent/$folderName"
        viewModelScope.launch {
            // A single-step operation, so the progress is shown as 0 of 1.
            _operationState.value = OperationState.Running("正在创建文件夹…", 0, 1)
            UsbDriveManager.createDirectory(newDir)
                .onSuccess {
                    _operationState.value = OperationState.Success("文件夹「$folderName」创建成功")
                    _events.send(UiEvent.ShowToast("文件夹「$folderName」创建成功"))
                    // Reloads the directory that is current when creation finishes.
                    loadFiles()
                }
                .onFailure { err ->
                    _operationState.value = OperationState.Failed("创建失败：${err.message}")
                    _events.send(UiEvent.ShowToast("创建失败：${err.message}"))
                }
            // Runs after either branch, so the Success or Failed state is shown for about 1.5 s
            // before returning to Idle.
            resetOperationStateAfterDelay()
        }
    }

    // ─────────────────────────── 新建文件 ───────────────────────────

    fun requestNewFile() {
        viewModelScope.launch { _events.send(UiEvent.ShowNewFileDialog(getCurrentPath())) }
    }

    fun createEmptyFile(fileName: String) {
        if (fileName.isBlank()) return
        viewModelScope.launch {
            _operationState.value = OperationState.Running("正在创建文件…", 0, 1)
            // The directory and name are passed separately, and the current path is read when the
            // coroutine runs.
            UsbDriveManager.createEmptyFile(getCurrentPath(), fileName)
                .onSuccess {
                    val msg = "文件「$fileName」创建成功"
                    _operationState.value = OperationState.Success(msg)
                    _events.send(UiEvent.ShowToast(msg))
                    loadFiles()
                }
                .onFailure { err ->
                    _operationState.value = OperationState.Failed("创建失败：${err.message}")
                    _events.send(UiEvent.ShowToast("创建失败：${err.message}"))
                }
            resetOperationStateAfterDelay()
        }
    }

    // ─────────────────────────── 重命名 ───────────────────────────

    /**
     * 请求重命名单项。
     * 只发 UiEvent，由 Screen 弹输入对话框，ViewModel 不管 UI。
     */
    fun requestRename(file: UsbFileInfo) {
        viewModelScope.launch { _events.send(UiEvent.ShowRenameDialog(file)) }
    }

    /**
     * 执行重命名：单文件/文件夹皆使用 [UsbDriveManager.rename]。
     * 新名为空或与原名相同时忽略。
     */
    fun renameFile(file: UsbFileInfo, newName: String) {
        // The comparison is case-sensitive, so a case-only change such as "a.txt" to "A.txt" is
        // still sent.
        if (newName.isBlank() || newName == file.name) return
        viewModelScope.launch {
            _operationState.value = OperationState.Running("正在重命名…", 0, 1)
            // Only the new name is passed, not a full target path, so the item stays in its own
            // directory.
            UsbDriveManager.rename(file.path, newName)
                .onSuccess {
                    val msg = "已重命名为「$newName」"
                    _operationState.value = OperationState.Success(msg)
                    _events.send(UiEvent.ShowToast(msg))
                    loadFiles()
                }
                .onFailure { err ->
                    _operationState.value = OperationState.Failed("重命名失败：${err.message}")
                    _events.send(UiEvent.ShowToast("重命名失败：${err.message}"))
                }
            resetOperationStateAfterDelay()
        }
    }

    // ─────────────────────────── 剪切粘贴 ───────────────────────────

    /**
     * 粘贴剪切板内的源文件到「当前路径」。
     *   - 粘贴 = 逐个源路径 [UsbDriveManager.moveFile] 移动到当前路径（文件夹一并移动）。
     *   - 剪切板为空时静默返回；目标目录与来源相同时仅 Toast。
     */
    fun pasteFiles() {
        val clip = _clipboardPaths.value
        // An empty clipboard returns silently with no event.
        if (clip.isEmpty()) return
        val targetDir = getCurrentPath()
        // Entries whose parent is the current directory stay where they are; only the others move.
        // "/docs/a.txt" gives "/docs". "/a.txt" gives "", which ifBlank turns into "/".
        val moving = clip.filter { it.path.substringBeforeLast('/').ifBlank { "/" } != targetDir }
        // When every clipboard entry already lives in the current directory, nothing moves and the
        // clipboard is left unchanged.
        if (moving.isEmpty()) {
            viewModelScope.launch { _events.send(UiEvent.ShowToast("目标目录与来源相同，无法粘贴")) }
            return
        }
        // Only the filtered entries are handed to the operation. Entries already in the target
        // directory are neither moved nor reported.
        operationJob = viewModelScope.launch(block = PasteFilesOperation(moving, this))
    }

    // ─────────────────────────── 复制副本 ───────────────────────────

    /**
     * USB 内副本：对选中项逐个在同目录下创建副本，不删除源。
     * 单个失败汇总进最终 Toast；部分成功时不阻断后续项。
     */
    fun duplicateSelected() {
        // Resolution alone guards against an empty selection: paths that no longer resolve are
        // skipped, and none resolving means no work.
        val items = resolveSelectedItems()
        if (items.isEmpty()) return
        operationJob = viewModelScope.launch {
            val total = items.size
            _operationState.value = OperationState.Running("正在复制副本…", 0, total)
            var success = 0
            var fail = 0
            items.forEachIndexed { idx, src ->
                _operationState.value = OperationState.Running("正在复制副本…", idx + 1, total)
                // Each item is duplicated within its own directory. A failure only increments fail
                // and does not stop the loop.
                UsbDriveManager.duplicateEntry(src.path)
                    .onSuccess { success++ }
                    .onFailure { fail++ }
            }
            // Always reports success/total, and appends the failure count only when it is above
            // zero. For example, 5 items with 1 failure report 4/5 plus 1 failed.
            val summary = buildString {
                append("已复制 $success/$total 项")
                if (fail > 0) append("，失败 $fail 项")
            }
            // Set to Success even when every item failed; the failure count appears only in the
            // summary text.
            _operationState.value = OperationState.Success(summary)
            _events.send(UiEvent.ShowToast(summary))
            exitSelectionMode()
            loadFiles()
            // New copies may match the active global query, so that search is re-run. Local search
            // refreshes on its own through loadFiles updating _files.
            if (_isSearchMode.value && _searchScope.value == SearchScope.GLOBAL && _searchQuery.value.isNotBlank()) {
                triggerGlobalSearch(_searchQuery.value)
            }
            resetOperationStateAfterDelay()
        }
    }

    /**
     * 单项「复制副本」：失败通过 operationState+Toast 反馈。不修改多选状态。
     */
    fun duplicateOneEntry(file: UsbFileInfo) {
        // Replaces operationJob, so cancelOperation now targets this copy.
        operationJob = viewModelScope.launch {
            _operationState.value = OperationState.Running("正在复制副本…", 0, 1)
            UsbDriveManager.duplicateEntry(file.path)
                .onSuccess {
                    _operationState.value = OperationState.Success("副本已创建")
                    _events.send(UiEvent.ShowToast("副本已创建"))
                    loadFiles()
                    if (_isSearchMode.value && _searchScope.value == SearchScope.GLOBAL && _searchQuery.value.isNotBlank()) {
                        triggerGlobalSearch(_searchQuery.value)
                    }
                }
                .onFailure { err ->
                    _operationState.value = OperationState.Failed(err.message)
                    _events.send(UiEvent.ShowToast("复制副本失败：${err.message}"))
                }
            resetOperationStateAfterDelay()
        }
    }

    /** 读取手机上选中的文件并写入当前 U 盘目录。 */
    fun copyFileFromPhone(context: Context, uri: Uri) {
        // The operation object receives the context, the URI and this ViewModel.
        operationJob = viewModelScope.launch(block = CopyFileFromPhoneOperation(context, uri, this))
    }

    /**
     * 多选手机文件后逐个写入当前 U 盘目录。与 [copyFileFromPhone] 路径规则一致。
     * 单项失败不阻断后续，最终汇总提示。
     */
    fun copyFilesFromPhone(context: Context, uris: List<Uri>) {
        if (uris.isEmpty()) return
        // An empty URI list returns before any job is created.
        operationJob = viewModelScope.launch(block = CopyFilesFromPhoneOperation(uris, this, context))
    }

    /**
     * 生成 dirPath 下不冲突的文件名，冲突时按「name (1).ext」递增。
     * @param reserved 批量写入时本批次已用过的文件名集合
     */
    internal suspend fun uniqueTargetNameOnUsb(
        dirPath: String,
        desiredFileName: String,
        reserved: Set<String>
    ): String {
        // If the listing fails, only the names in reserved are treated as taken.
        val existing = UsbDriveManager.listFiles(dirPath).getOrNull()?.map { it.name }?.toSet() ?: emptySet()
        val taken = existing + reserved
        if (desiredFileName !in taken) return desiredFileName
        var base = desiredFileName
        var ext = ""
        val dot = base.lastIndexOf('.')
        // dot > 0 keeps names that only start with a dot whole. "photo.jpg" splits into "photo"
        // and ".jpg", "archive.tar.gz" splits into "archive.tar" and ".gz", and ".bashrc" gets no
        // extension.
        if (dot > 0) { ext = base.substring(dot); base = base.substring(0, dot) }
        var i = 1
        // Tries suffixes 1 to 499 in order. With "photo.jpg" and "photo (1).jpg" taken, the result
        // is "photo (2).jpg". If all are taken, the fallback is base_millis plus the extension.
        while (i < 500) {
            val candidate = if (ext.isEmpty()) "$base ($i)" else "$base ($i)$ext"
            if (candidate !in taken) return candidate
            i++
        }
        return "${base}_${System.currentTimeMillis()}$ext"
    }

    /** 触发 Storage Access Framework 选择器（由 Screen 启动 ActivityResult）。 */
    fun requestCopyFromPhone() {
        viewModelScope.launch { _events.send(UiEvent.OpenFilePicker) }
    }

    /** 触发多文件选择器（由 Screen 启动 ActivityResult）。 */
    fun requestCopyMultipleFromPhone() {
        viewModelScope.launch { _events.send(UiEvent.OpenMultipleFilesPicker) }
    }

    // ─────────────────────────── 手机保存位置 ───────────────────────────

    /** 用户选定保存目录树后持久化读写授权并记录；授权失败时仅提示。 */
    fun onSaveTreeUriSelected(context: Context, treeUri: Uri?) {
        // A null tree URI returns without any event.
        if (treeUri == null) return
        try {
            // A SecurityException here means the grant was not persisted, so the URI is not saved
            // and only a toast is shown.
            context.applicationContext.contentResolver.takePersistableUriPermission(
                treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (e: SecurityException) {
            viewModelScope.launch {
                _events.send(UiEvent.ShowToast(context.getString(R.string.usb_save_location_persist_failed)))
            }
            return
        }
        // The URI is stored only after its permission has been persisted.
        UsbSaveLocationPreferences.setSaveTreeUri(context.applicationContext, treeUri)
        viewModelScope.launch {
            _events.send(UiEvent.ShowToast(context.getString(R.string.usb_save_location_set)))
        }
    }

    /** 释放已保存目录树的授权（失败忽略）并清除记录。 */
    fun clearSaveFolder(context: Context) {
        try {
            val saveTreeUri = UsbSaveLocationPreferences.getSaveTreeUri(context)
            if (saveTreeUri != null) {
                // A failed release is swallowed by runCatching. The outer catch covers the
                // preference read, so clearing always proceeds.
                runCatching {
                    context.applicationContext.contentResolver.releasePersistableUriPermission(
                        saveTreeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
            }
        } catch (e: Exception) {
        }
        // The stored URI is cleared whether or not the release succeeded.
        UsbSaveLocationPreferences.clearSaveTreeUri(context.applicationContext)
        viewModelScope.launch {
            _events.send(UiEvent.ShowToast(context.getString(R.string.usb_save_location_cleared)))
        }
    }

    // ─────────────────────────── 复制到手机 ───────────────────────────

    /**
     * 保存选中项到手机：文件经 [openPhoneOutputStream] 写入，文件夹经 [copyFolderToPhone] 递归写入。
     * 选中项全部为文件夹时不保存，仅弹 Toast。
     */
    fun copySelectedToPhone(context: Context) {
        val items = resolveSelectedItems()
        if (items.isEmpty()) return
        // 仅含文件夹时不保存
        val fileItems = items.filter { !it.isDirectory }
        // Mixed selections pass items, not fileItems, to the operation, so folders are still
        // included when at least one file is selected.
        if (fileItems.isEmpty()) {
            viewModelScope.launch { _events.send(UiEvent.ShowToast("没有可保存的文件（仅文件夹无法直接保存）")) }
            return
        }
        operationJob = viewModelScope.launch(block = CopySelectedToPhoneOperation(items, this, context))
    }

    /**
     * 递归把 U 盘文件夹复制到手机，返回 (成功数, 失败数)。
     * @param relPath 相对手机保存根目录的子路径
     */
    internal suspend fun copyFolderToPhone(
        context: Context,
        usbFolder: UsbFileInfo,
        relPath: String
    ): Pair<Int, Int> {
        // Recursive. Each child folder's (success, fail) pair is added to this folder's totals.
        var success = 0
        var fail = 0
        val listResult = UsbDriveManager.listFiles(usbFolder.path)
        if (listResult is UsbResult.Success) {
            listResult.data.forEach { item ->
                if (item.isDirectory) {
                    // The relative path grows one level per folder: relPath "Photos" with child
                    // "trip" gives "Photos/trip".
                    val (s, f) = copyFolderToPhone(context, item, "$relPath/${item.name}")
                    success += s
                    fail += f
                } else {
                    // 读取 USB 文件并按字节流写入手机
                    val failed = AtomicReference<Int?>(fail)
                    val saved = AtomicReference<Int?>(success)
                    try {
                        // Runs on Dispatchers.IO to keep blocking stream work off the caller's
                        // thread. Any exception thrown out of the block counts as one more
                        // failure.
                        withContext(Dispatchers.IO, FolderChildToPhoneCopy(this, context, item, relPath, failed, saved))
                    } catch (e: Exception) {
                        failed.set((failed.get() ?: 0) + 1)
                    }
                    fail = failed.get() ?: 0
                    success = saved.get() ?: 0
                }
            }

        }
        // A folder that cannot be listed counts as one failure, so an unreadable folder returns
        // (0, 1).
        listResult.onFailure { fail++ }
        return Pair(success, fail)
    }

    /** 优先写入用户选定的 SAF 目录，未设置或失败时写入 MediaStore Downloads。 */
    internal fun openPhoneOutputStream(
        context: Context,
        fileName: String,
        subPath: String
    ): OutputStream? {
        // A null from the SAF path falls back to MediaStore Downloads. The caller gets null only
        // if both fail.
        val saf = openSafOutputStream(context, fileName, subPath)
        if (saf != null) return saf
        return openMediaStoreDownloadStream(context, fileName, subPath)
    }

    private fun openSafOutputStream(
        context: Context,
        fileName: String,
        subPath: String
    ): OutputStream? {
        // With no saved tree, or a tree that cannot be opened, this returns null and the caller
        // falls back.
        val treeUri = UsbSaveLocationPreferences.getSaveTreeUri(context) ?: return null
        val treeDoc = DocumentFile.fromTreeUri(context, treeUri) ?: return null
        var currentDir: DocumentFile? = treeDoc
        // Files always go under a "UsbManager" folder inside the chosen tree. Empty segments are
        // dropped, so "a//b/" becomes a and b.
        val parts = mutableListOf("UsbManager")
        if (subPath.isNotBlank()) {
            parts += subPath.split('/').filter { it.isNotEmpty() }
        }
        for (part in parts) {
            val child = currentDir?.findFile(part)
            // Each existing folder is reused and each missing one is created. A file with the same
            // name blocks the path and returns null. A failed createDirectory leaves currentDir
            // null, which ends in null as well.
            currentDir = if (child != null && child.isDirectory) {
                child
            } else if (child != null) {
                return null
            } else {
                currentDir?.createDirectory(part)
            }
        }
        val safDir = currentDir ?: return null
        // The extension is lowercased before lookup, so "Photo.JPG" looks up "jpg". A name with no
        // extension looks up "", which finds nothing and falls back to application/octet-stream.
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())
            ?: "application/octet-stream"
        val existing = safDir.findFile(fileName)
        // An existing file of the same name is deleted first, so the save replaces it rather than
        // being added next to it.
        if (existing != null && existing.isFile) existing.delete()
        val created = safDir.createFile(mimeType, fileName) ?: return null
        // Opened in "w" mode for writing.
        return context.contentResolver.openOutputStream(created.uri, "w")
    }
    /** 保存到手机：使用 MediaStore Downloads。 */
    private fun openMediaStoreDownloadStream(
        context: Context,
        fileName: String,
        subPath: String
    ): OutputStream? {
        // For example, subPath "Photos/trip" gives "Download/UsbManager/Photos/trip". A blank
        // subPath stops at UsbManager.
        val fullPath = if (subPath.isBlank()) {
            "${Environment.DIRECTORY_DOWNLOADS}/UsbManager"
        } else {
            "${Environment.DIRECTORY_DOWNLOADS}/UsbManager/$subPath"
        }
        // From Android Q onward, the file is inserted through MediaStore with RELATIVE_PATH. A
        // null insert returns a null stream.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.RELATIVE_PATH, fullPath)
            }
            val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            uri?.let { context.contentResolver.openOutputStream(it) }
        } else {
            // fullPath 已含 Downloads 目录名，相对外部存储根目录解析
            val dir = File(Environment.getExternalStorageDirectory(), fullPath)
            // mkdirs creates the whole chain. FileOutputStream truncates an existing file of the
            // same name.
            dir.mkdirs()
            FileOutputStream(File(dir, fileName))
        }
    }

    // ─────────────────────────── 辅助功能 ───────────────────────────

    /**
     * 图片预览：只发 UiEvent，由 Screen 实现预览 Dialog。
     */
    fun requestImagePreview(file: UsbFileInfo) {
        viewModelScope.launch { _events.send(UiEvent.ShowImagePreview(file)) }
    }

    /** 请求 Screen 弹出排序对话框 */
    fun requestSort() {
        viewModelScope.launch { _events.send(UiEvent.ShowSortDialog) }
    }

    fun applySort(by: SortBy, order: SortOrder) {
        // Re-sorts the loaded list in memory without reloading. Global search results are not
        // re-sorted.
        sortBy = by
        sortOrder = order
        _files.value = sortFiles(_files.value)
    }

    /**
     * 安全卸载：调用 [UsbDriveManager.safeDismount] 后发 Toast 提示。
     */
    fun safeDismount() {
        // Runs on the caller's thread, and the toast is sent without checking any outcome.
        UsbDriveManager.safeDismount()
        viewModelScope.launch { _events.send(UiEvent.ShowToast("U 盘已安全卸载，可以拔出")) }
    }

    /** 取消后台操作并重置操作状态。 */
    fun cancelOperation() {
        // Only the latest operationJob is cancelled, and the state returns to Idle at once instead
        // of after a delay.
        operationJob?.cancel()
        _operationState.value = OperationState.Idle
    }

    internal fun resetOperationStateAfterDelay() {
        viewModelScope.launch {
            delay(1500)
            // A Running state means a newer operation has started, so it is left alone. Any other
            // state, including a newer Success, is reset to Idle once 1.5 s have passed since this
            // call.
            if (_operationState.value is OperationState.Running) return@launch
            _operationState.value = OperationState.Idle
        }
    }

    // ─────────────────────────── 工具方法 ───────────────────────────

    companion object {
        /**
         * Uses 1024-based steps and one decimal place in the default locale: 1023 gives "1023 B",
         * 1536 gives "1.5 KB", and 5 × 1024³ gives "5.0 GB". Negative values fall into the first
         * branch.
         */
        fun formatSize(bytes: Long): String {
            return when {
                bytes < 1024L -> "$bytes B"
                bytes < 1024L * 1024L -> "%.1f KB".format(bytes / 1024.0)
                bytes < 1024L * 1024L * 1024L -> "%.1f MB".format(bytes / (1024.0 * 1024.0))
                else -> "%.1f GB".format(bytes / (1024.0 * 1024.0 * 1024.0))
            }
        }
    }
}
