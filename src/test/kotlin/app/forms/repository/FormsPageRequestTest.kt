/*
 * Reads pages of the v2 forms list through FormsPageRequest from a StubServer. The API comes from
 * FormsApiFactory over an OkHttp client whose UrlPlaceholderInterceptor holds a token. Fields
 * initialize in declaration order, so ServerUrl's property names the server before the factory
 * builds the API. JUnit makes a new instance for each test method, so each test starts its own
 * server, and stop shuts it down and clears the property.
 */
package app.forms.repository

import app.api.provider.Resource
import app.forms.model.FormsPageState
import app.network.di.FormsApiFactory
import app.network.di.ServerUrl
import app.network.interceptor.UrlPlaceholderInterceptor
import forms.FormsModule
import forms2.FormsV2Repository
import formsapi.FormsV2Api
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mappers.FormsV2Mapper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer
import javax.inject.Provider

/** The v2 forms list's pages, from the forms host as the app's forms API reads them (JSON:API, links.next). */
class FormsPageRequestTest {
    private val server = StubServer.start().also { System.setProperty(ServerUrl.PROPERTY, it.url) }
    private val client = OkHttpClient.Builder().addInterceptor(UrlPlaceholderInterceptor().apply { token = "dqhs-3f8a61c2" }).build()
    /**
     * The cast fails the test if the factory returns an API of some other type.
     */
    private val api = FormsApiFactory(FormsModule(), Provider { GsonConverterFactory.create() }, Provider { client }).get() as FormsV2Api
    private val repository = FormsV2Repository(api, FormsV2Mapper())

    @After fun stop() {
        server.shutdown()
        System.clearProperty(ServerUrl.PROPERTY)
    }

    /**
     * The flow's first emission that is not a loading state is taken. The cast throws if that
     * emission is an error, so a failed request fails the test.
     */
    private fun page(number: Int): FormsPageState = runBlocking {
        (FormsPageRequest(repository, "", 2, number).flow.first { it !is Resource.ApiResultLoading } as Resource.ApiResultSuccess).data
    }

    @Test fun whileAnotherPageFollowsTheListKnowsOneMorePage() {
        val first = page(1)
        assertEquals(listOf("Activities Sign-Up", "Volunteer Interest Survey"), first.forms.map { it.name })
        // Per the assertions, a page with a next link counts one more page and the next page's
        // items. Two forms plus another page give 2 pages and a size of 4, and the last page's
        // single form gives 2 and 3.
        assertEquals(2 to 4, first.page to first.pageSize)
        // The last page: nothing follows it
        val last = page(2)
        assertEquals(listOf("Bus Route Request"), last.forms.map { it.name })
        assertEquals(2 to 3, last.page to last.pageSize)
    }
}
