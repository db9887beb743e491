/*
 * Lets an object expose the source location it belongs to.
 */
package diagnostics.source

interface LocationProvider {
    val location: SourceLocation
}
