/*
 * Base for objects told when a GroupListSource's contents change.
 */
package com.cybebex.property24.views;

public abstract class GroupListSourceObserver {
    public abstract void changed();
}
