package classes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.base3.BaseViewModel
import app.classes.model.ClassModel
import app.classes.repository.ClassesRepository
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import model.Ward
import sections.ClassSectionMapper
import sections.ClassSectionMenu
import javax.inject.Inject

class ClassesViewModel @Inject constructor(
    val classesRepository: ClassesRepository,
    val mapper: ClassSectionMapper
) : BaseViewModel() {

    val classesLiveData = MutableLiveData<Any>()
    val classes: LiveData<Any> = classesLiveData

    /**
     * Maps the repository sections once, when the view model is built; later changes to sections
     * are not reflected here.
     */
    val classList: List<ClassSectionMenu> = classesRepository.sections.map {
        mapper.map(it)
    }

    /** The user's classes, each with whether it is the one chosen. */
    val classChoices: LiveData<List<Pair<ClassModel, Boolean>>> =
        classesRepository.classes.combine(classesRepository.selectedClass) { all, chosen -> all.map { it to (it.id == chosen.id) } }
            .asLiveData()

    /** A guardian's child whose classes show; null for anyone else. */
    val selectedWard: LiveData<Ward?> = classesRepository.selectedWard.asLiveData()

    /** The class is shown on the section shown; the menu stays for a section to be picked. */
    fun selectClass(classModel: ClassModel) {
        classesRepository.selectClass(classModel)
        classesRepository.setSectionType(classesRepository.roomsSections.value.type)
    }

    /** The child's classes replace the others, and the first of them is shown. */
    fun selectWard(ward: Ward) {
        classesRepository.selectWard(ward)
        viewModelScope.launch {
            classesRepository.fetchClasses()
            classesRepository.classes.value.firstOrNull()?.let { selectClass(it) }
        }
    }
}
