/*
 * Turns every edit of the search box into a query update on the model and shows the clear icon
 * only while the box holds text.
 */
package com.vellevio.module_usb_read_write.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.vellevio.module_usb_read_write.databinding.ActivityUsbFileManagerBinding

/**
 * TextWatcher for search input that updates the search query and manages clear button visibility
 */
class SearchQueryWatcher internal constructor(
    private val binding: ActivityUsbFileManagerBinding,
    private val activity: UsbFileManagerActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as an empty query.
        val query = s?.toString() ?: ""
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the layout.
        binding.ivSearchClear.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
        activity.model.updateSearchQuery(query)
    }
}
