/*
 * Receives diagnostics about a package or classifier declaration, given as file path, position,
 * qualified name, kind and details. A built-in sink ignores every report and sets isEnabled to
 * false.
 */
package diagnostics.source

interface DiagnosticSink {
    fun report(
        filePath: String,
        position: Position,
        fqName: String,
        kind: DeclarationKind,
        details: String
    )

    val isEnabled: Boolean

    object NoOpSink : DiagnosticSink {
        override fun report(
            filePath: String,
            position: Position,
            fqName: String,
            kind: DeclarationKind,
            details: String
        ) {
            // No-op
        }

        override val isEnabled: Boolean = false
    }
}
