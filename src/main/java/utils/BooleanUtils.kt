package utils

/** Checks the merged click handlers make on their inputs. */
object BooleanUtils {

    /** A Google Drive or Google Docs address. */
    @JvmStatic
    fun isValid(link: String): Boolean =
        link.startsWith("https://drive.google.com") || link.startsWith("https://docs.google.com")
}
