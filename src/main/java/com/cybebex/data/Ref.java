package com.cybebex.data;

/**
 * A holder for a value that an anonymous class or a callee must be able to replace.
 */
public class Ref<T> {
    public T value;

    public Ref() {
    }

    public Ref(T value) {
        this.value = value;
    }
}
