/*
 * Models one row of a grouped list: a name, an optional count and distance, an attached data
 * object and a loading flag, and it builds its own row view from a recycled or freshly inflated
 * layout. It belongs to a GroupListSource, which supplies its id and is told when the name or
 * count changes, so the source can rebuild its position index and inform observers. Clicks reach
 * the registered listeners only while the row is enabled, which is whenever no loading circle is
 * shown.
 */
package com.cybebex.property24.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.android.App;
import com.cybebex.property24.R;

import java.text.DecimalFormat;
import java.util.HashSet;

public class GroupListItem {

    private String name;
    /**
     * A count below 0 hides the count text in getView, and a count of exactly 0 dims the row.
     */
    private int count;
    private Object data;
    /**
     * Shown in kilometres with at most one decimal; a value of -1 or below hides it.
     */
    private double distance;
    
    /**
     * Null until first read by getId, and cleared again whenever the source is reassigned.
     */
    Long id;
    
    final DecimalFormat df = new DecimalFormat( "#.#" );
    
    /**
     * -1 means getView uses the default result text colour instead.
     */
    protected int textColor = -1;

    /**
     * A set, so adding the same listener twice has no effect and the notification order is not
     * fixed.
     */
    HashSet<GroupListItemClickListener> groupListItemClickListeners = new HashSet<GroupListItemClickListener>();

    protected GroupListSource groupListSource;

    private GroupListGroup group;
    
    protected boolean showLoadingCircle;
    
    private boolean isSearchResult;

    public GroupListItem(String name) {
        // Count and distance of -1 keep both hidden in the row, and the data falls back to this
        // item.
        this(name, -1, -1, null);
    }

    public GroupListItem(String name, int count, double distance, Object data) {
        id = null;
        
        this.name = name;
        this.count = count;
        this.distance = distance;
        this.data = (data == null) ? this : data;

        showLoadingCircle = false;

    }

    public GroupListItem(String name, int count, double distance, Object data, boolean showLoadingCircle) {
        id = null;
        
        this.name = name;
        this.count = count;
        // Unlike the four-argument constructor, a null data is kept as null rather than replaced
        // with this item.
        this.data = data;
        
        this.distance = distance;

        this.showLoadingCircle = showLoadingCircle;
    }

    public void setGroupListSource(GroupListSource groupListSource) {
        // A second non-null source is refused while one is attached, and passing null detaches;
        // the id is dropped so the next getId draws from the new source.
        if (this.groupListSource != null && groupListSource != null)
            throw new RuntimeException("GroupListSource has already been assigned.");
        
        this.groupListSource = groupListSource;
        id = null;
    }

    public GroupListSource getGroupListSource() {
        if (groupListSource == null)
            throw new RuntimeException("GroupListSource has not been assigned.");
        
        return groupListSource;
    }

    public void notifyChanged() {
        if (groupListSource != null)
            groupListSource.notifyChanged();
    }

    public long getId() {
        // Ids come from the source's counter, so a source must be assigned before the first call.
        if (id == null)
            id = groupListSource.generateId();

        return id;
    }

    public Object getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        // Compares by reference, so an equal but distinct string still triggers a notification.
        if (this.name != name) {
            this.name = name;

            notifyChanged();
        }
    }

    public void setCount(int count) {
        if (this.count != count) {
            this.count = count;

            notifyChanged();
        }
    }

    public void setNameAndCount(String name, int count) {
        // Both fields are written in one step, so the source is notified at most once.
        boolean update = this.name != name || this.count != count;

        this.name = name;
        this.count = count;

        if (update)
            notifyChanged();
    }

    public GroupListItemType getItemType() {
        return GroupListItemType.ITEM;
    }

    public boolean getShowLoadingCircle() {
        return showLoadingCircle;
    }

    public boolean isEnabled() {
        return !getShowLoadingCircle();
    }

    public boolean isDimmed() {
        return getShowLoadingCircle();
    }

    public void itemClicked(View view, boolean longClick) {
        // A row showing the loading circle is disabled, so its clicks are dropped.
        if (isEnabled()) {
            for (GroupListItemClickListener groupListItemClickListener : groupListItemClickListeners)
                groupListItemClickListener.clicked(this, longClick);
        }
    }

    public View getView(int width, LayoutInflater layoutInflater, View convertView, ViewGroup parent) {
        // The view's id is set to the layout resource id as a marker; a recycled view without that
        // marker, such as a ListingResult row, is replaced by a fresh inflation.
        if (convertView == null || convertView.getId() != R.layout.view_groupitem) {
            convertView = layoutInflater.inflate(R.layout.view_groupitem, parent, false);
            convertView.setId(R.layout.view_groupitem);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.group_item_text);
        TextView countView = (TextView) convertView.findViewById(R.id.group_item_count);
        TextView distanceView = (TextView) convertView.findViewById(R.id.group_item_distance);
        MiniLoadingCircle miniLoadingCircle = (MiniLoadingCircle) convertView
                .findViewById(R.id.group_item_miniloadingcircle);
        ImageView rightArrow = (ImageView) convertView.findViewById(R.id.group_item_rightarrow);

        textView.setText(getName());
        if (getCount() > -1) {
            countView.setText("(" + getCount() + ")");
            countView.setVisibility(View.VISIBLE);
        } else
            countView.setVisibility(View.GONE);

        if (getDistance() > -1)
        {
            // For example 12.34 becomes "12.3km" and 5.0 becomes "5km", because the # pattern
            // drops a trailing zero.
            distanceView.setText(df.format(getDistance()) + "km");
            distanceView.setVisibility(View.VISIBLE);
        }
        else
        {
            distanceView.setVisibility(View.GONE);
        }

        // A dimmed row or a count of exactly 0 uses the no-results colour, and the count keeps its
        // current colours at half alpha (128 of 255).
        if (isDimmed() || getCount() == 0) {
            textView.setTextColor(App.color(R.color.no_results));
            countView.setTextColor(countView.getTextColors().withAlpha(128));
        }
        else {
            if (textColor != -1)
            {
                textView.setTextColor(textColor);
                countView.setTextColor(textColor);
            }
            else 
            {
                textView.setTextColor(App.color(R.color.search_result_text));
                countView.setTextColor(App.color(R.color.search_result_text));
            }
        }

        // The arrow hides while loading, since isEnabled is the inverse of the loading flag.
        rightArrow.setVisibility((isEnabled()) ? View.VISIBLE : View.GONE);

        miniLoadingCircle.setVisibility((getShowLoadingCircle()) ? View.VISIBLE : View.GONE);

        // The row takes the width passed by the caller and wraps its content height.
        convertView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));

        return convertView;
    }

    public void addOnClickListener(GroupListItemClickListener groupListItemClickListener) {
        // Null listeners are ignored.
        if (groupListItemClickListener != null)
            groupListItemClickListeners.add(groupListItemClickListener);
    }

    public void removeOnClickListener(GroupListItemClickListener groupListItemClickListener) {
        groupListItemClickListeners.remove(groupListItemClickListener);
    }

    public void setGroup(GroupListGroup group) {
        this.group = group;
    }

    public GroupListGroup getGroup() {
        return group;
    }
    
    public double getDistance() {
        return distance;
    }

    public void setIsSearchResult(boolean isSearchResult) {
        this.isSearchResult = isSearchResult;
    }
    
    public boolean isSearchResult() {
        return isSearchResult;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
