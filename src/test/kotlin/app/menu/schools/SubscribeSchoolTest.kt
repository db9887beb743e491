package app.menu.schools

import android.os.Looper
import androidx.room.Room
import app.network.interceptor.UrlPlaceholderInterceptor
import app.organizations.api.OrganizationsApi
import app.organizations.repository.OrganizationRepository
import com.branelor.db.BlackHatDb
import i6.School
import i6.SchoolWithSectionsEntry
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.SharedPreferencesStore
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class SubscribeSchoolTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BlackHatDb::class.java)
        .allowMainThreadQueries().build()

    @After fun close() = db.close()

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test fun theMenuKeepsItsLastSchool() {
        runBlocking {
            db.sectionDao().insertSchools(listOf(
                SchoolWithSectionsEntry(School(1, "Elementary", "", "t1", true, false, false), emptyList()),
                SchoolWithSectionsEntry(School(2, "High School", "", "t2", false, true, false), emptyList())
            ))
        }
        val repository = OrganizationRepository(
            Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(OrganizationsApi::class.java),
            db.sectionDao(), SharedPreferencesStore(RuntimeEnvironment.getApplication()), UrlPlaceholderInterceptor(), 550L
        )
        val viewModel = SchoolsMenuViewModel(repository, SharedPreferencesStore(RuntimeEnvironment.getApplication()))
        // What the subscribe dialog observes, and the menu's list
        viewModel.schools.observeForever {}
        viewModel.schoolsMediator.observeForever {}
        fun subscribed() = viewModel.schools.value.orEmpty().filter { it.isSubscribed }.map { it.id }
        fun toggle(id: Long, expected: List<Long>) {
            viewModel.toggleSubscription(viewModel.schools.value!!.first { it.id == id })
            awaitUntil { subscribed() == expected }
        }
        awaitUntil { subscribed() == listOf(1L) }

        // the only school in the menu stays in it
        toggle(1, listOf(1L))
        toggle(2, listOf(1L, 2L))
        toggle(1, listOf(2L))
        assertEquals(listOf(2L), viewModel.schoolsMediator.value!!.map { it.id })
    }
}
