package app.api.provider

import app.api.provider.model.ApiResult
import app.api.provider.model.Resource
import retrofit2.Response

/**
 * Wraps a Retrofit call so callers never see a thrown exception; non-2xx responses become Error
 * with the status code.
 */
suspend fun <R> getNetworkResource(call: suspend () -> Response<R>): ApiResult<R> {
    return try {
        val response: Response<R> = call()
        if (response.isSuccessful) {
            ApiResult.Success(response.body())
        } else {
            // Retrofit leaves body() null on a non-2xx response, so the error payload here is
            // normally null.
            ApiResult.Error(response.body(), response.message(), response.code())
        }
    } catch (e: Exception) {
        // 99999 marks a failure that produced no HTTP response
        ApiResult.Exception(99999, e.message ?: "")
    }
}

/**
 * Same contract as getNetworkResource, but a thrown exception is folded into Resource.Error
 * instead of a separate type.
 */
suspend fun <R> getResource(call: suspend () -> Response<R>): Resource<R> {
    return try {
        val response: Response<R> = call()
        if (response.isSuccessful) {
            Resource.Success(response.body())
        } else {
            Resource.Error(response.body(), response.message(), response.code())
        }
    } catch (e: Exception) {
        // 99999 marks a failure that produced no HTTP response
        Resource.Error(null, e.message ?: "", 99999)
    }
}
