/*
 * Part of the backend stand-in: Robolectric calls this before it starts each test's app, so the
 * backend runs, and the app's service (which reads its address once per JVM) finds it, whichever
 * test class runs first. Registered in host-data/META-INF/services.
 */
package stub.backend

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class BackendPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        BackendServer.start()
    }
}
