/*
 * Stand-in for the phone's vendor OAID service (vivo, Xiaomi, OPPO, Honor and Huawei phones each
 * have one), which the JVM lacks. Umeng's DeviceIdSupplier (com.umeng.analytics.pro.bh) picks the
 * service by Build.BRAND; here it finds this phone's, which answers with its OAID, so the rest of
 * UMConfigure.getOaid (its thread, switch, cache and callback) runs for real.
 */
package stub.host

import com.umeng.analytics.pro.be
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "com.umeng.analytics.pro.bh")
class ShadowDeviceIdSupplier {
    companion object {
        const val OAID = "7c1d2a9e-4b3f-4e8a-9d21-6f0b5c3e8a47"

        @JvmStatic
        @Implementation
        fun a(): be = be { OAID }
    }
}
