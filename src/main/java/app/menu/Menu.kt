/*
 * Holds one named day's breakfast, lunch and dinner with date parts, mutable and Serializable with
 * all-null defaults.
 */
package app.menu

import java.io.Serializable

data class Menu(
    var id: Long = 0,
    var name: String? = null,
    var breakfast: String? = null,
    var lunch: String? = null,
    var dinner: String? = null,
    var date: String? = null,
    var month: String? = null,
    var dayOfWeek: String? = null,
    var dayOfMonth: String? = null
) : Serializable
