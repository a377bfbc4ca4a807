/*
 * Fetches the device OAID through UMConfigure.getOaid and keeps it in one lazily built shared
 * instance. initOaidAction starts the asynchronous request and arms a one-count latch that the
 * callback releases. getOaidSync returns a cached valid value at once; otherwise it waits on that
 * latch, then restarts the request and waits once more.
 */
package com.lanrania.lib_base.upload.other

import android.app.Application
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 获取设备OAID
 */
class OtherOaidObtainUtils {
    // OAID属性
    var oaid: String = ""
        /**
         * Only the callback in initOaidAction writes this; empty or the checked constant counts as
         * not yet obtained.
         */
        private set
    
    // 用于同步等待OAID获取完成的Latch
    private var oaidLatch: CountDownLatch? = null

    /**
     * 注册OAID
     *
     */
    fun initOaidAction(application: Application) {
        try {
            // 如果已经有OAID，不需要重新获取
            if (oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                return
            }

            // Each request gets a fresh latch, so a caller already waiting on an earlier latch is
            // not released by this request's callback.
            oaidLatch = CountDownLatch(1)

            // 异步获取OAID，回调中保存结果并释放Latch
            UMConfigure.getOaid(application) { oaid->
                this.oaid = oaid ?: ""
                // Counting down after the assignment lets a caller returning from await see the
                // new value.
                oaidLatch?.countDown()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Releasing here lets a waiting caller stop early instead of running out its full
            // timeout.
            oaidLatch?.countDown()
        }
    }

    /**
     * 同步获取OAID，会等待OAID获取完成（最多等待3秒）
     * 建议在子线程中调用以避免阻塞主线程
     */
    fun getOaidSync(application: Application, timeoutSeconds: Long = 3): String {
        // 如果已经有OAID，直接返回
        if (oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
            return oaid
        }

        // 等待OAID获取完成
        oaidLatch?.let { latch ->
            try {
                // await returns false on timeout, which falls through to the retry. With the
                // default of 3, the two waits add up to 6 seconds at most.
                if (latch.await(timeoutSeconds, TimeUnit.SECONDS)) {
                    // Latch被计数为0，OAID获取完成
                    if (oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                        return oaid
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        // 如果Latch为null、等待超时或OAID无效，尝试重新获取一次
        initOaidAction(application)
        oaidLatch?.let { latch ->
            try {
                if (latch.await(timeoutSeconds, TimeUnit.SECONDS)) {
                    if (oaid.isNotEmpty() && oaid != "00000000-0000-0000-0000-000000000000") {
                        return oaid
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        // This may still be empty or the rejected constant if neither wait produced a valid value.
        return oaid
    }

    companion object {
        /**
         * 通过伴生对象获取单例实例，全局完成调用，只初始化一次
         * @return 返回OtherOaidObtainUtils的单例实例
         */
        @JvmStatic
        val instance: OtherOaidObtainUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED makes concurrent first accesses share a single constructed instance.
            OtherOaidObtainUtils()
        }
    }
}
