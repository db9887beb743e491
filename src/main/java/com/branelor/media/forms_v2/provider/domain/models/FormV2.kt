package com.branelor.media.forms_v2.provider.domain.models

import java.io.Serializable

/** A v2 form of the list; Serializable so it can be a navigation argument. */
data class FormV2(val id: String = "", val name: String = "") : Serializable
