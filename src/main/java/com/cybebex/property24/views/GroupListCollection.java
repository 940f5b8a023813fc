/*
 * Minimal list contract for groups: indexed get, varargs add or replace, clear, size.
 */
package com.cybebex.property24.views;

public interface GroupListCollection<T> {

    public T get(int index);
    public void add(T...items);
    public void update(T...items);
    public void clear();
    public int size();
}
