package app.holder

// The value is accepted but not kept.
open class IntHolder(i: Int)
