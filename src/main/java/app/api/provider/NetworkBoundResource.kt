/*
 * Combines a local data flow and a Retrofit call into one flow of Resource states: a loading value
 * with mapped disk data, then the local flow, the mapped network body or an error. Subclasses
 * supply the mappings to a shared domain type and the call, and may supply the local flow, the
 * save step and the fetch rule. resultFlow reads the first local value, consults shouldFetch, and
 * passes the flow and wrapped response to processResponse, which chooses what to emit. The
 * top-level helpers turn a single call's non-2xx replies and thrown exceptions into result values.
 */
package app.api.provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import network.NetworkOnlyResource
import retrofit2.Response

abstract class NetworkBoundResource<CloudType, DomainType, DiskType> {
    abstract fun mapDisk(disk: DiskType?): DomainType

    abstract fun mapCloud(cloud: CloudType?): DomainType

    /**
     * Invoked inside resultFlow's builder, so each new collector of the cold flow sends a fresh
     * request.
     */
    abstract suspend fun createCall(): Response<out CloudType?>

    open suspend fun loadFromDb(): Flow<DiskType?>? = null

    /**
     * Runs only after a successful call when loadFromDb gave a flow, before that flow is
     * re-emitted.
     */
    open suspend fun saveCallResult(domain: DomainType) {}

    open fun shouldFetch(disk: DiskType?) = true

    open fun allowsNetwork() = this !is NetworkOnlyResource

    val resultFlow: Flow<Resource<DomainType>> = flow {
        // Loading always comes first; with no local flow its data is mapDisk(null).
        emit(Resource.ApiResultLoading(loadDiskData()))

        if (!allowsNetwork()) {
            // Network only: the response is processed without a local flow
            val apiResponse = getNetworkResource { createCall() }
            emitAll(processResponse(apiResponse = apiResponse))
        } else {
            // Decide from the first local value whether a fetch is needed
            val dbFlow = loadFromDb()
            // dbFlow is collected here for one value and collected again in processResponse, so it
            // must support repeated collection.
            val disk = dbFlow?.first()
            if (!shouldFetch(disk)) {
                // With no response, processResponse mirrors dbFlow; if dbFlow is null it emits an
                // error with mapDisk(null), an empty message and code 0.
                emitAll(processResponse(dbFlow = dbFlow))
            } else {
                val apiResponse = getNetworkResource { createCall() }
                emitAll(processResponse(dbFlow, apiResponse))
            }
        }
    }

    /**
     * resultFlow under the name most callers use.
     */
    @JvmField
    val flow: Flow<Resource<DomainType>> = resultFlow

    private suspend fun loadDiskData(): DomainType? {
        val fromDb = loadFromDb()?.first()
        return mapDisk(fromDb)
    }

    private suspend fun processResponse(
        dbFlow: Flow<DiskType?>? = null,
        apiResponse: ApiResult<CloudType?>? = null
    ): Flow<Resource<DomainType>> = flow {
        when (apiResponse) {
            is ApiResult.Success -> {
                val domain = mapCloud(apiResponse.body)
                if (dbFlow != null) {
                    saveCallResult(domain)
                    // Collectors see database values, so the mapped body reaches them only through
                    // whatever saveCallResult stores.
                    emitAll(dbFlow.map { Resource.ApiResultSuccess(mapDisk(it)) })
                } else {
                    emit(Resource.ApiResultSuccess(domain))
                }
            }
            else -> if (dbFlow != null && apiResponse == null) {
                // No response at all: keep serving the local data
                emitAll(dbFlow.map { Resource.ApiResultSuccess(mapDisk(it)) })
            } else {
                // The response's own payload wins; an error with none falls back to the first
                // local value.
                val data = apiResponse?.data?.let { mapCloud(it) } ?: mapDisk(dbFlow?.firstOrNull())
                emit(
                    Resource.ApiResultError(
                        data,
                        apiResponse?.message ?: "",
                        apiResponse?.code ?: 0,
                    )
                )
            }
        }
    }

}

/**
 * A 2xx reply keeps only the body; any other code keeps body, message and code.
 */
suspend fun <R> getNetworkResource(call: suspend () -> Response<out R>): ApiResult<R> {
    return try {
        val response: Response<out R> = call()
        if (response.isSuccessful) {
            ApiResult.Success(response.body())
        } else {
            ApiResult.Error(response.body(), response.message(), response.code())
        }
    } catch (e: Exception) {
        // 99999 marks a failure that produced no HTTP response
        ApiResult.Exception(99999, e.message ?: "")
    }
}

suspend fun <R> getResource(call: suspend () -> Response<R>): Resource<R> {
    return try {
        val response: Response<R> = call()
        if (response.isSuccessful) {
            Resource.ApiResultSuccess(response.body() as R)
        } else {
            Resource.ApiResultError(response.body(), response.message(), response.code())
        }
    } catch (e: Exception) {
        // 99999 marks a failure that produced no HTTP response
        Resource.ApiResultError(null, e.message ?: "", 99999)
    }
}
