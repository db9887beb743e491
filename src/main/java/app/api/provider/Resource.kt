package app.api.provider

/**
 * What a load hands to the screens: loading (with any data already at hand), success, or error
 * with the data to fall back on and the server's message and code.
 */
sealed class Resource<out T> {
    abstract val data: T?
    open val message: String? get() = null
    /**
     * code defaults to 0 and message to null, except that ApiResultError's message defaults to an
     * empty string.
     */
    open val code: Int get() = 0

    data class ApiResultSuccess<out T>(override val data: T) : Resource<T>()

    data class ApiResultError<out T>(
        override val data: T?,
        override val message: String? = "",
        override val code: Int = 0
    ) : Resource<T>()

    data class ApiResultLoading<out T>(override val data: T?) : Resource<T>()

    fun data(): T? = data
}

/**
 * Both helpers return the receiver so they can be chained.
 */
inline fun <T> Resource<T>.onSuccess(action: (T) -> Unit): Resource<T> {
    if (this is Resource.ApiResultSuccess) action(data)
    return this
}

/**
 * This passes only true, and only for ApiResultLoading, so nothing here reports the end of
 * loading.
 */
inline fun <T> Resource<T>.onLoading(action: (Boolean) -> Unit): Resource<T> {
    if (this is Resource.ApiResultLoading) action(true)
    return this
}
