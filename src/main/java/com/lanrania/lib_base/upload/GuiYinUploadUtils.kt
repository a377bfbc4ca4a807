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
        if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.getInstance().openAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.getInstance().openAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.getInstance().openAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.getInstance().openAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.getInstance().openAction(lifecycleOwner, application)
        }
    }

    /**
     * 注册成功归因添加
     */
    fun registerAction(lifecycleOwner: LifecycleOwner, application: Application) {
        if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.getInstance().registerAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.getInstance().registerAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.getInstance().registerAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.getInstance().registerAction(lifecycleOwner, application)
        }
        if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.getInstance().registerAction(lifecycleOwner, application)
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
        if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.getInstance().payAction(lifecycleOwner, application, payAmount)
        }
        if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.getInstance().payAction(lifecycleOwner, application, payAmount)
        }
        if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.getInstance().payAction(lifecycleOwner, application, payAmount)
        }
        if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.getInstance().payAction(lifecycleOwner, application, payAmount, token)
        }
        if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.getInstance().payAction(lifecycleOwner, application, payAmount)
        }
    }

    fun initOAidAction(application: Application) {
        if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.getInstance().initOaidAction(application)
        } else if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.getInstance().initOaidAction(application)
        } else if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.getInstance().initOaidAction(application)
        } else if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.getInstance().initOaidAction(application)
        } else if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.getInstance().initOaidAction(application)
        } else {
            OtherOaidObtainUtils.getInstance().initOaidAction(application)
        }
    }

    fun getOAid(): String {
        return if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.getInstance().getOaid()
        } else if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.getInstance().getOaid()
        } else if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.getInstance().getOaid()
        } else if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.getInstance().getOaid()
        } else if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.getInstance().getOaid()
        } else {
            OtherOaidObtainUtils.getInstance().getOaid()
        }
    }

    fun getOAidSync(application: Application, timeoutSeconds: Long = 3): String {
        return if (ChannelUtils.isVivoChannel()) {
            VivoUploadUtils.getInstance().getOaidSync(application, timeoutSeconds)
        } else if (ChannelUtils.isXmChannel()) {
            XiaomiUploadUtils.getInstance().getOaidSync(application, timeoutSeconds)
        } else if (ChannelUtils.isOppoChannel()) {
            OppoUploadUtils.getInstance().getOaidSync(application, timeoutSeconds)
        } else if (ChannelUtils.isRongyaoChannel()) {
            HonorUploadUtils.getInstance().getOaidSync(application, timeoutSeconds)
        } else if (ChannelUtils.isHwChannel()) {
            HuaweiUploadUtils.getInstance().getOaidSync(application, timeoutSeconds)
        } else {
            OtherOaidObtainUtils.getInstance().getOaidSync(application, timeoutSeconds)
        }
    }

    const val BACKUP_DEVICE_ID_KEY = "backup_device_id"

    /**
     * 获取设备唯一标识，优先 OAID，否则使用本地保存的随机 ID
     */
    fun getOrGenerateDeviceId(oaid: String): String {
        if (oaid.isNotEmpty()) return oaid
        var backup = MMKVUtils.get(BACKUP_DEVICE_ID_KEY, "")!!
        if (backup.isEmpty()) {
            backup = UUID.randomUUID().toString().replace("-", "")
            MMKVUtils.save(BACKUP_DEVICE_ID_KEY, backup)
        }
        return backup
    }
}
