package collections.wrap

/** A holder of items, such as IterableWrapper. */
interface Container
