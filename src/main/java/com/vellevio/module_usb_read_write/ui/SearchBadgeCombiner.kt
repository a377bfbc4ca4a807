/*
 * Builds the badge giving the search's hit count: for LOCAL it counts case-insensitive name
 * matches in the directory listing, and for any other scope it reports GLOBAL with the global
 * result count.
 */
package com.vellevio.module_usb_read_write.ui

import com.vellevio.module_usb_read_write.model.UsbFileInfo

/**
 * 计算搜索提示徽章
 * 
 * @return 搜索提示徽章，非搜索状态或查询为空时返回 null
 */
internal class SearchBadgeCombiner : suspend (
    Boolean,
    String,
    UsbFileManagerViewModel.SearchScope,
    List<UsbFileInfo>,
    List<UsbFileInfo>
) -> UsbFileManagerViewModel.SearchBadge? {
    override suspend fun invoke(
        searching: Boolean,
        query: String,
        scope: UsbFileManagerViewModel.SearchScope,
        globalResults: List<UsbFileInfo>,
        localFiles: List<UsbFileInfo>
    ): UsbFileManagerViewModel.SearchBadge? {
        // No badge while not searching, or when the query is empty or only whitespace.
        if (!searching || query.isBlank()) return null
        return when (scope) {
            UsbFileManagerViewModel.SearchScope.LOCAL -> {
                // For example, "doc" matches both "MyDoc.pdf" and "DOCS".
                val matches = localFiles.count { it.name.contains(query, ignoreCase = true) }
                UsbFileManagerViewModel.SearchBadge(UsbFileManagerViewModel.SearchScope.LOCAL, matches)
            }
            else -> {
                UsbFileManagerViewModel.SearchBadge(UsbFileManagerViewModel.SearchScope.GLOBAL, globalResults.size)
            }
        }
    }
}
