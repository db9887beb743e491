package app.auth.login

import com.branelor.duquoinil.R
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import testing.AppStart
import testing.AppStart.awaitUntil
import testing.AppStart.classroom
import testing.AppStart.texts

/** The classroom side from the launcher: the switch, the login, and the class menu's screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ClassroomTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() {
            server = AppStart.startServer()
        }

        @AfterClass @JvmStatic fun stopServer() = AppStart.stopServer(server)
    }

    @Test fun aStudentLogsInFromTheLauncherOntoTheFirstClassStream() {
        val activity = classroom("maya.rivers@students.duquoin.example", "student123")
        // The role is the token's; the first class's stream shows, under no cover
        assertTrue(activity.viewModel.userProfile.value!!.isStudent)
        awaitUntil { texts(activity).containsAll(listOf("Biology", "Lab goggles")) }
        assertTrue(activity.navController.currentDestination?.id == R.id.streams_fragment && !activity.binding.overlayView.isShown)
    }
}
