package classes

import app.classes.model.ClassModel
import retrofit2.Response
import retrofit2.http.GET

/** Created by app.di.RetrofitApiProvider (rooms host). */
interface ClassesAPI {

    /**
     * Without a classes list in the answer, ClassesResponse keeps it null.
     */
    @GET("v1/classes")
    suspend fun getClasses(): Response<ClassesResponse>
}

/** The classes of the signed-in user (a guardian's: those of the selected ward). */
data class ClassesResponse(
    val classes: List<ClassModel>? = null
)
