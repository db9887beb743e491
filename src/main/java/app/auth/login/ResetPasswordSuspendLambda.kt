/*
 * Maps each password reset result onto the view model's state, flags and loading helpers.
 */
package app.auth.login

import app.api.provider.Resource
import com.branelor.duquoinil.R

suspend fun resetPasswordSuspendLambda(result: Resource<*>, viewModel: LoginViewModel) {
    if (result is Resource.ApiResultSuccess) {
        viewModel.passwordResetLoading.value = false
        // Stores a string resource id rather than text, so it must be resolved before display.
        viewModel.resetPasswordMessage.value = R.string.reset_password_success
        viewModel.resetPasswordDone.value = true
    }

    if (result is Resource.ApiResultError) {
        viewModel.showError(viewModel.getApplication<android.app.Application>().getString(R.string.reset_password_error))
    }
    if (result is Resource.ApiResultLoading) {
        viewModel.showLoading()
    }
}
