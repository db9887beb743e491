/*
 * Abstract serializable base that carries a numeric id defaulting to zero.
 */
package app.feed

import java.io.Serializable

abstract class BaseEntity(val baseId: Long = 0L) : Serializable
