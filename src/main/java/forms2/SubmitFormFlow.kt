/*
 * Submits a form response and reports its progress to a collector. The collector first gets a
 * loading state with no data, then one success or error built from the getResource result.
 */
package forms2

import com.branelor.media.forms_v2.provider.repository.models.SubmitFormBody
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormResponse
import kotlinx.coroutines.flow.FlowCollector as ResultCollector
import app.api.provider.getResource
import app.api.provider.Resource

class SubmitFormFlow(
  private val repository: FormsV2Repository
) {
  suspend operator fun invoke(
    formId: String,
    formResponseBody: SubmitFormBody,
    emit: ResultCollector<Resource<SubmitFormResponse>>
  ) {
    emit.emit(Resource.ApiResultLoading(null))
    // Any other Resource kind emits nothing after loading, so the collector sees only the loading
    // state.
    val submitFormResult = getResource { repository.api.submitForm(formId, formResponseBody) }
    if (submitFormResult is Resource.ApiResultSuccess) {
      // Only the payload is passed on into a new success value.
      emit.emit(Resource.ApiResultSuccess(submitFormResult.data))
    }
    if (submitFormResult is Resource.ApiResultError) {
      // The server's message and code go with the error.
      emit.emit(
        Resource.ApiResultError(
          submitFormResult.data,
          submitFormResult.message,
          submitFormResult.code
        )
      )
    }
  }
}
