package com.branelor.core_ui.models

import java.io.Serializable

/** An item of a filter or selection list. */
interface IdName : Serializable {
    /**
     * Serializable, so items can be put into a Bundle as fragment arguments.
     */
    val id: Long
    val name: String
}
