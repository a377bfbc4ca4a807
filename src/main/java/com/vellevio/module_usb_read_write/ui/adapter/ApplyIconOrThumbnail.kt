/*
 * Loads a file row's thumbnail off the main thread and applies it only if the holder still shows
 * the same path. When there is no bitmap, it falls back to a padded icon.
 */
package com.vellevio.module_usb_read_write.ui.adapter

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.vellevio.module_usb_read_write.databinding.ItemUsbFileBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 后台加载缩略图，绑定前校验 path 仍对应当前条目。 */
internal suspend fun UsbFileListAdapter.applyIconOrThumbnail(
    holder: UsbFileListAdapter.FileViewHolder,
    pathSnapshot: String,
    binding: ItemUsbFileBinding,
    @DrawableRes iconRes: Int
) {
    val bitmap = withContext(Dispatchers.IO) {
        loadThumbnail(pathSnapshot)
    }
    if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
    val pos = holder.bindingAdapterPosition
    // runCatching turns an index past the end of a shrunken list into null, which fails the path
    // check and skips binding.
    if (runCatching { currentList[pos] }.getOrNull()?.path != pathSnapshot) return
    if (bitmap != null) {
        binding.ivFileIcon.setImageBitmap(bitmap)
    } else {
        binding.ivFileIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Converts 9 dp to pixels, truncated: density 2.75 gives 24.
        val pad = (9 * binding.root.resources.displayMetrics.density).toInt()
        binding.ivFileIcon.setPadding(pad, pad, pad, pad)
        binding.ivFileIcon.setImageResource(iconRes)
    }
}
