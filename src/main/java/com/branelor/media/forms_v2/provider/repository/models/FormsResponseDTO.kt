package com.branelor.media.forms_v2.provider.repository.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/** A v2 form as the forms host lists it, a JSON:API resource of type "forms". */
@Type("forms")
@JsonIgnoreProperties(ignoreUnknown = true)
class FormsResponseDTO {
    /**
     * The id comes from the resource's "id" member; unknown attributes are skipped.
     */
    @Id
    var id: String? = null

    var name: String? = null
}
