/*
 * On a login failure, stops the repository's loading state and shows the throwable's message.
 */
package app.auth.login

suspend fun loginUserErrorHandler(viewModel: LoginViewModel, failure: Throwable) {
    viewModel.authRepository.setLoading(false)
    viewModel.showError(failure.message ?: "")
}
