package com.cybebex.data;

import java.util.HashMap;

/**
 * Queue in which each key appears at most once; all access locks on hashMap.
 */
public class ConcurrentHashMapQueue<K, V> {

    private HashMap<K, LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode> hashMap = new HashMap<K, LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode>();
    private LinkedList<ConcurrentHashMapQueue<K, V>.Entry> linkedList = new LinkedList<ConcurrentHashMapQueue<K, V>.Entry>();

    public int size() {
        synchronized (hashMap) {
            return linkedList.size();
        }
    }

    /**
     * Takes from the front; returns null when empty, as it also does for a stored null value.
     */
    public V poll() {
        synchronized (hashMap) {
            LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode ii = linkedList.getFirst();
            if (ii != null) {
                ConcurrentHashMapQueue<K, V>.Entry e = ii.getValue();
                hashMap.remove(e.key);
                ii.remove();
                return e.value;
            }
            return null;
        }
    }

    /**
     * Putting an existing key moves it to the given position with the new value and returns the
     * old value. Any position other than BEGINING, null included, appends.
     */
    public V put(K key, V value, Position position) {
        synchronized (hashMap) {
            Entry e = new Entry(key, value);
            LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode ii;
            if (position == Position.BEGINING) {
                ii = linkedList.addAtBeginning(e);
            } else {
                ii = linkedList.addAtEnd(e);
            }
            ii = hashMap.put(key, ii);
            if (ii != null) {
                ii.remove();
                return ii.getValue().value;
            }
        }
        return null;
    }

    public V remove(Object key) {
        synchronized (hashMap) {
            LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode ii = hashMap.remove(key);
            if (ii != null) {
                ii.remove();
                return ii.getValue().value;
            }
        }
        return null;
    }

    public enum Position {
        BEGINING, END
    }

    private class Entry {
        public K key;
        public V value;

        private Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
