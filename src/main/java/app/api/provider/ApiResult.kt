package app.api.provider

/**
 * Outcome of one HTTP call (see getNetworkResource): a body, an HTTP error with its message and
 * code, or an exception that produced no response.
 */
sealed class ApiResult<out T> {
    /**
     * The base getters return null, and each case overrides only what it carries, so Exception
     * never has data.
     */
    open val data: T? get() = null
    open val message: String? get() = null
    open val code: Int? get() = null

    data class Success<out T>(val body: T?) : ApiResult<T>() {
        override val data: T? get() = body
    }

    data class Error<out T>(val body: T?, override val message: String, override val code: Int) : ApiResult<T>() {
        override val data: T? get() = body
    }

    /**
     * Exception is an ApiResult<Nothing>, so a single instance fits a result of any T.
     */
    data class Exception(override val code: Int, override val message: String) : ApiResult<Nothing>()
}
