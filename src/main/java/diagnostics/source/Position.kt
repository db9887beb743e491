/*
 * A serializable line and column pair that is compared by value.
 */
package diagnostics.source

import java.io.Serializable

class Position(val line: Int, val column: Int) : Serializable {
    companion object {
        /**
         * Sentinel with both fields set to -1, marking an absent position.
         */
        val NO_POSITION = Position(-1, -1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Position) return false
        if (line != other.line) return false
        if (column != other.column) return false
        return true
    }

    override fun hashCode(): Int {
        return line * 31 + column
    }

    override fun toString(): String {
        return "Position(line=$line, column=$column)"
    }
}
