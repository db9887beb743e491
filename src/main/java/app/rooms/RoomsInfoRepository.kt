/*
 * Keeps the rooms user in a StateFlow. fetchRoomsInfo calls the API and replaces the value only on
 * success, so an error or loading result leaves the last known user in place.
 */
package app.rooms

import app.api.provider.Resource
import app.api.provider.getResource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import rooms.RoomsInfoApi

/**
 * Holds the rooms user; empty until fetchRoomsInfo succeeds after login.
 */
class RoomsInfoRepository(private val api: RoomsInfoApi) {

    private val mutableRoomsInfo = MutableStateFlow(RoomsInfo())
    val roomsInfo: StateFlow<RoomsInfo> = mutableRoomsInfo

    suspend fun fetchRoomsInfo(): Resource<RoomsInfo> =
        getResource { api.getRoomsInfo() }.also {
            if (it is Resource.ApiResultSuccess) mutableRoomsInfo.value = it.data
        }
}
