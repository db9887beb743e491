/*
 * School name and logo URL, both empty by default.
 */
package feed

data class Meta(
    var schoolName: String = "",
    var logoUrl: String = ""
)
