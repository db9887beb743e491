package app.forms.model

import com.branelor.media.forms_v2.provider.domain.models.FormV2

/**
 * Defaults describe an empty first page with page size 1.
 */
class FormsPageState(
    val forms: List<FormV2> = emptyList(),
    val page: Int = 1,
    val pageSize: Int = 1
)
