package formsapi

import com.branelor.media.forms_v2.provider.repository.models.FormElementDTO
import com.branelor.media.forms_v2.provider.repository.models.FormsResponseDTO
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormBody
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormResponse
import com.github.jasminb.jsonapi.JSONAPIDocument
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** v2 forms (JSON:API). */
interface FormsV2Api {

    /** One page of the forms whose name matches search; links.next is absent on the last page. */
    @GET("forms")
    suspend fun getForms(
        @Query("filter[search]") search: String,
        @Query("page[number]") page: Int,
        @Query("page[size]") size: Int
    ): Response<JSONAPIDocument<List<FormsResponseDTO>>>

    /** The questions of one form. */
    @GET("forms/{form_id}/form_elements")
    suspend fun getFormElements(@Path("form_id") formId: String): Response<List<FormElementDTO>>

    /**
     * Sends the answers of one form as a new submission. A non-2xx status comes back in the
     * Response rather than as an exception; network failures still throw.
     */
    @POST("forms/{form_id}/submissions")
    suspend fun submitForm(
        @Path("form_id") formId: String,
        @Body body: SubmitFormBody
    ): Response<SubmitFormResponse>
}
