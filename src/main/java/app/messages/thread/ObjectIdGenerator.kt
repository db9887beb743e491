/*
 * Creates 24-character hexadecimal ids from the current time in seconds, a random machine value, a
 * random process value and a shared counter. The random values are picked once per process and
 * reused by every call.
 */
package app.messages.thread

import java.security.SecureRandom
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.floor

class ObjectIdGenerator {
    companion object {
        private val machineId = floor(Math.random() * 16777215).toInt()
        private val processId = floor(Math.random() * 32767).toInt()
        private val counter = AtomicInteger(SecureRandom().nextInt())
        fun newId(): String {
            val timestampInSecs = (Date().time / 1000)
            // The mask keeps the low 24 bits, so the counter always fits in 6 hex digits and wraps
            // when the Int overflows. For example, a counter of 0x1A2B is padded to 001a2b.
            val counter = ObjectIdGenerator.counter.getAndIncrement() and 0x00ffffff
            val timestampHexa = java.lang.Long.toHexString(timestampInSecs)
            val machineHexa = Integer.toHexString(machineId)
            val procHexa = Integer.toHexString(processId)
            val counterHexa = Integer.toHexString(counter)
            // each part is left-padded with zeros to its own fixed width
            return StringBuilder(24).apply {
                append("00000000".substring(0, 8 - timestampHexa.length))
                append(timestampHexa)
                append("000000".substring(0, 6 - machineHexa.length))
                append(machineHexa)
                append("0000".substring(0, 4 - procHexa.length))
                append(procHexa)
                append("000000".substring(0, 6 - counterHexa.length))
                append(counterHexa)
            }.toString()
        }
    }
}
