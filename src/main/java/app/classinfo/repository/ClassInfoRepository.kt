/*
 * Wraps two class info API calls as cold flows. Each collection first emits a loading resource
 * with no data, then whatever getResource builds from the call. Every collector starts a new
 * request.
 */
package app.classinfo.repository

import app.api.provider.getResource
import app.injection.ClassInfoMapper
import app.classinfo.model.TeachersResponse
import classinfoapi.ClassInfo
import classinfoapi.ClassInfoApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.api.provider.Resource

class ClassInfoRepository(
    val api: ClassInfoApi,
    classInfoMapper: ClassInfoMapper
) {
    fun getClassInfo(): Flow<Resource<ClassInfo?>> {
        return flow {
            // The loading state goes out before the request runs, so collectors can show progress
            // while waiting.
            emit(Resource.ApiResultLoading(data = null))

            val response = getResource { api.getClassInfo() }
            emit(response)

        }
    }

    fun getTeachers(): Flow<Resource<TeachersResponse>> {
        return flow {
            emit(Resource.ApiResultLoading(data = null))

            val response = getResource { api.getTeachers() }
            emit(response)

        }
    }
}
