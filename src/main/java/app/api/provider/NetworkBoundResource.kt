package app.api.provider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import model.ApiResult
import model.Resource
import network.NetworkOnlyResource
import retrofit2.o_2

/**
 * One collection of resultFlow yields Loading, then Success or Error.
 */
abstract class NetworkBoundResource<DomainType, DiskType, CloudType> {
    abstract fun mapDisk(disk: DiskType?): DomainType

    abstract fun mapCloud(cloud: CloudType): DomainType

    abstract suspend fun createCall(): o_2<CloudType>

    open suspend fun loadFromDb(): Flow<DiskType?>? = null

    open suspend fun saveCallResult(domain: DomainType) {}

    open fun shouldFetch(disk: DiskType?) = true

    /**
     * Network-only resources skip the local flow and fetch on every collection.
     */
    open fun allowsNetwork() = this !is NetworkOnlyResource

    val resultFlow: Flow<Resource<DomainType>> = flow {
        // Loading is emitted first, holding the first local value; loadFromDb is called again
        // below, so it must return an equivalent flow on each call.
        emit(Resource.Loading(loadDiskData()))

        if (!allowsNetwork()) {
            // Network only: the response is processed without a local flow
            val apiResponse = getNetworkResource { createCall() }
            emitAll(processResponse(apiResponse = apiResponse))
        } else {
            // Decide from the first local value whether a fetch is needed
            val dbFlow = loadFromDb()
            // With no local flow, shouldFetch gets null.
            val disk = dbFlow?.first()
            if (!shouldFetch(disk)) {
                // No response is passed, so the local flow is served as Success.
                emitAll(processResponse(dbFlow = dbFlow))
            } else {
                val apiResponse = getNetworkResource { createCall() }
                emitAll(processResponse(dbFlow, apiResponse))
            }
        }
    }

    private suspend fun loadDiskData(): DomainType? {
        val fromDb = loadFromDb()?.first()
        return mapDisk(fromDb)
    }

    private suspend fun processResponse(
        dbFlow: Flow<DiskType?>? = null,
        apiResponse: ApiResult<CloudType>? = null
    ): Flow<Resource<DomainType>> = flow {
        when (apiResponse) {
            is ApiResult.Success -> {
                val domain = mapCloud(apiResponse.body)
                if (dbFlow != null) {
                    saveCallResult(domain)
                    // After saving, the result is re-read from the local flow so every later local
                    // change is emitted too; this collection does not complete while the flow
                    // stays open.
                    emitAll(dbFlow.map { Resource.Success(mapDisk(it)) })
                } else {
                    emit(Resource.Success(domain))
                }
            }
            else -> if (dbFlow != null && apiResponse == null) {
                // No response at all: keep serving the local data
                emitAll(dbFlow.map { Resource.Success(mapDisk(it)) })
            } else {
                // Fallback order: data carried by the error response mapped as cloud data, else
                // the first local value; mapDisk also receives null when there is no local flow.
                val data = apiResponse?.data?.let { mapCloud(it) } ?: mapDisk(dbFlow?.firstOrNull())
                emit(
                    Resource.Error(
                        data,
                        apiResponse?.message ?: "",
                        apiResponse?.code ?: 0,
                    )
                )
            }
        }
    }

}
