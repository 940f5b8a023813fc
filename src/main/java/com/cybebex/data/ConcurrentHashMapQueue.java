/*
 * Keeps a queue of values that can also be found and removed by key. A HashMap points each key at
 * its node in a LinkedList, and the list's order is the queue order, with poll taking from the
 * front. All methods lock on hashMap, so the map and the list change together.
 */
package com.cybebex.data;

import java.util.HashMap;

public class ConcurrentHashMapQueue<K, V> {

    private HashMap<K, LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode> hashMap = new HashMap<K, LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode>();
    private LinkedList<ConcurrentHashMapQueue<K, V>.Entry> linkedList = new LinkedList<ConcurrentHashMapQueue<K, V>.Entry>();

    public int size() {
        synchronized (hashMap) {
            return linkedList.size();
        }
    }

    public V poll() {
        synchronized (hashMap) {
            LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode node = linkedList.getFirst();
            if (node != null) {
                ConcurrentHashMapQueue<K, V>.Entry e = node.getValue();
                hashMap.remove(e.key);
                node.remove();
                return e.value;
            }
            return null;
        }
    }

    /**
     * A repeated key gets a new node at the requested place, and its old node is unlinked and its
     * value returned, so put moves a key. Any position other than BEGINING, including null,
     * appends.
     */
    public V put(K key, V value, Position position) {
        synchronized (hashMap) {
            Entry e = new Entry(key, value);
            LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode node;
            if (position == Position.BEGINING) {
                node = linkedList.addAtBeginning(e);
            } else {
                node = linkedList.addAtEnd(e);
            }
            node = hashMap.put(key, node);
            if (node != null) {
                node.remove();
                return node.getValue().value;
            }
        }
        return null;
    }

    /**
     * Returns null both when the key is absent and when its stored value was null.
     */
    public V remove(Object key) {
        synchronized (hashMap) {
            LinkedList<ConcurrentHashMapQueue<K, V>.Entry>.LinkedListNode node = hashMap.remove(key);
            if (node != null) {
                node.remove();
                return node.getValue().value;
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
