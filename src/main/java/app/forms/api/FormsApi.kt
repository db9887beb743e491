package app.forms.api

import app.forms.model2.FormsRequestResponse
import app.forms.model2.SubmitFormResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** v1 forms: each form is fetched from, and answered to, its own URL. */
interface FormsApi {

    @GET
    suspend fun getForm(@Url url: String): Response<FormsRequestResponse?>

    @POST
    suspend fun submitForm(@Url url: String, @Body params: Map<String, @JvmSuppressWildcards Any>): Response<SubmitFormResponse?>
}
