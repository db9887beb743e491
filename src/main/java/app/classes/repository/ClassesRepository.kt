package app.classes.repository

import app.api.provider.Resource
import app.api.provider.getResource
import app.classes.model.ClassModel
import app.classes.model.ClassSectionType
import app.classes.model.RoomsSectionModel
import app.network.interceptor.RequestHeaderInterceptor
import classes.ClassesAPI
import com.branelor.duquoinil.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.Ward

/**
 * The user's classes, the class chosen in the rooms menu and the section shown for it. The chosen
 * class's id fills the [class_id] placeholder of every rooms request.
 */
class ClassesRepository(
    private val api: ClassesAPI,
    private val requestHeaderInterceptor: RequestHeaderInterceptor
) {

    /**
     * Only fetchClasses writes the list; everything else reads it through classes.
     */
    private val mutableClasses = MutableStateFlow<List<ClassModel>>(emptyList())
    val classes: StateFlow<List<ClassModel>> = mutableClasses

    /**
     * This starts as ClassModel(), with an empty id, until selectClass is called.
     */
    val selectedClass = MutableStateFlow(ClassModel())

    /**
     * A choice of the section to show. Each choice is its own (equal to no other), so that choosing
     * the shown section again, or streams again after a new login, opens it anew.
     */
    class SectionChoice(val type: ClassSectionType)

    /**
     * The section starts on streams.
     */
    private val mutableRoomsSections = MutableStateFlow(SectionChoice(ClassSectionType.STREAMS))
    val roomsSections: StateFlow<SectionChoice> = mutableRoomsSections

    /** The sections of a class, in menu order. */
    val sections: List<RoomsSectionModel> = listOf(
        RoomsSectionModel(R.string.streams, type = ClassSectionType.STREAMS),
        RoomsSectionModel(R.string.assignments, type = ClassSectionType.ASSIGNMENTS),
        RoomsSectionModel(R.string.messages, type = ClassSectionType.MESSAGES),
        RoomsSectionModel(R.string.class_info, type = ClassSectionType.CLASS_INFO)
    )

    suspend fun fetchClasses(): Resource<List<ClassModel>> {
        val result = getResource { api.getClasses() }
        val classes = result.data?.classes.orEmpty()
        // The list is replaced even on failure, with whatever data the error carried or an empty
        // list, so a failed fetch clears the classes shown.
        mutableClasses.value = classes
        // Anything other than success is returned as an error carrying the same list.
        return if (result is Resource.ApiResultSuccess) Resource.ApiResultSuccess(classes)
        else Resource.ApiResultError(classes, result.message, result.code)
    }

    fun selectClass(classModel: ClassModel) {
        // The header id is set before the flow emits, so observers that make a request at once
        // already send the new class id.
        requestHeaderInterceptor.classId = classModel.id
        selectedClass.value = classModel
    }

    /** A guardian's children, and the one whose classes show: its id goes with every rooms request. */
    val wards = MutableStateFlow<List<Ward>>(emptyList())
    val selectedWard = MutableStateFlow<Ward?>(null)

    fun selectWard(ward: Ward?) {
        // A null ward clears the ward id held for later requests.
        requestHeaderInterceptor.wardId = ward?.id
        selectedWard.value = ward
    }

    fun setSectionType(type: ClassSectionType) {
        // Each call creates a new SectionChoice, so the StateFlow emits even when the type is
        // unchanged.
        mutableRoomsSections.value = SectionChoice(type)
    }
}
