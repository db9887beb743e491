/*
 * Lists four section kinds: messages, assignments, streams and class info.
 */
package app.classes.model

enum class ClassSectionType {
    MESSAGES,
    ASSIGNMENTS,
    STREAMS,
    CLASS_INFO
}
