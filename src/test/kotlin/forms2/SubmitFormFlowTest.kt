/*
 * Checks that SubmitFormFlow, built over FormsV2Repository and a hand-written FormsV2Api, passes
 * the form id and body to submitForm unchanged and reports the call's progress to a collector. The
 * Api returns a preset Retrofit Response and records what it was sent. submit runs the flow to
 * completion, checks the recorded call, and returns every emitted Resource in order, so each test
 * only states the expected sequence.
 */
package forms2

import app.api.provider.Resource
import com.branelor.media.forms_v2.provider.repository.models.Data
import com.branelor.media.forms_v2.provider.repository.models.FormElementDTO
import com.branelor.media.forms_v2.provider.repository.models.FormsResponseDTO
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormBody
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormResponse
import com.github.jasminb.jsonapi.JSONAPIDocument
import formsapi.FormsV2Api
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import mappers.FormsV2Mapper
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class SubmitFormFlowTest {

    /**
     * Only submitForm should be reached; the other two methods throw through error, so any call to
     * them fails the test.
     */
    private class Api(val answer: Response<SubmitFormResponse>) : FormsV2Api {
        var sent: Pair<String, SubmitFormBody>? = null
        override suspend fun getForms(search: String, page: Int, size: Int): Response<JSONAPIDocument<List<FormsResponseDTO>>> = error("unused")
        override suspend fun getFormElements(formId: String): Response<List<FormElementDTO>> = error("unused")
        /**
         * also hands back the preset response unchanged after recording the pair, so the recorded
         * call and the returned answer belong to the same call.
         */
        override suspend fun submitForm(formId: String, body: SubmitFormBody) = answer.also { sent = formId to body }
    }

    private fun submit(api: Api): List<Resource<SubmitFormResponse>> = runBlocking {
        val seen = mutableListOf<Resource<SubmitFormResponse>>()
        val body = SubmitFormBody(Data("submissions", mapOf("q1" to "yes")))
        SubmitFormFlow(FormsV2Repository(api, FormsV2Mapper()))("f7", body, FlowCollector { seen += it })
        assertEquals("f7" to body, api.sent)
        seen
    }

    @Test fun aRefusedSubmissionEndsWithTheServersCodeAfterLoading() {
        // A 422 answer must produce exactly two emissions: loading with null data first, then an
        // error carrying the server's code.
        val seen = submit(Api(Response.error(422, "{}".toResponseBody())))
        assertEquals(2, seen.size)
        assertEquals(Resource.ApiResultLoading(null), seen[0])
        assertEquals(422, (seen[1] as Resource.ApiResultError).code)
    }

    @Test fun anAcceptedSubmissionEndsWithItsResponse() {
        val seen = submit(Api(Response.success(SubmitFormResponse(5, "submissions"))))
        // Only the last emission is compared, so this test passes whatever loading emissions come
        // first.
        assertEquals(Resource.ApiResultSuccess(SubmitFormResponse(5, "submissions")), seen.last())
    }
}
