package mappers

import app.forms.model.ElementChoice
import app.forms.model.FormV2Element
import com.branelor.media.forms_v2.provider.repository.models.FormElementDTO
import paging.PageFetcher

/**
 * Maps the questions of v2 forms; paging figures of the forms list come from PageFetcher.
 */
class FormsV2Mapper : PageFetcher() {

    /**
     * Questions come in position order; missing text is empty, a missing limit 0 and a choice
     * belongs to the question at its index.
     */
    fun toElements(elements: List<FormElementDTO>): List<FormV2Element> =
        elements.sortedBy { it.position ?: 0 }.mapIndexed { index, element ->
            FormV2Element(
                element.id.orEmpty(),
                element.title.orEmpty(),
                element.position ?: 0,
                element.elementType.orEmpty(),
                element.description.orEmpty(),
                element.isRequired ?: false,
                element.charactersLimit ?: 0,
                element.elementChoices?.map { ElementChoice(index, it.id.orEmpty(), it.title.orEmpty()) }
            )
        }
}
