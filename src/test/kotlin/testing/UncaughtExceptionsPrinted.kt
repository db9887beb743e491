package testing

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * The test JVM's handler of exceptions that no thread catches: printed, as the JVM does when it has
 * none. Crashlytics, started by every test's application, passes such an exception on to the handler
 * it found, and with none it ends the process (System.exit), which on a device follows anyway; here
 * it would end every test class left to run.
 */
class UncaughtExceptionsPrinted : RunListener() {
    override fun testRunStarted(description: Description?) {
        // Set when the run starts, before any test's application, so this is the handler
        // Crashlytics finds and passes exceptions to.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Exception in thread \"${thread.name}\"")
            e.printStackTrace()
        }
    }
}
