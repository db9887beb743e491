/*
 * Serves canned JSON for one class and its teachers from a local mock server, then checks what the
 * class info view model publishes once that class is selected. Retrofit and the header interceptor
 * both use the server's root URL. The classes repository is built on that client. The test selects
 * the class before it builds the view model. It then observes the teacher list and pumps the main
 * looper until the list arrives, and only then checks the order, the texts and the flags.
 */
package app.rooms.classinfo

import app.classes.model.ClassModel
import app.classes.repository.ClassesRepository
import app.classinfo.repository.ClassInfoRepository
import app.injection.ClassInfoMapper
import app.network.interceptor.RequestHeaderInterceptor
import classes.ClassesAPI
import classinfoapi.ClassInfoApi
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The class info screen: the selected class's description and its teachers, its own teacher first. */
@RunWith(RobolectricTestRunner::class)
class ClassInfoViewModelTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/v1/classes/c7" -> MockResponse().setBody(
                    """{"id":"c7","name":" Biology ","description":"<p>Cells</p>","teacher":{"id":"t2","firstName":"Bo"}}"""
                )
                "/v1/classes/c7/teachers" -> MockResponse().setBody(
                    """{"teachers":[{"id":"t1","firstName":"Al"},{"id":"t2","firstName":"Bo"},{"id":"t3","firstName":"Cy"}]}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }
    private val interceptor = RequestHeaderInterceptor(server.url("/").toString())
    private val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
        .client(OkHttpClient.Builder().addInterceptor(interceptor).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val classes = ClassesRepository(retrofit.create(ClassesAPI::class.java), interceptor)

    @After fun stop() = server.shutdown()

    @Test fun theClassesOwnTeacherComesFirstAndTheOthersKeepTheirOrder() {
        classes.selectClass(ClassModel(className = "Biology", id = "c7"))
        val viewModel = ClassInfoViewModel(classes, ClassInfoRepository(retrofit.create(ClassInfoApi::class.java), ClassInfoMapper()), ClassInfoMapper())

        // A LiveData built by a transformation only computes while it has an active observer, so
        // this empty observer is what starts the load.
        viewModel.teacherList.observeForever { }
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (viewModel.teacherList.value != null) break
            Thread.sleep(20)
        }

        assertEquals(listOf("t2", "t1", "t3"), viewModel.teacherList.value!!.teachers.map { it.id })
        assertEquals(listOf("Biology", "<p>Cells</p>"), listOf(viewModel.searchText.value, viewModel.description.value))
        // After a successful load, both the loading flag and the failure flag are expected to read
        // false.
        assertEquals(listOf(false, false), listOf(viewModel.loaded.value, viewModel.failed.value))
    }
}
