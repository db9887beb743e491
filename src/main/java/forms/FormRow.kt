package forms

/**
 * Disk type of the form resources, which keep nothing on disk.
 */
typealias FormRow = Any
