package com.branelor.media.forms.provider.repository.api.models

import com.google.gson.annotations.SerializedName

/** The "field_type" of a v1 form field; a type not listed here reads as null. */
enum class FormFieldTypes {
    /**
     * The JSON value must be exactly "input_field". The constant's name can change without
     * affecting parsing.
     */
    @SerializedName("input_field")
    INPUT_FIELD
}
