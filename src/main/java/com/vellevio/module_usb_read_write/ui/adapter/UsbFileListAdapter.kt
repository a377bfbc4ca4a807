/*
 * Binds USB file entries into RecyclerView rows, showing the name, an optional parent path, a size
 * or folder label, a date, a tinted type icon and a selection checkbox. ListAdapter diffs each
 * submitted list, matching items by path and then comparing them with equality. The adapter holds
 * the search-path flag, the selection mode and the selected paths, and every bind reads them, so
 * changing any of them triggers a full or partial rebind. For image files outside selection mode,
 * bind launches a coroutine in the lifecycle owner's scope that runs loadThumbnail on the IO
 * dispatcher. The bitmap is applied only if the holder still shows the same path, and a holder
 * cancels its pending job when it is rebound or recycled.
 */
package com.vellevio.module_usb_read_write.ui.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellevio.module_usb_read_write.R
import com.vellevio.module_usb_read_write.databinding.ItemUsbFileBinding
import com.vellevio.module_usb_read_write.model.UsbFileInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * loadThumbnail runs on Dispatchers.IO, and a null result falls back to the type icon. The Boolean
 * from onItemLongClick is returned straight to the long-click listener, so it decides whether the
 * event is consumed.
 */
class UsbFileListAdapter(
    private val lifecycleOwner: LifecycleOwner,
    internal val loadThumbnail: suspend (path: String) -> Bitmap?,
    private val onItemClick: (UsbFileInfo) -> Unit,
    private val onItemLongClick: (UsbFileInfo) -> Boolean
) : ListAdapter<UsbFileInfo, UsbFileListAdapter.FileViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * This set is narrower than the image branch in getIconAndColor: svg and heic files get
         * the image icon but no thumbnail attempt.
         */
        private val THUMB_EXT = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UsbFileInfo>() {
            // Matching by path lets a row keep its holder when only its metadata changes;
            // areContentsTheSame then decides whether that row is rebound.
            override fun areItemsTheSame(old: UsbFileInfo, new: UsbFileInfo) = old.path == new.path
            override fun areContentsTheSame(old: UsbFileInfo, new: UsbFileInfo) = old == new
        }
    }

    private var showSearchPath: Boolean = false

    /**
     * A full refresh happens only on an actual change, because every row's path label depends on
     * this flag.
     */
    fun setShowSearchPath(show: Boolean) {
        if (showSearchPath != show) {
            showSearchPath = show
            notifyDataSetChanged()
        }
    }

    // 多选模式状态
    private var isSelectionMode = false
    /**
     * The set is swapped by reference, so the old set captured in updateSelectionState still holds
     * the previous selection for comparison.
     */
    private var selectedPaths = setOf<String>()

    /**
     * 更新多选状态
     * 只刷新发生变化的 item
     */
    fun updateSelectionState(paths: Set<String>, selectionMode: Boolean) {
        // Both old values are captured before they are overwritten, since the diff below needs
        // them.
        val oldPaths = selectedPaths
        val oldMode = isSelectionMode

        selectedPaths = paths
        isSelectionMode = selectionMode

        // 如果模式变化，全量刷新；否则只刷新变化的 item
        if (oldMode != selectionMode) {
            // A mode switch changes checkbox visibility and whether thumbnails load in every row,
            // so each row must rebind.
            notifyDataSetChanged()
        } else {
            // 找出状态变化的 item 索引
            val changedIndices = currentList.indices.filter { index ->
                val item = currentList[index]
                // Example: old selection {a, b}, new {b, c}, rows a, b, c gives indices for a and
                // c only, and b is not redrawn.
                val wasSelected = oldPaths.contains(item.path)
                val isNowSelected = paths.contains(item.path)
                wasSelected != isNowSelected
            }
            // 只刷新变化的 item
            changedIndices.forEach { index ->
                notifyItemChanged(index)
            }
        }
    }

    override fun onViewRecycled(holder: FileViewHolder) {
        // Cancelling here stops a slow thumbnail load from finishing against a holder that is
        // about to show another item.
        holder.cancelThumbJob()
        super.onViewRecycled(holder)
    }

    inner class FileViewHolder(private val binding: ItemUsbFileBinding) : RecyclerView.ViewHolder(binding.root) {
        private var thumbJob: Job? = null

        fun cancelThumbJob() {
            thumbJob?.cancel()
            thumbJob = null
        }

        fun bind(file: UsbFileInfo) {
            // The holder may be reused for a different file, so the previous load is stopped
            // before anything is rebound.
            cancelThumbJob()

            binding.tvFileName.text = file.name

            if (showSearchPath) {
                // 展示文件所在的父路径
                val parentPath = file.path.substringBeforeLast('/', "/")
                binding.tvFilePath.visibility = View.VISIBLE
                binding.tvFilePath.text = if (parentPath.isEmpty()) "/" else parentPath
            } else {
                // 浏览普通文件夹，不需要显示路径
                binding.tvFilePath.visibility = View.GONE
            }

            val (iconRes, color) = getIconAndColor(file)
            // mutate() gives this row its own drawable state, so tinting does not spread to other
            // rows that share the background resource.
            val background = binding.viewIconBg.background?.mutate()
            background?.setTint(color)

            if (file.isDirectory) {
                binding.tvFileSize.text = binding.root.context.getString(R.string.usb_folder_type)
                binding.tvFileDateDot.visibility = View.GONE
                binding.tvFileDate.visibility = View.GONE
            } else {
                binding.tvFileSize.text = file.readableSize
                // A lastModified of zero or less hides both the dot and the date, and formatDate
                // returns an empty string for it.
                binding.tvFileDateDot.visibility = if (file.lastModified > 0) View.VISIBLE else View.GONE
                binding.tvFileDate.visibility = if (file.lastModified > 0) View.VISIBLE else View.GONE
                binding.tvFileDate.text = formatDate(file.lastModified)
            }

            // INVISIBLE keeps the arrow's space, so file rows and folder rows stay aligned.
            binding.ivArrow.visibility = if (file.isDirectory) View.VISIBLE else View.INVISIBLE

            // 多选模式处理
            if (isSelectionMode) {
                binding.checkboxSelect.visibility = View.VISIBLE
                binding.checkboxSelect.isChecked = selectedPaths.contains(file.path)
                binding.root.isActivated = selectedPaths.contains(file.path)
                // 选中项降低图标不透明度
                binding.ivFileIcon.alpha = if (selectedPaths.contains(file.path)) 0.7f else 1.0f
            } else {
                binding.checkboxSelect.visibility = View.GONE
                binding.root.isActivated = false
                binding.ivFileIcon.alpha = 1.0f
            }

            applyIconOrThumbnail(binding, file, iconRes)

            // Listeners are set on every bind so that they capture the file now shown, not one
            // from an earlier binding.
            binding.root.setOnClickListener { onItemClick(file) }
            binding.root.setOnLongClickListener { onItemLongClick(file) }

            // checkbox 点击也要触发 item 的点击事件
            binding.checkboxSelect.setOnClickListener { onItemClick(file) }
        }

        private fun applyIconOrThumbnail(itemBinding: ItemUsbFileBinding, file: UsbFileInfo, iconRes: Int) {
            // Clearing first stops the previous row's bitmap from showing while the new thumbnail
            // loads.
            itemBinding.ivFileIcon.setImageDrawable(null)
            // 只有非多选模式时才加载缩略图
            if (!file.isDirectory && !isSelectionMode && shouldLoadThumb(file.name)) {
                // The thumbnail fills the icon area with no padding, and each non-thumbnail path
                // below restores the padded, centered icon.
                itemBinding.ivFileIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                itemBinding.ivFileIcon.setPadding(0, 0, 0, 0)
                val pathSnapshot = file.path
                thumbJob = lifecycleOwner.lifecycleScope.launch {
                    val bmp = withContext(Dispatchers.IO) { loadThumbnail(pathSnapshot) }
                    // 视图已被复用到其他条目时不再更新
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@launch
                    if (getItem(position).path != pathSnapshot) return@launch
                    if (bmp != null) {
                        itemBinding.ivFileIcon.setImageBitmap(bmp)
                    } else {
                        itemBinding.ivFileIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        // 9 dp is converted to pixels, so with a density of 2.0 the padding is 18
                        // px on each side.
                        val padding = (9 * itemBinding.root.resources.displayMetrics.density).toInt()
                        itemBinding.ivFileIcon.setPadding(padding, padding, padding, padding)
                        itemBinding.ivFileIcon.setImageResource(iconRes)
                    }
                }
            } else {
                itemBinding.ivFileIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val padding = (9 * itemBinding.root.resources.displayMetrics.density).toInt()
                itemBinding.ivFileIcon.setPadding(padding, padding, padding, padding)
                itemBinding.ivFileIcon.setImageResource(iconRes)
            }
        }

        private fun shouldLoadThumb(name: String): Boolean {
            // "Photo.JPG" gives "jpg", which matches. A name with no dot gives "", which never
            // matches.
            val ext = name.substringAfterLast('.', "").lowercase()
            return ext in THUMB_EXT
        }

        private fun getIconAndColor(file: UsbFileInfo): Pair<Int, Int> {
            val context = binding.root.context
            return if (file.isDirectory) {
                R.drawable.ic_folder_usb to ContextCompat.getColor(context, R.color.usb_icon_folder_bg)
            } else {
                // The extension is taken after the last dot and lowercased, so "archive.tar.gz" is
                // matched as "gz".
                when (file.name.substringAfterLast('.', "").lowercase()) {
                    "pdf" -> R.drawable.ic_file_doc to ContextCompat.getColor(context, R.color.usb_icon_doc_bg)
                    "doc", "docx", "txt", "md", "xls", "xlsx", "csv", "ppt", "pptx" -> R.drawable.ic_file_doc to ContextCompat.getColor(context, R.color.usb_icon_doc_bg)
                    "jpg", "jpeg", "png", "gif", "bmp", "webp", "svg", "heic" -> R.drawable.ic_file_image to ContextCompat.getColor(context, R.color.usb_icon_image_bg)
                    "mp3", "m4a", "wav", "ogg", "flac", "aac", "wma" -> R.drawable.ic_file_audio to ContextCompat.getColor(context, R.color.usb_icon_audio_bg)
                    "mp4", "mkv", "avi", "mov", "wmv", "flv", "ts", "3gp" -> R.drawable.ic_file_video to ContextCompat.getColor(context, R.color.usb_icon_video_bg)
                    "zip", "rar", "7z", "gz", "bz2", "tar" -> R.drawable.ic_file_zip to ContextCompat.getColor(context, R.color.usb_icon_zip_bg)
                    else -> R.drawable.ic_insert_drive_file to ContextCompat.getColor(context, R.color.usb_icon_generic_bg)
                }
            }
        }

        private fun formatDate(timestamp: Long): String {
            if (timestamp <= 0) return ""
            return try {
                // The pattern has no year and uses the default locale and time zone. A new
                // formatter is built for each call.
                val sdf = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                sdf.format(Date(timestamp))
            } catch (e: Exception) {
                ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding = ItemUsbFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
