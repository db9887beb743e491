/*
 * Tests that the sport filter of AthleticsViewModel narrows both the events source and the games
 * request. The scores API is a fake that records each filterIds argument and returns no games, and
 * the organization repository's two APIs are proxies that fail if called. nextGames builds a fresh
 * data source from the shared factory and fetches one page, so the last recorded filter is what
 * the current choice sent.
 */
package app.clicks2

import app.base2.AppBaseStub
import app.calendar.CalendarApiHolder
import app.di.providers.AthleticsMapper
import app.di.providers.OrganizationItem
import app.dining.DiningMenu
import app.network.interceptor.UrlPlaceholderInterceptor
import app.organizations.repository.OrganizationRepository
import app.scoreui.ScoreScheduleMapper
import athletics.AthleticsDataSource
import athletics.AthleticsDataSourceFactory
import calendar.ui.CalendarTestApi
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreferencesStore
import responses.ScoresSchedulesResponse
import retrofit2.Response
import scores.ScoresApi
import scores.ScoresRepository

@RunWith(RobolectricTestRunner::class)
class AthleticsViewModelTest {

    /**
     * Records the filterIds of each request and always returns an empty success.
     */
    private class Scores : ScoresApi {
        val filters = mutableListOf<String>()
        override suspend fun getScoresSchedules(filterIds: String, date: String, page: Int?, pageSize: Int?): Response<ScoresSchedulesResponse> {
            filters += filterIds
            return Response.success(ScoresSchedulesResponse(emptyList()))
        }
    }

    /**
     * Builds a java.lang.reflect.Proxy for interface T whose every method throws with its own
     * name; reified keeps T's class at runtime, and the proxy can only be made when T is an
     * interface.
     */
    private inline fun <reified T> notCalled(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            error("${method.name} is not called here")
        } as T

    @Test fun chosenSportsNarrowTheGamesAndTheCalendar() {
        val scores = Scores()
        val factory = AthleticsDataSourceFactory(ScoresRepository(scores, AppBaseStub()), ScoreScheduleMapper())
        val organizations = OrganizationRepository(
            notCalled(), notCalled(), SharedPreferencesStore(RuntimeEnvironment.getApplication()),
            UrlPlaceholderInterceptor(), 1L
        )
        val viewModel = AthleticsViewModel(CalendarApiHolder(CalendarTestApi()), organizations, factory, AthleticsMapper())
        // Seeds two sports, with ids 3 and 7.
        viewModel.mutableAllItems.value = listOf(DiningMenu(3, "Football"), DiningMenu(7, "Soccer"))
        // Fetches page 1 with size 20 from a data source that the factory makes anew each time.
        val nextGames = { runBlocking { (factory.create() as AthleticsDataSource).fetchPage(1, 20).last() } }

        // Choosing id 7 keeps only Soccer.
        viewModel.applyFilter(listOf(OrganizationItem(7, "Soccer")))
        assertEquals(listOf(DiningMenu(7, "Soccer")), viewModel.getEventsSource().value)
        nextGames()
        // The chosen ids go out as the text [7].
        assertEquals("[7]", scores.filters.last())

        // no sport chosen: every game, and no sport's dates on the calendar
        viewModel.applyFilter(emptyList())
        // An empty choice clears the calendar's sport list.
        assertEquals(emptyList<DiningMenu>(), viewModel.getEventsSource().value)
        nextGames()
        // The request then carries an empty filterIds string.
        assertEquals("", scores.filters.last())
    }
}
