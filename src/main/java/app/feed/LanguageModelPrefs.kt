/*
 * Plain value holder of an id, name and code; the id defaults to -1.
 */
package app.feed

data class LanguageModelPrefs(
    val id: Long = -1L,
    val name: String = "",
    val code: String = "",
)
