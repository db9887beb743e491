/*
 * Bundles the forms API and mapper used by the form resources.
 */
package forms

import app.forms.api.FormsApi
import app.forms.mapper.FormsMapper

class FormsDependencies(
    val mapper: FormsMapper,
    val api: FormsApi
)
