/*
 * Supplies the list the screen shows, choosing from the current search inputs between the
 * directory listing, a filtered copy of it and the global results.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.model.UsbFileInfo

/**
 * 计算可见文件列表
 * 
 * 根据当前搜索状态返回要显示的文件列表：
 * - 非搜索状态：返回本地文件列表
 * - 本地搜索：返回本地文件中匹配的项
 * - 全局搜索：返回全局搜索结果
 * 
 * 搜索匹配规则：文件名包含查询字符串（不区分大小写）
 */
internal class VisibleFilesCombiner : suspend (
    List<UsbFileInfo>,
    Boolean,
    String,
    UsbFileManagerViewModel.SearchScope,
    List<UsbFileInfo>
) -> List<UsbFileInfo> {
    override suspend fun invoke(
        localFiles: List<UsbFileInfo>,
        searching: Boolean,
        query: String,
        scope: UsbFileManagerViewModel.SearchScope,
        globalResults: List<UsbFileInfo>
    ): List<UsbFileInfo> {
        // A query of only whitespace also shows the full listing.
        if (!searching || query.isBlank()) return localFiles
        return when (scope) {
            // Any scope other than LOCAL falls through to globalResults; the filter builds a new
            // list that keeps the listing's order.
            UsbFileManagerViewModel.SearchScope.LOCAL -> localFiles.filter { 
                it.name.contains(query, ignoreCase = true) 
            }
            else -> globalResults
        }
    }
}
