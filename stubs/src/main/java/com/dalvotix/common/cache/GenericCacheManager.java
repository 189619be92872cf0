// Stand-in for the maker's shared library (com.dalvotix.common), written from this project's calls.
package com.dalvotix.common.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local in-process cache of V by key K. On a miss or after expiry, get(key) loads the value with
 * getObject(key). When getObject gives null, the placeholder from createObject(key) (an empty
 * object, by default null) is cached and returned instead, so callers see an empty object with no
 * pid rather than null, and an unknown key is not reloaded until its entry expires. Entries
 * expire cacheExpiry minutes after loading; 0 or less turns caching off. Exceptions from
 * getObject propagate and nothing is cached. A null key is loaded but never cached. Like a cache
 * that serializes what it stores, each get hands out its own copy of the cached value, so what a
 * caller does to it never reaches the cache.
 */
public abstract class GenericCacheManager<V, K> {
    /** Minutes an entry stays valid after it is loaded. */
    protected int cacheExpiry = 5;

    private final Map<K, Entry<V>> cache = new ConcurrentHashMap<>();
    private volatile long lastSweep = System.currentTimeMillis();

    /** Loads the value for the key; null when there is none. */
    protected abstract V getObject(K key);

    /** The placeholder cached and returned when getObject gives null. */
    protected V createObject(K key) {
        return null;
    }

    public void setCacheExpiry(int cacheExpiry) {
        this.cacheExpiry = cacheExpiry;
    }

    public V get(K key) {
        return copy(load(key).value);
    }

    /** One value per key, in key order, each as get(key) gives it; keys with nothing found are left out. */
    @SafeVarargs
    public final List<V> get(K... keys) {
        List<V> list = new ArrayList<>();
        if (keys != null) {
            for (K key : keys) {
                Entry<V> e = load(key);
                if (e.found) {
                    list.add(copy(e.value));
                }
            }
        }
        return list;
    }

    private Entry<V> load(K key) {
        long now = System.currentTimeMillis();
        if (key != null) {
            Entry<V> e = cache.get(key);
            if (e != null && e.expiresAt > now) {
                return e;
            }
        }
        long ttl = cacheExpiry * 60_000L;
        // Loaded outside any map lock: getObject may read this same cache for other keys.
        V value = getObject(key);
        Entry<V> e = new Entry<>(value != null ? value : createObject(key), value != null, now + ttl);
        if (key != null && ttl > 0) {
            sweep(now, ttl);
            cache.put(key, e);
        }
        return e;
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T value) {
        if (!(value instanceof Serializable)) {
            return value;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void remove(K key) {
        if (key != null) {
            cache.remove(key);
        }
    }

    /** Drops expired entries at most once per expiry period, so keys not asked again do not pile up. */
    private void sweep(long now, long ttl) {
        if (now - lastSweep >= ttl) {
            lastSweep = now;
            cache.values().removeIf(e -> e.expiresAt <= now);
        }
    }

    private static final class Entry<V> {
        final V value;
        final boolean found;
        final long expiresAt;

        Entry(V value, boolean found, long expiresAt) {
            this.value = value;
            this.found = found;
            this.expiresAt = expiresAt;
        }
    }
}
