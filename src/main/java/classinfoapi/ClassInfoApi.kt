/*
 * Retrofit calls for one class's details and its teachers, with the details read by Gson into
 * ClassInfo.
 */
package classinfoapi

import app.classinfo.model.TeacherResponse
import app.classinfo.model.TeachersResponse
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.GET

interface ClassInfoApi {

    @GET("v1/classes/[class_id]")
    suspend fun getClassInfo(): Response<ClassInfo>

    @GET("v1/classes/[class_id]/teachers")
    suspend fun getTeachers(): Response<TeachersResponse>
}

/**
 * Every field has a default, so a reply that lacks some of them still parses.
 */
data class ClassInfo(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("teacher") val teacher: TeacherResponse? = null
)
