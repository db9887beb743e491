package utils

/** Checks the merged click handlers make on their inputs. */
object BooleanUtils {

    /** Null reads as zero. */
    @JvmStatic
    fun orZero(value: Int?): Int = value ?: 0

    /** Null reads as false. */
    @JvmStatic
    fun orFalse(value: Boolean?): Boolean = value ?: false

    /** A Google Drive or Google Docs address. */
    @JvmStatic
    fun isValid(link: String): Boolean =
        link.startsWith("https://drive.google.com") || link.startsWith("https://docs.google.com")
}
