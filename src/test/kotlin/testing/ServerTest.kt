package testing

import androidx.work.impl.WorkManagerImpl
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import stubserver.StubServer

/** A test class of the jobs from the launcher: the stub server runs while its tests do. */
abstract class ServerTest {
    /**
     * Each test's app gets a WorkManager of its own: the statics keep the one of the app that first used it, whose
     * workers would inject that app's repositories (and its sockets) into this test.
     */
    @Before fun ownWorkManager() = listOf("sDefaultInstance", "sDelegatedInstance").forEach {
        // Nulls both static instances by field name; a WorkManager without these fields throws
        // NoSuchFieldException here.
        WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }

    companion object {
        lateinit var server: StubServer

        /**
         * Runs before any test's application is created, so the property is set before its clients
         * read it.
         */
        @BeforeClass @JvmStatic fun startServer() {
            server = AppStart.startServer()
        }

        @AfterClass @JvmStatic fun stopServer() = AppStart.stopServer(server)
    }
}
