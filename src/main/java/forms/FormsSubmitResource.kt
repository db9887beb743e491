/*
 * Submits a named form with its values as a map. createCall sends the name and map through the
 * forms API, while both mappers ignore their input and return a fresh Any, so no response content
 * is kept.
 */
package forms

import app.api.provider.NetworkBoundResource
import app.forms.model2.SubmitFormResponse as SubmitFormResponse2
import retrofit2.Response
import com.google.gson.internal.LinkedTreeMap

class FormsSubmitResource(
    private val dependencies: FormsDependencies,
    private val name: String,
    private val params: LinkedTreeMap<String, Any>
) : NetworkBoundResource<SubmitFormResponse2, Any, Any>() {

    override fun allowsNetwork(): Boolean = false

    override fun mapCloud(data: SubmitFormResponse2?): Any = Any()

    override fun mapDisk(data: Any?): Any = Any()

    override suspend fun createCall(): Response<SubmitFormResponse2?> = dependencies.api.submitForm(name, params)
}
