/*
 * Loads one form by URL and turns the response into a Form. createCall requests the URL after
 * switching "http:" to "https:". mapCloud copies each field and option across, replacing every
 * missing value with zero, an empty string, an empty list or the input field type. mapDisk returns
 * a default Form.
 */
package forms

import app.api.provider.NetworkBoundResource
import app.forms.Form
import app.forms.FormField
import app.forms.FormItem
import app.forms.model2.FormsRequestResponse
import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes
import extensions.orZero
import retrofit2.Response

class FormsFetchResource(
    private val dependencies: FormsDependencies,
    private val url: String
) : NetworkBoundResource<FormsRequestResponse, Form, FormRow>() {

    override fun allowsNetwork(): Boolean = false

    override fun mapCloud(data: FormsRequestResponse?): Form {
        // A null data or fields list leaves fields null, which becomes an empty list in the result
        // below.
        val fields = data?.data?.fields?.map { field ->
            val options = field.options?.map { option ->
                FormItem(option.id ?: 0L, option.value ?: "")
            }
            FormField(
                field.id.orZero(),
                field.title ?: "",
                field.fieldType ?: FormFieldTypes.INPUT_FIELD,
                field.placeholder ?: "",
                field.description ?: "",
                options ?: emptyList()
            )
        }
        return Form(
            id = data?.data?.id.orZero(),
            name = data?.data?.name ?: "",
            url = data?.data?.url?.replace("http:", "https:") ?: "",
            version = data?.data?.version ?: "",
            fields = fields ?: emptyList(),
            introTitle = data?.data?.introTitle ?: "",
            introDescription = data?.data?.introDescription ?: "",
            fontColor = data?.data?.fontColor ?: ""
        )
    }

    override fun mapDisk(data: FormRow?): Form = Form()

    override suspend fun createCall(): Response<FormsRequestResponse?> =
        dependencies.api.getForm(url.replace("http:", "https:"))
}
