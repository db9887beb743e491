/*
 * Holds one page of form responses, defaulting to an empty list, page 1 and page size 1.
 */
package app.forms.model

import com.branelor.media.forms_v2.provider.repository.models.FormsResponseDTO

class FormsPageState(
    val forms: List<FormsResponseDTO> = emptyList(),
    val page: Int = 1,
    val pageSize: Int = 1
)
