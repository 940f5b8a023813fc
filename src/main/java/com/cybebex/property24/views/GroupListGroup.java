/*
 * Group row that is both an unclickable heading in the list and the container of its own items.
 * Every change to its contents, or to its filtered or visible flags, ends in notifyChanged. Added
 * items are linked to this group and to its current source, while removed items have their source
 * set to null. setGroupListSource passes a new source down to all current items.
 */
package com.cybebex.property24.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cybebex.property24.R;

import java.util.ArrayList;

public class GroupListGroup extends GroupListItem implements GroupListCollection<GroupListItem> {

    ArrayList<GroupListItem> items = new ArrayList<GroupListItem>();

    private boolean showFiltered = false;
	boolean visible = true;
    
    public GroupListGroup(String name, GroupListItem...items) {
        super(name);
        // Items given to the constructor are attached the same way as later additions.
        add(items);
    }

    @Override
    public void setGroupListSource(GroupListSource groupListSource) {
        super.setGroupListSource(groupListSource);
        for (GroupListItem item : items) {
            item.setGroupListSource(groupListSource);
        }
    }

    @Override
    public boolean isEnabled() {
        // Headings are never enabled, so the adapter treats them as unclickable.
        return false;
    }

    @Override
    public GroupListItemType getItemType() {
        return GroupListItemType.GROUP;
    }

    @Override
    public GroupListItem get(int index) {
        return items.get(index);
    }

    @Override
    public void add(GroupListItem...items) {
        for (GroupListItem item : items) {
            item.setGroupListSource(groupListSource);
            item.setGroup(this);
            this.items.add(item);
        }
        notifyChanged();
    }

    @Override
    public void update(GroupListItem...items) {
        // Old items are detached before the list is replaced, then the new items are attached,
        // followed by a single notifyChanged.
        for (GroupListItem item : this.items) {
            item.setGroupListSource(null);
        }
        this.items.clear();
        for (GroupListItem item : items) {
            item.setGroupListSource(groupListSource);
            item.setGroup(this);
            this.items.add(item);
        }
        notifyChanged();
    }
    
    @Override
    public void clear() {
        for (GroupListItem item : items) {
            item.setGroupListSource(null);
        }
        items.clear();
        notifyChanged();
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean getShowFiltered() {
        return showFiltered;
    }

    public void setShowFiltered(boolean showFiltered) {
        // Notifies only when the value actually changes, so repeated calls with the same value
        // cause no redraw.
        if (this.showFiltered != showFiltered) {
            this.showFiltered = showFiltered;
            notifyChanged();
        }
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            notifyChanged();
        }
    }

	@Override
	public View getView(int width, LayoutInflater layoutInflater, View convertView, ViewGroup parent) {
		// A recycled view is reused only when its id equals the heading layout id; otherwise a new
		// heading is inflated.
		if (convertView == null || convertView.getId() != R.layout.view_groupheading) {
			convertView = layoutInflater.inflate(R.layout.view_groupheading, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.group_heading_text);
		textView.setText(getName());
		if (isDimmed()) {
			// Alpha 128 draws the heading text at about half opacity.
			textView.setTextColor(textView.getTextColors().withAlpha(128));
		}
		convertView.setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return convertView;
	}

	public boolean remove(GroupListItem groupListItem) {
		boolean result = false;
		// Searches from the end and removes only the last item that equals the argument;
		// notifyChanged runs only when something was removed, and false means there was no match.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).equals(groupListItem)) {
				items.remove(i);
				groupListItem.setGroupListSource(null);
				notifyChanged();
				result = true;
				break;
			}
		}
		return result;
	}

}
