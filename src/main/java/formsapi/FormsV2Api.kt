package formsapi

import com.branelor.media.forms_v2.provider.repository.models.SubmitFormBody
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** v2 forms (JSON:API). */
interface FormsV2Api {

    @POST("forms/{form_id}/submissions")
    suspend fun submitForm(
        @Path("form_id") formId: String,
        @Body body: SubmitFormBody
    ): Response<SubmitFormResponse>
}
