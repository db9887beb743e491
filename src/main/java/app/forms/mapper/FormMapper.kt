package app.forms.mapper

import com.branelor.media.forms_v2.provider.domain.models.FormV2
import com.branelor.media.forms_v2.provider.repository.models.FormsResponseDTO

/**
 * Maps the listed v2 forms to the rows of the forms list.
 */
class FormMapper {

    /**
     * A missing id or name becomes an empty string, and the order is kept.
     */
    fun toFormItems(forms: List<FormsResponseDTO>): List<FormV2> =
        forms.map { FormV2(it.id.orEmpty(), it.name.orEmpty()) }
}
