/*
 * Supplies the value and declared size for a key that PriorityCache.get misses.
 */
package com.cybebex.caching;

public interface PriorityCacheSource<K, I> {

    public PriorityCache.Item<I> get(K key) throws Throwable;

}
