package directory

/**
 * Disk type of the directory sources, which keep nothing on disk.
 */
typealias EmptyPlaceholder = Any
