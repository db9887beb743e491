package com.branelor.media.forms_v2.provider.repository.models

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/** A question of a v2 form, a JSON:API resource of type "form_elements". */
@Type("form_elements")
class FormElementDTO {
    @Id
    var id: String? = null
}
