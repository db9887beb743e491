package model

/** A student a guardian may act for. */
data class Ward(val id: String, val name: String = "")
