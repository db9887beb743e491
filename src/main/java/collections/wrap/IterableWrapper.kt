/*
 * Holds an iterable as a Container, running the given initializer during construction.
 */
package collections.wrap

import setup.Initializer

class IterableWrapper(
    initializer: Initializer,
    val items: Iterable<Any>
) : Container {
    init {
        initializer.initialize()
    }
}
