/*
 * Provides a doubly linked list that hands its nodes to callers, so they can later remove or
 * reposition an entry through the node itself. first and last bound the chain, size counts the
 * nodes, and each node's attached flag records whether it is linked in. insertBefore, insertAfter
 * and remove check that flag and throw IllegalArgumentException for a node in the wrong state.
 * Every add goes through insertBefore or insertAfter and every removal through remove, which keep
 * the counter and flag in step. Iterators start from a detached placeholder node so that removing
 * during iteration works.
 */
package com.cybebex.data;

import java.util.Iterator;

public class LinkedList<E> implements Iterable<LinkedList<E>.LinkedListNode> {

    private LinkedList<E>.LinkedListNode first;
    private LinkedList<E>.LinkedListNode last;
    private int size;

    public LinkedList() {
    }

    /**
     * Appends values in iteration order. A null argument throws IllegalArgumentException, while
     * null elements are stored as they are.
     */
    public LinkedList(Iterable<E> values) {
        if (values == null) {
            throw new IllegalArgumentException("Argument values cannot be null.");
        }
        for (E value : values) {
            addAtEnd(value);
        }
    }

    public LinkedList(E[] values) {
        if (values == null) {
            throw new IllegalArgumentException("Argument values cannot be null.");
        }
        for (E value : values) {
            addAtEnd(value);
        }
    }

    public int size() {
        return size;
    }

    public LinkedList<E>.LinkedListNode getFirst() {
        return first;
    }

    public LinkedList<E>.LinkedListNode getLast() {
        return last;
    }

    /**
     * Wraps the item in a new node and returns it, so the caller can later remove or move that
     * entry without searching.
     */
    public LinkedList<E>.LinkedListNode addAtBeginning(E item) {
        LinkedList<E>.LinkedListNode node = new LinkedListNode(item);
        addAtBeginning(node);
        return node;
    }

    public LinkedList<E>.LinkedListNode addAtEnd(E item) {
        LinkedList<E>.LinkedListNode node = new LinkedListNode(item);
        addAtEnd(node);
        return node;
    }

    /**
     * Only the insert and remove paths call these, which keeps size equal to the number of
     * attached nodes.
     */
    private void attach(LinkedList<E>.LinkedListNode node) {
        node.attached = true;
        size++;
    }

    private void detach(LinkedList<E>.LinkedListNode node) {
        node.attached = false;
        size--;
    }

    private void ensureAttached(LinkedList<E>.LinkedListNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Node cannot be null.");
        }
        if (!node.attached) {
            throw new IllegalArgumentException("Linked list node is not in the list.");
        }
    }

    private void ensureDetached(LinkedList<E>.LinkedListNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Node cannot be null.");
        }
        if (node.attached) {
            throw new IllegalArgumentException("Linked list node is already in the list.");
        }
    }

    public LinkedList<E>.LinkedListNode insertBefore(E item, LinkedList<E>.LinkedListNode before) {
        LinkedList<E>.LinkedListNode node = new LinkedListNode(item);
        insertBefore(node, before);
        return node;
    }

    /**
     * A null before means insert at the head, which is how an empty list gets its first node;
     * otherwise before must be attached. A node with no previous must be first, or a
     * RuntimeException reports the list as inconsistent.
     */
    public void insertBefore(LinkedList<E>.LinkedListNode node, LinkedList<E>.LinkedListNode before) {
        ensureDetached(node);
        if (before == null) {
            if (first == null) {
                node.next = null;
                node.previous = null;
                last = node;
                first = node;
            } else {
                node.previous = null;
                node.next = first;
                first.previous = node;
                first = node;
            }
        } else {
            ensureAttached(before);
            if (before.previous == null) {
                if (before != first) {
                    throwInconsistent();
                }
                node.previous = null;
                node.next = first;
                first.previous = node;
                first = node;
            } else {
                // Links the node between before's old predecessor and before: for A then B with
                // before B, the result is A, node, B.
                node.previous = before.previous;
                before.previous.next = node;
                before.previous = node;
                node.next = before;
            }
        }
        attach(node);
    }

    private void throwInconsistent() {
        throw new RuntimeException("Linked list inconsistency error.");
    }

    public LinkedList<E>.LinkedListNode insertAfter(E item, LinkedList<E>.LinkedListNode after) {
        LinkedList<E>.LinkedListNode node = new LinkedListNode(item);
        insertAfter(node, after);
        return node;
    }

    /**
     * Mirrors insertBefore: a null after appends at the tail, and a node with no next must be
     * last.
     */
    public void insertAfter(LinkedList<E>.LinkedListNode node, LinkedList<E>.LinkedListNode after) {
        ensureDetached(node);
        if (after == null) {
            if (last == null) {
                node.next = null;
                node.previous = null;
                last = node;
                first = node;
            } else {
                node.next = null;
                node.previous = last;
                last.next = node;
                last = node;
            }
        } else {
            ensureAttached(after);
            if (after.next == null) {
                if (after != last) {
                    throwInconsistent();
                }
                node.next = null;
                node.previous = last;
                last.next = node;
                last = node;
            } else {
                node.next = after.next;
                after.next.previous = node;
                after.next = node;
                node.previous = after;
            }
        }
        attach(node);
    }

    public void addAtBeginning(LinkedList<E>.LinkedListNode node) {
        insertBefore(node, first);
    }

    public void addAtEnd(LinkedList<E>.LinkedListNode node) {
        insertAfter(node, last);
    }

    /**
     * Handles three cases. For the head, first moves to the next node and an emptied list also
     * clears last. For the tail, last moves back. For a middle node, its neighbours are linked to
     * each other. The removed node keeps its own next and previous links, which every insert path
     * overwrites when the node is reused.
     */
    public void remove(LinkedList<E>.LinkedListNode node) {
        ensureAttached(node);
        if (node.previous == null) {
            if (first != node) {
                throwInconsistent();
            }
            first = node.next;
            if (first == null) {
                last = null;
            } else {
                first.previous = null;
                // After the head is removed, a single remaining node must also be last.
                if (first.next == null) {
                    if (last != first) {
                        throwInconsistent();
                    }
                }
            }
        } else if (node.next == null) {
            if (last != node) {
                throwInconsistent();
            }
            node.previous.next = null;
            last = node.previous;
        } else {
            node.previous.next = node.next;
            node.next.previous = node.previous;
        }
        detach(node);
    }

    public void moveToBeginning(LinkedList<E>.LinkedListNode node) {

    }

    /**
     * Removes from the head one node at a time, so each node is marked detached and can be
     * inserted again, and size returns to 0.
     */
    public void clear() {
        while (first != null) {
            remove(first);
        }
    }

    private Iterator<LinkedListNode> forwardIterator() {
        return new Iterator<LinkedListNode>() {

            // The iterator starts on a detached placeholder whose next is first, so the first next
            // call returns first and an empty list gives hasNext false.
            LinkedList<E>.LinkedListNode current = createLeadingNode(first);

            private LinkedList<E>.LinkedListNode createLeadingNode(LinkedList<E>.LinkedListNode first) {
                LinkedList<E>.LinkedListNode node = new LinkedListNode(null);
                node.next = first;
                return node;
            }

            @Override
            public boolean hasNext() {
                return current != null && current.next != null;
            }

            @Override
            public LinkedList<E>.LinkedListNode next() {
                // Past the end this returns null instead of throwing NoSuchElementException, and
                // every later call returns null too.
                return current == null ? null : (current = current.next);
            }

            @Override
            public void remove() {
                // Calling remove before next, or twice in a row, passes a placeholder to the
                // list's remove, which throws IllegalArgumentException because a placeholder is
                // never attached.
                if (current != null) {
                    LinkedList<E>.LinkedListNode removed = current;
                    // a placeholder node keeps the following node as the next one returned
                    current = createLeadingNode(current.next);
                    LinkedList.this.remove(removed);
                }
            }
        };
    }

    private Iterator<LinkedListNode> reverseIterator() {
        return new Iterator<LinkedListNode>() {

            // Mirrors the forward iterator, starting from a placeholder whose previous is last and
            // walking previous links.
            LinkedList<E>.LinkedListNode current = createTrailingNode(last);

            private LinkedList<E>.LinkedListNode createTrailingNode(LinkedList<E>.LinkedListNode last) {
                LinkedList<E>.LinkedListNode node = new LinkedListNode(null);
                node.previous = last;
                return node;
            }

            @Override
            public boolean hasNext() {
                return current != null && current.previous != null;
            }

            @Override
            public LinkedList<E>.LinkedListNode next() {
                return current == null ? null : (current = current.previous);
            }

            @Override
            public void remove() {
                if (current != null) {
                    LinkedList<E>.LinkedListNode removed = current;
                    // a placeholder node keeps the preceding node as the next one returned
                    current = createTrailingNode(current.previous);
                    LinkedList.this.remove(removed);
                }
            }
        };
    }

    /**
     * Each call to iterator on the returned object starts a new walk from the head;
     * reverseIterable does the same from the tail.
     */
    public Iterable<LinkedList<E>.LinkedListNode> forwardIterable() {
        return new Iterable<LinkedList<E>.LinkedListNode>() {
            @Override
            public Iterator<LinkedListNode> iterator() {
                return forwardIterator();
            }
        };
    }

    public Iterable<LinkedList<E>.LinkedListNode> reverseIterable() {
        return new Iterable<LinkedList<E>.LinkedListNode>() {
            @Override
            public Iterator<LinkedListNode> iterator() {
                return reverseIterator();
            }
        };
    }

    @Override
    public Iterator<LinkedList<E>.LinkedListNode> iterator() {
        return forwardIterator();
    }

    /**
     * Belongs to the list that created it, so remove acts on that list through LinkedList.this.
     */
    public class LinkedListNode {

        public LinkedListNode(E value) {
            this.value = value;
        }

        private E value;
        private LinkedList<E>.LinkedListNode next;
        private LinkedList<E>.LinkedListNode previous;
        /**
         * True while the node is linked into a list. It is package-private and set only by attach
         * and detach.
         */
        boolean attached;

        public E getValue() {
            return value;
        }

        public void setValue(E item) {
            value = item;
        }

        public LinkedList<E>.LinkedListNode getNext() {
            return next;
        }

        public LinkedList<E>.LinkedListNode getPrevious() {
            return previous;
        }

        public void remove() {
            LinkedList.this.remove(this);
        }
    }
}
