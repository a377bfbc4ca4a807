/*
 * Reads a text file from the app's assets into one string.
 */
package com.lanrania.lib_base.utils

import android.content.Context

import java.io.BufferedReader
import java.io.InputStreamReader

object AssetsUtils {

    fun getAssetFileContent(context: Context, fileName: String): String? {
        // Any failure, such as a missing asset, returns null instead of throwing.
        return kotlin.runCatching {
            val assetManager = context.assets
            val inputStream = assetManager.open(fileName)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuilder()
            var line: String? = null
            bufferedReader.use { reader ->
                while (reader.readLine().also { line = it } != null) {
                    // Line breaks are dropped, so lines run together in the result.
                    stringBuilder.append(line)
                }
            }
            return@runCatching stringBuilder.toString()
        }.getOrNull()
    }
}
