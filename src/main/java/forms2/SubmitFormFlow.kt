package forms2

import collections.singletonListOf
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormBody
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormResponse
import flow.ResultCollector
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
    // A loading state goes out before the request, so collectors see it even when the call fails.
    emit.emit(Resource.ApiResultLoading(Any()))
    // Results that are neither success nor error are dropped, so the loading state is the last
    // thing emitted.
    val submitFormResult = getResource { repository.api.submitForm(formId, formResponseBody) }
    if (submitFormResult is Resource.ApiResultSuccess) {
      emit.emit(Resource.ApiResultSuccess(submitFormResult.data))
    }
    if (submitFormResult is Resource.ApiResultError) {
      // The single error code is wrapped as a one-item errors list.
      emit.emit(
        Resource.ApiResultError(
          submitFormResult.data,
          errors = singletonListOf(submitFormResult.code)
        )
      )
    }
  }
}
