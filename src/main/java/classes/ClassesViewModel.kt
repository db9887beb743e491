package classes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base3.BaseViewModel
import app.classes.repository.ClassesRepository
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
}
