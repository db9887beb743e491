/*
 * Holds one class's name, color code, ids and teachers; numberId defaults to -1.
 */
package app.classes.model

data class ClassModel(
    @JvmField
    val className: String = "",
    val colorCode: String = "",
    val id: String = "",
    val numberId: Long = -1,
    val teachers: List<Teacher> = listOf()
)
