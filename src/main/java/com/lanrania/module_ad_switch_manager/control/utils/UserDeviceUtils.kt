/*
 * Tracks the battery level through a receiver for ACTION_BATTERY_CHANGED, registered once on the
 * application context and kept until unRegisterBatteryChangeListener removes it.
 */
package com.lanrania.module_ad_switch_manager.control.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * 设备状态：电量
 */
object UserDeviceUtils {

    private var context: Context? = null
    private var batteryReceiver: BroadcastReceiver? = null

    var batteryLevel = -1
        private set

    fun registerBatteryChangeListener(context: Context) {
        // Repeated calls keep the single existing receiver.
        if (batteryReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Stores the raw EXTRA_LEVEL value, not scaled by EXTRA_SCALE. It is -1 when the
                // extra is missing.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            }
        }
        // Using the application context keeps the registration independent of the caller's
        // activity.
        this.context = context.applicationContext
        this.context?.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        batteryReceiver = receiver
    }

    fun unRegisterBatteryChangeListener() {
        batteryReceiver?.let { context?.unregisterReceiver(it) }
        batteryReceiver = null
    }
}
