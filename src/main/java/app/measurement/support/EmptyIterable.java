/*
 * Iterable whose iterator() always returns an empty iterator, so for-each loops over it do
 * nothing.
 */
package app.measurement.support;

import java.util.Collections;
import java.util.Iterator;

public final class EmptyIterable implements Iterable<Object> {
    @Override
    public final Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }
}
