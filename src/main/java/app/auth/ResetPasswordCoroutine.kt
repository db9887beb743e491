/*
 * Sends a password-reset request for one email and emits the wrapped result into the given flow
 * collector.
 */
package app.auth

import app.api.provider.getResource
import app.api.provider.Resource
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import retrofit2.Response

class ResetPasswordCoroutine(
    private val repository: AuthRepository,
    private val email: String
) {

    suspend operator fun invoke(scope: FlowCollector<Resource<ResponseBody>>) {
        // getResource takes the nested call's invoke as a function reference, and its single
        // Resource result is emitted.
        scope.emit(getResource (SendResetEmailCoroutine(repository, email)::invoke))
    }

    class SendResetEmailCoroutine(
        private val repository: AuthRepository,
        private val email: String
    ) {
        suspend operator fun invoke(): Response<ResponseBody> {
            // The mapper turns the email into the multipart parts that the form endpoint expects.
            return repository.api.resetPassword(
                repository.mapper.toFormData(email)
            )
        }
    }
}
