package u7

import androidx.lifecycle.viewModelScope
import androidx.room.Room
import app.api.provider.Resource
import app.forms.api.FormsApi
import app.formsui.SubmitFormSuspend
import app.network.di.ServerUrl
import app.network.interceptor.UrlPlaceholderInterceptor
import app.organizations.api.OrganizationsApi
import app.organizations.repository.OrganizationRepository
import com.branelor.db.BlackHatDb
import com.google.gson.internal.LinkedTreeMap
import forms.FormsSubmitResource
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import preferences.SharedPreferencesStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class FormsViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServer.start().also { System.setProperty(ServerUrl.PROPERTY, it.url) }
    private val db = Room.inMemoryDatabaseBuilder(app, BlackHatDb::class.java).allowMainThreadQueries().build()
    private val interceptor = UrlPlaceholderInterceptor()
    private val retrofit = Retrofit.Builder().baseUrl(ServerUrl.resolve("https://schoolhub.example/api/"))
        .client(OkHttpClient.Builder().addInterceptor(interceptor).build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val organizations = OrganizationRepository(
        retrofit.create(OrganizationsApi::class.java), db.sectionDao(), SharedPreferencesStore(app), interceptor, 550L
    )

    @After fun close() {
        db.close()
        server.shutdown()
        System.clearProperty(ServerUrl.PROPERTY)
    }

    // What the server's answer sets, once the main looper has run it
    private fun <T> await(value: () -> T?): T {
        repeat(500) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(10)
        }
        error("No answer")
    }

    @Test fun theShownSectionsFormLoadsFromItsLinkAndIsTakenOnlyWithItsRequiredAnswers() {
        runBlocking { organizations.fetchSchools(organizations.schoolsFetcher().flow.filter { it !is Resource.ApiResultLoading }.first()) }
        organizations.select(101)
        organizations.selectSection(1022)

        val viewModel = FormsViewModel(organizations, retrofit.create(FormsApi::class.java))
        viewModel.form.observeForever { }
        val form = await { viewModel.form.value }
        assertEquals("Field Trip Permission", form.name)
        assertEquals(listOf("student_name", "guardian_phone", "lunch"), form.fields.map { it.name })
        assertEquals(listOf("Sack lunch", "Vegetarian"), form.fields[2].items.map { it.name })

        fun send(vararg answers: Pair<String, String>): Resource<Any> {
            viewModel.submitFormState.value = null
            val body = LinkedTreeMap<String, Any>().apply { put("section", mapOf("properties" to mapOf(*answers))) }
            FormsSubmitResource(viewModel.formsDependencies, form.url, body).flow
                .onEach(SubmitFormSuspend(viewModel)).launchIn(viewModel.viewModelScope)
            return await { viewModel.submitFormState.value?.takeIf { it !is Resource.ApiResultLoading } }
        }
        // Without the student's name the form is refused and the loading ends, so it can be sent again
        assertTrue(send("lunch" to "Sack lunch Vegetarian") is Resource.ApiResultError)
        assertEquals(false, viewModel.isLoading.value)
        assertTrue(send("student_name" to "Maya Rivers", "lunch" to "Vegetarian") is Resource.ApiResultSuccess)
    }
}
