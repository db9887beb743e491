/*
 * Exposes the selected class, its description, its teachers and a load status to a screen as
 * LiveData. teacherList first loads the class info, and once that succeeds it switches to a
 * teachers request. flatMapLatest drops any running teachers request when newer class info
 * arrives. Both requests drive the shared loaded and failed flags: loading sets loaded true and
 * failed false, and an error sets the reverse. On teachers success, the search text and
 * description are filled from the class info, and the class's own teacher is moved to the front of
 * the list.
 */
package app.rooms.classinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.base3.BaseViewModel
import app.classes.model.ClassModel
import app.classes.repository.ClassesRepository
import app.classinfo.model.TeacherData
import app.classinfo.model.TeacherResponse
import app.classinfo.model.TeachersResponse
import app.classinfo.repository.ClassInfoRepository
import app.injection.ClassInfoMapper
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import app.api.provider.Resource
import javax.inject.Inject

class ClassInfoViewModel @Inject constructor(
    classesRepository: ClassesRepository,
    private val repository: ClassInfoRepository,
    private val mapper: ClassInfoMapper
) : BaseViewModel() {
    val classInfo: LiveData<ClassModel> = classesRepository.selectedClass.asLiveData()
    /**
     * Public and mutable, so the view can write to it. teacherList overwrites it with the trimmed
     * class name on each teachers success.
     */
    val mutableSearch = MutableLiveData("")

    val searchText: LiveData<String> = mutableSearch

    val mutableFailed = MutableLiveData(false)
    val failed :LiveData<Boolean> =  mutableFailed

    /**
     * True while a request is loading, and false after an error or after a teachers success. It
     * stays unset until the first event arrives.
     */
    private val mutableLoaded = MutableLiveData<Boolean>()

    val loaded: LiveData<Boolean> = mutableLoaded

    /** The class's description (HTML), set with its teachers. */
    private val mutableDescription = MutableLiveData<String>()
    val description: LiveData<String> = mutableDescription

    val teacherList: LiveData<TeacherData> = repository.getClassInfo()
        .onEach { resource ->
            when (resource) {
                is Resource.ApiResultError -> {
                    mutableLoaded.postValue(false)
                    mutableFailed.postValue(true)
                }
                is Resource.ApiResultLoading -> {
                    mutableFailed.postValue(false)
                    mutableLoaded.postValue(true)
                }
                else -> {

                }
            }
        }
        .filter { it is Resource.ApiResultSuccess }
        .mapNotNull { resource -> resource.data }
        .flatMapLatest { response ->
            repository.getTeachers()
                .onEach { resource ->
                    when (resource) {
                        is Resource.ApiResultError -> {
                            mutableLoaded.postValue(false)
                            mutableFailed.postValue(true)
                        }
                        is Resource.ApiResultLoading -> {
                            mutableFailed.postValue(false)
                            mutableLoaded.postValue(true)
                        }
                        else -> {

                        }
                    }
                }
                .filter { it is Resource.ApiResultSuccess }
                .map { resource ->
                    mutableLoaded.postValue(false)
                    mutableFailed.postValue(false)

                    // These use .value, not postValue, so they must run on the main thread, where
                    // the asLiveData collector runs.
                    mutableSearch.value = response.name.trim()
                    mutableDescription.value = response.description

                    val teachersResponse = resource.data
                    // This is null when the class has no own teacher, or when the teachers
                    // response or its list is null. In that case the unreordered list is used.
                    val orderedTeachers = putTeacherFirst(response.teacher, teachersResponse)
                    mapper.toTeacherData(
                        TeachersResponse(orderedTeachers ?: teachersResponse?.teachers)
                    )
                }
        }.asLiveData()

    // Removes the class's own teacher from the list and puts it in front; the others keep their order.
    private fun putTeacherFirst(
        teacher: TeacherResponse?,
        response: TeachersResponse?
    ): List<TeacherResponse>? =
        if (teacher != null) {
            // Example: teachers [A, B, C] with own teacher B gives [B, A, C].
            response?.teachers
                ?.filter { it.id != teacher.id }
                ?.toMutableList()
                ?.apply { add(0, teacher) }
        } else {
            null
        }
}
