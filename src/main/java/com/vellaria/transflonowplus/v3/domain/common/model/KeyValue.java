/*
 * Immutable pair of a key and a value; it does not override equals or hashCode.
 */
package com.vellaria.transflonowplus.v3.domain.common.model;

public class KeyValue<K, V> {

    private final K key;
    private final V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
