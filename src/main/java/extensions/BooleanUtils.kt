@file:JvmName("BooleanUtils")

package extensions

/** Null reads as false. */
fun Boolean?.orFalse(): Boolean = this ?: false

/** True only for a non-null true. */
fun Boolean?.isTrue(): Boolean = this == true

/** Null reads as zero. */
fun Int?.orZero(): Int = this ?: 0

/**
 * Null reads as 0L, so a missing id fails isValidId just as an id of zero does.
 */
fun Long?.orZero(): Long = this ?: 0L

/** Ids start at 1: null, zero and negative values mean "none". */
fun Long?.isValidId(): Boolean = this != null && this > 0

/** Any number that is there, negative ones included (this app's client id is -1); ids use isValidId. */
fun Int?.isValidNumber(): Boolean = this != null
