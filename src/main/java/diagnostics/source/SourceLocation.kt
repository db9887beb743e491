/*
 * Pairs a file path with a position inside that file.
 */
package diagnostics.source

interface SourceLocation {
    val path: String
    val position: Position
}
