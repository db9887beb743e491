/*
 * Reacts to one login result: success hands the email to the view model, and error stops loading
 * and then throws.
 */
package app.auth.login

import app.account.AuthTokenInfo
import app.api.provider.Resource
import com.branelor.duquoinil.R

suspend fun loginUserSuspendLambda(result: Resource<AuthTokenInfo>, viewModel: LoginViewModel, email: String) {
    if (result is Resource.ApiResultSuccess) {
        viewModel.onLoginSuccess(email)
    }

    if (result is Resource.ApiResultError) {
        viewModel.authRepository.setLoading(false)
        // error() throws an IllegalStateException carrying the localized login error text.
        error(viewModel.getApplication<android.app.Application>().getString(R.string.login_error))
    }
}
