/*
 * Sends attribution events and OAID lookups to the uploader for the app's distribution channel.
 * openAction, registerAction and payAction test each channel flag separately, so if several flags
 * were true, every matching uploader would get the event. The OAID methods use an if-else chain
 * instead: the first matching channel wins, and any other channel falls through to
 * OtherOaidObtainUtils. getOrGenerateDeviceId turns an empty OAID into a random ID stored through
 * MMKVUtils, so later calls return the same value.
 */
package com.lanrania.lib_base.upload

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.lanrania.lib_base.channel.ChannelUtils
import com.lanrania.lib_base.mmkv.MMKVUtils
import com.lanrania.lib_base.upload.honor.HonorUploadUtils
import com.lanrania.lib_base.upload.huawei.HuaweiUploadUtils
import com.lanrania.lib_base.upload.oppo.OppoUploadUtils
import com.lanrania.lib_base.upload.other.OtherOaidObtainUtils
import com.lanrania.lib_base.upload.vivo.VivoUploadUtils
import com.lanrania.lib_base.upload.xiaomi.XiaomiUploadUtils
import java.util.UUID

/**
 * 归因上报统一入口
 */
object GuiYinUploadUtils {

    /**
     * 打开APP归因添加
     */
    fun openAction(lifecycleOwner: LifecycleOwner, application: Application) {
        // These are independent ifs, not else-ifs, so the order only decides which uploader runs
        // first when more than one channel check passes.
        if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.instance.openAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.instance.openAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.instance.openAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.instance.openAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.instance.openAction(lifecycleOwner, application)
        }
    }

    /**
     * 注册成功归因添加
     */
    fun registerAction(lifecycleOwner: LifecycleOwner, application: Application) {
        // Uses the same per-channel dispatch as openAction; each uploader receives the same
        // lifecycleOwner and application it would get on app open.
        if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.instance.registerAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.instance.registerAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.instance.registerAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.instance.registerAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.instance.registerAction(lifecycleOwner, application)
        }
    }

    /**
     * 付费成功回调
     */
    fun payAction(
        lifecycleOwner: LifecycleOwner,
        application: Application,
        payAmount: Long,
        token:String? = null
    ) {
        // payAmount is passed unchanged to every uploader; token is forwarded only to
        // HonorUploadUtils and is ignored for the other channels.
        if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.instance.payAction(lifecycleOwner, application, payAmount)
        }
        if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.instance.payAction(lifecycleOwner, application, payAmount)
        }
        if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.instance.payAction(lifecycleOwner, application, payAmount)
        }
        if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.instance.payAction(lifecycleOwner, application, payAmount, token)
        }
        if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.instance.payAction(lifecycleOwner, application, payAmount)
        }
    }

    /**
     * The chain stops at the first true check, so at most one uploader is initialised. An
     * unmatched channel still gets an OAID source through OtherOaidObtainUtils.
     */
    fun initOAidAction(application: Application) {
        if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.instance.initOaidAction(application)
        } else if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.instance.initOaidAction(application)
        } else if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.instance.initOaidAction(application)
        } else if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.instance.initOaidAction(application)
        } else if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.instance.initOaidAction(application)
        } else {
            OtherOaidObtainUtils.instance.initOaidAction(application)
        }
    }

    /**
     * Reads the oaid property of the same uploader that initOAidAction picked. The Vivo and Oppo
     * values can be null and are mapped to "", so callers always get a non-null String.
     */
    fun getOAid(): String {
        return if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.instance.oaid ?: ""
        } else if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.instance.oaid
        } else if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.instance.oaid ?: ""
        } else if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.instance.oaid
        } else if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.instance.oaid
        } else {
            OtherOaidObtainUtils.instance.oaid
        }
    }

    /**
     * timeoutSeconds defaults to 3 and is forwarded unchanged. As in getOAid, null results from
     * Vivo and Oppo become "".
     */
    fun getOAidSync(application: Application, timeoutSeconds: Long = 3): String {
        return if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.instance.getOaidSync(application, timeoutSeconds) ?: ""
        } else if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.instance.getOaidSync(application, timeoutSeconds)
        } else if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.instance.getOaidSync(application, timeoutSeconds) ?: ""
        } else if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.instance.getOaidSync(application, timeoutSeconds)
        } else if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.instance.getOaidSync(application, timeoutSeconds)
        } else {
            OtherOaidObtainUtils.instance.getOaidSync(application, timeoutSeconds)
        }
    }

    /**
     * MMKV key for the fallback ID. Changing it orphans any ID already saved under the old key.
     */
    const val BACKUP_DEVICE_ID_KEY = "backup_device_id"

    /**
     * 获取设备唯一标识，优先 OAID，否则使用本地保存的随机 ID
     */
    fun getOrGenerateDeviceId(oaid: String): String {
        // A non-empty OAID is returned as it is, and nothing is read or written in storage.
        if (oaid.isNotEmpty()) return oaid
        // The default "" marks that no fallback ID has been saved yet.
        var backup = MMKVUtils.get(BACKUP_DEVICE_ID_KEY, "")
        if (backup.isEmpty()) {
            // Removing the four dashes from a 36-character UUID string leaves 32 hex characters.
            backup = UUID.randomUUID().toString().replace("-", "")
            // Saving here means later calls with an empty oaid return this same ID instead of
            // making a new one.
            MMKVUtils.save(BACKUP_DEVICE_ID_KEY, backup)
        }
        return backup
    }
}
