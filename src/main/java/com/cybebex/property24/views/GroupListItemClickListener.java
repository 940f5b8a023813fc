/*
 * Callback receiving the clicked item and whether it was a long click.
 */
package com.cybebex.property24.views;

public interface GroupListItemClickListener {
    public void clicked(GroupListItem groupListItem, boolean longClick);
}
