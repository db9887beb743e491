package app.organizations

/** A language the district's content can be read in; code is sent as the locale. */
data class LanguageSummary(
    val id: Long = -1L,
    val name: String = "",
    val code: String = ""
)
