/*
 * Implements press-back-twice-to-exit: the first press shows a tip and arms a flag for two
 * seconds, and a second press within that window runs the exit callback, finishes the activity and
 * ends the process.
 */
package com.lanrania.lib_base.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.vellevio.lib_base.R

import kotlin.system.exitProcess

object AppExit {

    private var preExit = false

    // Resets the "press again to exit" state once the delay has passed
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        preExit = false
        true
    })

    fun onBackPressed(
        activity: Activity,
        tipCallback: () -> Unit = {
            Toast.makeText(
                activity,
                activity.getString(
                    R.string.base_app_exit_one_more_press
                ),
                Toast.LENGTH_SHORT
            ).show()
        },
        exitCallback: () -> Unit = {}
    ) {
        if (preExit) {
            exitCallback();
            activity.finish()
            exitProcess(0)
        } else {
            preExit = true
            tipCallback()
            // Any message on this handler clears the flag 2000 ms later.
            handler.sendEmptyMessageDelayed(0, 2000)
        }
    }
}
