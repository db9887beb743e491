/*
 * Keeps an insertion-ordered map whose put and putAll refuse null keys and values, and which can
 * be frozen by setting mutable to false. Every write override calls checkMutable first, so that
 * flag alone decides whether writes run or throw UnsupportedOperationException. equals and
 * hashCode treat byte[] values by content rather than identity. EMPTY is a shared frozen instance
 * with no entries.
 */
package app.measurement.support;

import com.google.protobuf.Internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    public static final ImmutableLinkedHashMap EMPTY;

    /**
     * True after either constructor; the static block sets it false for EMPTY.
     */
    public boolean mutable;

    public ImmutableLinkedHashMap(Map<K, V> map) {
        super(map);
        this.mutable = true;
    }

    public ImmutableLinkedHashMap() {
        this.mutable = true;
    }

    @Override
    public final V put(K k, V v) {
        this.checkMutable();

        if (k == null) {
            throw new NullPointerException();
        }
        if (v == null) {
            throw new NullPointerException();
        }
        return super.put(k, v);
    }

    @Override
    public final void clear() {
        this.checkMutable();
        super.clear();
    }

    @Override
    public final V remove(Object k) {
        this.checkMutable();
        return super.remove(k);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        // Every entry is checked for null before super.putAll runs, so one null key or value
        // throws and leaves this map unchanged.
        this.checkMutable();
        Set<? extends K> keys = map.keySet();
        Iterator<? extends K> iterator = keys.iterator();
        while (iterator.hasNext()) {
            Object k = iterator.next();
            if (k == null) {
                throw new NullPointerException();
            }

            Object v = map.get(k);
            if (v == null) {
                throw new NullPointerException();
            }
        }

        super.putAll(map);
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map hands back the immutable Collections.emptySet() instead of its live entry
        // view.
        return isEmpty() ? Collections.<Map.Entry<K, V>>emptySet() : super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }

        Map<?, ?> map = (Map<?, ?>) obj;
        boolean result;

        if (this == map) {
            result = true;
        } else if (size() != map.size()) {
            result = false;
        } else {
            Set<Map.Entry<K, V>> entries = entrySet();
            Iterator<Map.Entry<K, V>> iterator = entries.iterator();

            do {
                if (!iterator.hasNext()) {
                    result = true;
                    break;
                }

                Map.Entry<K, V> entry = iterator.next();
                if (!map.containsKey(entry.getKey())) {
                    result = false;
                    break;
                }

                Object v1 = entry.getValue();
                Object v2 = map.get(entry.getKey());

                // Arrays are compared by content, so two distinct arrays {1, 2} count as equal
                // here though their own equals would say no.
                if ((v1 instanceof byte[]) && (v2 instanceof byte[])) {
                    result = Arrays.equals((byte[]) v1, (byte[]) v2);
                } else {
                    result = v1.equals(v2);
                }
            } while (result);
        }

        return result;
    }

    @Override
    public final int hashCode() {
        int value = 0;

        Set<Map.Entry<K, V>> entries = entrySet();
        Iterator<Map.Entry<K, V>> iterator = entries.iterator();

        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            // Summing key-XOR-value hashes makes the result independent of iteration order, as
            // Map.hashCode requires.
            value += hashOf(entry.getKey()) ^ hashOf(entry.getValue());
        }

        return value;
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public static int hashOf(Object value) {
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            // Seeded with the length, a zero result is reported as 1
            int result = bytes.length;
            // For {1, 2}: start at 2, then 2*31+1 = 63, then 63*31+2 = 1955; an empty array gives
            // 0 and so returns 1.
            for (int index = 0; index < bytes.length; index++) {
                result = result * 31 + bytes[index];
            }
            return result == 0 ? 1 : result;
        }
        if (value instanceof Internal.EnumLite) {
            // EnumLite values are refused here, so hashing a map holding them throws.
            throw new UnsupportedOperationException();
        }
        // A null value here would throw NullPointerException.
        return value.hashCode();
    }

    static {
        // Built empty and then frozen, so every write attempt on EMPTY throws
        // UnsupportedOperationException.
        ImmutableLinkedHashMap map = new ImmutableLinkedHashMap<>();
        EMPTY = map;
        map.mutable = false;
    }
}
