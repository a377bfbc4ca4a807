/*
 * Stand-in for libaums (me.jahnen.libaums:core), the USB mass-storage library. A USB drive is a
 * device this machine lacks, so each USB device that Android's UsbManager lists with a
 * mass-storage interface (class 8) is served from a folder of this machine: the system property
 * "usb.drive.folder.<deviceName>" names that folder. Only the members the project calls are here.
 */
package me.jahnen.libaums.core

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import java.io.File
import java.io.IOException
import me.jahnen.libaums.core.fs.FileSystem
import me.jahnen.libaums.core.partition.Partition

class UsbMassStorageDevice private constructor(val usbDevice: UsbDevice) {

    var partitions: List<Partition> = emptyList()
        private set

    /** Mounts the device: fails when no folder is set for it or the folder is missing. */
    fun init() {
        val folder = System.getProperty(FOLDER_PROPERTY + usbDevice.deviceName)?.let(::File)
        if (folder == null || !folder.isDirectory) throw IOException("no drive folder for ${usbDevice.deviceName}")
        partitions = listOf(Partition(FileSystem(folder)))
    }

    fun close() {
        partitions = emptyList()
    }

    companion object {
        const val FOLDER_PROPERTY = "usb.drive.folder."

        fun getMassStorageDevices(context: Context): Array<UsbMassStorageDevice> {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            return usbManager.deviceList.values
                .filter { device ->
                    (0 until device.interfaceCount).any {
                        device.getInterface(it).interfaceClass == UsbConstants.USB_CLASS_MASS_STORAGE
                    }
                }
                .sortedBy { it.deviceName }
                .map(::UsbMassStorageDevice)
                .toTypedArray()
        }
    }
}
