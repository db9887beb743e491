package testing

import org.junit.AfterClass
import org.junit.BeforeClass
import stubserver.StubServer

/** A test class of the jobs from the launcher: the stub server runs while its tests do. */
abstract class ServerTest {
    companion object {
        lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() {
            server = AppStart.startServer()
        }

        @AfterClass @JvmStatic fun stopServer() = AppStart.stopServer(server)
    }
}
