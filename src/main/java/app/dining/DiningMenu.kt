package app.dining

import com.branelor.core_ui.models.IdName

/** A calendar or category a list can be filtered by. */
data class DiningMenu(override val id: Long = 0L, override val name: String = "") : IdName
