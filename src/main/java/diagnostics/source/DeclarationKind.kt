/*
 * Lists the two declaration kinds a diagnostic report can name.
 */
package diagnostics.source

enum class DeclarationKind {
    PACKAGE,
    CLASSIFIER
}
