package stub.host

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.io.File
import me.jahnen.libaums.core.UsbMassStorageDevice
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbManager

/**
 * The host's part for a USB drive (used by the launcher and the tests): plugs a mass-storage
 * device served from a [File] folder in and out of Robolectric's UsbManager and answers the
 * permission dialog. ShadowUsbDeviceId and ShadowUsbPrompt (registered in robolectric.properties)
 * give each device the kernel's id and show the permission prompt that the app asks for.
 */
object UsbDriveHost {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val usbManager get() = shadowOf(context.getSystemService(UsbManager::class.java))

    /** The user's answer to the next permission prompt; none leaves the prompt open. */
    var nextAnswer: Boolean? = null

    fun plug(folder: File, number: Int = 1, granted: Boolean = true): UsbDevice {
        val name = "/dev/bus/usb/001/%03d".format(number)
        System.setProperty(UsbMassStorageDevice.FOLDER_PROPERTY + name, folder.path)
        val config = UsbConfiguration(1, "msc", 0, 0).apply {
            setInterfaces(arrayOf(UsbInterface(0, 0, "msc", UsbConstants.USB_CLASS_MASS_STORAGE, 6, 80).apply { setEndpoints(arrayOf()) }))
        }
        val device = UsbDevice.Builder(name, 0x1234, number, 0, 0, 0, "Maker", "Drive $number", "1.0",
            arrayOf(config), null, false, false, false, false, false).build(IUsbSerialReader.Default())
        usbManager.addOrUpdateUsbDevice(device, granted)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        return device
    }

    fun answerPermission(device: UsbDevice, granted: Boolean) {
        usbManager.addOrUpdateUsbDevice(device, granted)
        context.sendBroadcast(Intent("com.vellevio.usb_read_write.USB_PERMISSION").setPackage(context.packageName)
            .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
    }

    fun unplug(device: UsbDevice) {
        usbManager.removeUsbDevice(device)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
    }

    fun reset() {
        nextAnswer = null
        System.getProperties().keys.filter { "$it".startsWith(UsbMassStorageDevice.FOLDER_PROPERTY) }.forEach { System.clearProperty("$it") }
    }

    /** The phone's permission prompt: answered with [nextAnswer] when the user has chosen one. */
    @Implements(UsbManager::class)
    class ShadowUsbPrompt : ShadowUsbManager() {
        @Implementation
        fun requestPermission(device: UsbDevice, pi: PendingIntent) {
            nextAnswer?.let { answerPermission(device, it) }
            nextAnswer = null
        }
    }

    /** The kernel's device id of "/dev/bus/usb/BBB/DDD": BBB * 1000 + DDD. */
    @Implements(UsbDevice::class)
    class ShadowUsbDeviceId {
        companion object {
            @JvmStatic
            @Implementation
            fun native_get_device_id(name: String): Int =
                name.split('/').takeLast(2).let { it[0].toInt() * 1000 + it[1].toInt() }
        }
    }
}
