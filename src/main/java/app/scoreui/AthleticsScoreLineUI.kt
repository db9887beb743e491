package app.scoreui

/**
 * id is a String here, unlike the Long ids on other models.
 */
data class AthleticsScoreLineUI(
    val id: String,
    val isPrimary: Boolean,
    val text: String,
)
