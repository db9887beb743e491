package forms

import app.forms.api.FormsApi
import app.forms.mapper.FormsMapper
import javax.inject.Inject

/**
 * Groups the mapper and API that the form resources share.
 */
class FormsDependencies @Inject constructor(
    val mapper: FormsMapper,
    val api: FormsApi
)
