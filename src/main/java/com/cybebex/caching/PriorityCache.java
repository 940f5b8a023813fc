/*
 * Caches values up to a total declared size. A HashMap maps each key to its node in a LinkedList.
 * The list's front holds entries just read or loaded, and its end holds entries added by tryAdd
 * and those unused longest, which are evicted first. get loads misses through a
 * PriorityCacheSource and then prunes to maxSize, while tryAdd only appends entries that already
 * fit. Public methods that touch the map or list lock on hashMap, and the private helpers rely on
 * their callers holding that lock.
 */
package com.cybebex.caching;

import com.cybebex.data.LinkedList;

import java.util.HashMap;

public class PriorityCache<K, I> {

    private HashMap<K, LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode> hashMap;
    private LinkedList<PriorityCache<K, I>.Entry> linkedList;
    private int maxSize;
    /**
     * Sum of the declared sizes of all entries; count returns the number of keys instead.
     */
    private int size;

    public static class Item<I> {

        private I item;
        private int size;

        public Item(I item, int size) {
            this.item = item;
            this.size = size;
        }

        public I getItem() {
            return item;
        }

        public int getSize() {
            return size;
        }

    }

    private class Entry {

        public Entry(K key, I item, int size) {
            super();
            this.key = key;
            this.item = item;
            this.size = size;
        }

        public K getKey() {
            return key;
        }

        public I getItem() {
            return item;
        }

        public int getSize() {
            return size;
        }

        private K key;
        private I item;
        private int size;

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return key.equals(obj);
        }
    }

    public PriorityCache(int maxSize) {
        hashMap = new HashMap<K, LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode>();
        linkedList = new LinkedList<Entry>();
        this.maxSize = Math.max(maxSize, 0);
    }

    public int size() {
        synchronized (hashMap) {
            return size;
        }
    }

    public int count() {
        synchronized (hashMap) {
            return hashMap.size();
        }
    }

    public int maxSize() {
        return maxSize;
    }

    /**
     * Callers must hold the lock and must have checked that the key is absent, because a duplicate
     * key throws. Active entries go to the front, inactive ones to the eviction end.
     */
    private void add(K key, Item<I> item, boolean active) {
        int size = item.getSize();
        LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode node = active ? linkedList.addAtBeginning(new Entry(key, item
                .getItem(), size)) : linkedList.addAtEnd(new Entry(key, item.getItem(), size));
        if (hashMap.put(key, node) != null) {
            throw new RuntimeException("Key already exists.");
        }
        this.size += size;
    }

    /**
     * Returns true if the key is already cached, leaving the stored value unchanged, or if the
     * item fits without evicting anything. With maxSize 10 and size 7, an item of size 3 is added,
     * but one of size 4 returns false. A null item returns false.
     */
    public boolean tryAdd(K key, Item<I> item) {
        boolean result = false;
        if (item != null) {
            synchronized (hashMap) {
                if (hashMap.containsKey(key)) {
                    result = true;
                } else if (size + item.size <= maxSize) {
                    add(key, item, false);
                    result = true;
                }
            }
        }
        return result;
    }

    private LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode get(K key) {
        return hashMap.get(key);
    }

    /**
     * The same node is detached and reattached at the front, so the map entry pointing to it stays
     * valid. insertBefore rejects a node that is still in the list, hence the remove first.
     */
    private void bumpToTop(LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode node) {
        node.remove();
        linkedList.addAtBeginning(node);
    }

    /**
     * Evicts from the end. With maxSize 10 and list [new 3, A 4, B 5] at size 12, only B is
     * removed, leaving size 7. The null check stops the loop once the list is empty.
     */
    private void prune(int sizeLimit) {
        while (size > sizeLimit) {
            LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode last = linkedList.getLast();
            if (last == null) {
                break;
            }
            PriorityCache<K, I>.Entry e = last.getValue();
            linkedList.remove(hashMap.remove(e.getKey()));
            size -= e.getSize();
        }
    }

    public I tryGet(K key) {
        synchronized (hashMap) {
            LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode node = get(key);
            if (node != null) {
                bumpToTop(node);
                return node.getValue().getItem();
            }
        }
        return null;
    }

    public I get(K key, PriorityCacheSource<K, I> priorityCacheSource) throws Throwable {
        synchronized (hashMap) {
            LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode node = get(key);
            if (node != null) {
                bumpToTop(node);
                return node.getValue().getItem();
            }
        }
        // The lock is released while the source loads, so other threads are not blocked; two
        // threads may load the same key at once.
        if (priorityCacheSource == null) {
            throw new IllegalArgumentException("Argument priorityCacheSource cannot be null.");
        }
        PriorityCache.Item<I> item = priorityCacheSource.get(key);
        synchronized (hashMap) {
            // Rechecks after loading: if another thread stored the key meanwhile, that value is
            // returned and the freshly loaded one is discarded.
            LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode node = get(key);
            if (node != null) {
                bumpToTop(node);
                return node.getValue().getItem();
            }
            add(key, item, true);
            // An item larger than maxSize is evicted here along with every other entry, yet it is
            // still returned to the caller.
            prune(maxSize);
        }
        return item.getItem();
    }

    public boolean remove(K key) {
        synchronized (hashMap) {
            LinkedList<PriorityCache<K, I>.Entry>.LinkedListNode node = hashMap.remove(key);
            if (node == null) {
                return false;
            } else {
                node.remove();
                size -= node.getValue().getSize();
                return true;
            }
        }
    }

    public boolean contains(K key) {
        synchronized (hashMap) {
            return hashMap.containsKey(key);
        }
    }

    public void reduceTo(int sizeLimit) {
        int sLimit = Math.max(0, sizeLimit);
        synchronized (hashMap) {
            prune(sLimit);
        }
    }

    /**
     * Puts the entry at the front without pruning, so size can exceed maxSize until the next get
     * or reduceTo. The nested remove reenters the same lock.
     */
    public void update(K key, Item<I> item) {
        synchronized (hashMap) {
            remove(key);
            add(key, item, true);
        }
    }

}
