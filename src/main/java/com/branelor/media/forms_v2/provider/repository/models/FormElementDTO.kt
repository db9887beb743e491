package com.branelor.media.forms_v2.provider.repository.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/** A question of a v2 form, a JSON:API resource of type "form_elements". */
@Type("form_elements")
@JsonIgnoreProperties(ignoreUnknown = true)
class FormElementDTO {
    /**
     * The id is read from the JSON:API resource's "id" member, not from its attributes.
     */
    @Id
    var id: String? = null

    var title: String? = null
    var position: Int? = null
    @JsonProperty("element_type") var elementType: String? = null
    var description: String? = null
    @JsonProperty("is_required") var isRequired: Boolean? = null
    @JsonProperty("characters_limit") var charactersLimit: Int? = null
    /**
     * Choices arrive embedded in the element's attributes, not as relationships.
     */
    @JsonProperty("element_choices") var elementChoices: List<ElementChoiceDTO>? = null
}

/** One choice of a question, an attribute of its element. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ElementChoiceDTO {
    var id: String? = null
    var title: String? = null
}
