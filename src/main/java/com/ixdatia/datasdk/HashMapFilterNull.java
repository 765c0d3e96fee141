/*
 * A HashMap whose put drops null values instead of storing them; getMap hands one out as a
 * String-to-Object HashMap.
 */
package com.ixdatia.datasdk;

import java.util.HashMap;

/**
 * HashMap that ignores null values on put
 */

public class HashMapFilterNull<K,V> extends HashMap<K, V> {
    public static HashMap<String, Object> getMap(){
        return new HashMapFilterNull<>();
    }
    @Override
    public V put(K key, V value) {
        // A null value leaves any existing mapping for the key in place and returns null, not the
        // old value.
        V result = null;
        if(value != null) {//当value不为null时再调用父类的put鞥方法。
            result = super.put(key,value);
        }
        return result;
    }
}
