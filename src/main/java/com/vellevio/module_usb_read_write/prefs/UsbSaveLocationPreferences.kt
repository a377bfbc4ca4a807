/*
 * Keeps one SAF tree URI as a string in a private SharedPreferences file, always going through the
 * application context.
 */
package com.vellevio.module_usb_read_write.prefs

import android.content.Context
import android.net.Uri

/** 保存用户在系统「选择文件夹」里授予的 SAF 根 tree URI。 */
object UsbSaveLocationPreferences {

    private const val PREFS = "module_usb_read_write_prefs"
    private const val KEY_TREE_URI = "save_tree_uri"

    fun getSaveTreeUri(context: Context): Uri? {
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val uriString = prefs.getString(KEY_TREE_URI, null) ?: return null
        // A parse exception becomes null, the same as having no saved value.
        return runCatching { Uri.parse(uriString) }.getOrNull()
    }

    fun setSaveTreeUri(context: Context, uri: Uri?) {
        // A null uri stores null, which SharedPreferences treats as removing the key, and apply()
        // writes the change asynchronously.
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_TREE_URI, uri?.toString())
            .apply()
    }

    fun clearSaveTreeUri(context: Context) {
        setSaveTreeUri(context, null)
    }
}
