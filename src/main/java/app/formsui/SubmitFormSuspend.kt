package app.formsui

import app.api.provider.Resource
import u7.FormsViewModel

/**
 * Follows the sending of a form's answers: each state goes to submitFormState, and the loading
 * lasts until the result comes.
 */
class SubmitFormSuspend(private val viewModel: FormsViewModel) : suspend (Resource<Any>) -> Unit {
    override suspend fun invoke(state: Resource<Any>) {
        // True only while loading; success and error both clear it.
        viewModel.isLoading.value = state is Resource.ApiResultLoading
        // Set after isLoading, so that flag is already current when this state changes.
        viewModel.submitFormState.value = state
    }
}
