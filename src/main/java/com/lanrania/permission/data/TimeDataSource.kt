/*
 * Records the wall-clock time of the last update for each tag in a Preferences DataStore, and
 * reads it back. Writes are fire-and-forget on a single-thread dispatcher. Reads suspend until the
 * first stored value is available.
 */
package com.lanrania.permission.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 按 tag 保存上次更新的时间
 */
object TimeDataSource {





  /**
   * One thread means the writes launched by updateTime run one after another, in the order they
   * were launched.
   */
  private val dispatcher: ExecutorCoroutineDispatcher =
    Executors.newSingleThreadExecutor().asCoroutineDispatcher()

  private val Context.dataStore by preferencesDataStore(name = "PermissionSettings")

  internal fun updateTime(context: Context, tag: String) {
    // Each call builds a new scope and returns at once, so the caller cannot tell when the write
    // finishes or whether it succeeded.
    CoroutineScope(dispatcher).launch {
      context.dataStore.edit {
        it[longPreferencesKey(tag)] = System.currentTimeMillis()
      }
    }
  }

  /**
   * Despite its name, this returns a single current value rather than a stream; a tag that was
   * never written yields 0L.
   */
  suspend fun getTimeStream(context: Context,tag: String)=
    context.dataStore.data
      .map { data ->

         data[longPreferencesKey(tag)]?:0L
      }
      .flowOn(dispatcher).first()

}
