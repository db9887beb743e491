package collections

/** Collection helpers under the names the merged Java mappers call. */
object CollectionUtils {

    /** The size of a collection; for other iterables [default], as a capacity guess. */
    @JvmStatic
    fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

/**
 * A shared empty list. Java code reads it as the static field EmptyCollections.EMPTY_LIST.
 */
object EmptyCollections {

    @JvmField
    val EMPTY_LIST: List<Any?> = emptyList()
}

/**
 * Lets Java code call firstOrNull as a static method.
 */
object ListUtils {

    /** The first item, or null for an empty list. */
    @JvmStatic
    fun <T> firstOrNull(list: List<T>): T? = list.firstOrNull()
}
