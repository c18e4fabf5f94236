/*
 * An AbstractMap whose put, get and entrySet go straight to an ArrayMap with the given starting
 * capacity. AbstractMap builds size, containsKey, remove and its other members on entrySet.
 */
package collection;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A map sized for few entries; hands every call on to Android's ArrayMap.
 */
public class SmallMap<K, V> extends AbstractMap<K, V> {
    private final Map<K, V> map;

    public SmallMap(int capacity) {
        this.map = new ArrayMap<>(capacity);
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
