/*
 * Grouped list view: a ViewGroup holding a single ListView child, which it lays out to its own
 * full size. setGroupListSource wraps a GroupListSource in an inner ListAdapter, which forwards
 * counts, views, ids and enabled state to the source's items. When the source reports a change,
 * the adapter notifies its registered DataSetObservers and forces the list to lay out again. Taps
 * and long presses are routed through the adapter back to the item at that position.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cybebex.property24.R;

import java.util.HashMap;
import java.util.HashSet;

public class GroupList extends ViewGroup {

	public void setGroupListSource(GroupListSource groupListSource) {
		this.groupListSource = groupListSource;
		// Null removes the adapter from the list; each non-null source gets a new adapter, which
		// registers another observer on that source every time.
		if (groupListSource == null)
			groupListAdapter = null;
		else
			groupListAdapter = new GroupListAdapter(getContext(), groupListSource);
		getListView().setAdapter(groupListAdapter);
	}

	public GroupListSource getGroupListSource() {
		return groupListSource;
	}

	private class GroupListAdapter implements ListAdapter {

		GroupListSource groupListSource;
		
		HashSet<DataSetObserver> observers = new HashSet<DataSetObserver>();
		/**
		 * Maps each item class to a view type number, filled in as getItemViewType meets new
		 * classes.
		 */
		HashMap<Class<?>, Integer> classIds = new HashMap<Class<?>, Integer>();
		LayoutInflater layoutInflater;
		
		
		public GroupListAdapter(Context context, GroupListSource groupListSource) {
			this.groupListSource = groupListSource;
			layoutInflater = LayoutInflater.from(context);
			groupListSource.registerGroupListSourceObserver(new GroupListSourceObserver() {
				@Override
				public void changed() {
					// Every DataSetObserver the ListView registered is told about the change.
					for (DataSetObserver next : observers)
						next.onChanged();
					// Any exception from the forced layout is discarded, so a change notification
					// never throws back to the source.
					try {
            			getListView().layout(0, 0, 0, 0); // force the list to lay itself out again
            		} catch (Throwable t) {};
				}
			});
		}
		
		public void itemClicked(View view, int position, boolean longPress) {
			// Position indexes the source's flat item list; the view passed in is the ListView
			// itself, as the click listeners supply it.
			groupListSource.getItem(position).itemClicked(view, longPress);
			
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observers.add(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observers.remove(observer);
		}

		@Override
		public int getCount() {
			return groupListSource.getItemCount();
		}

		@Override
		public Object getItem(int position) {
			// Returns the item's data, not the GroupListItem itself.
			return groupListSource.getItem(position).getData();
		}

		@Override
		public long getItemId(int position) {
			return groupListSource.getItem(position).getId();
		}

		@Override
		public boolean hasStableIds() {
			// True, so the list relies on each item's getId to identify rows across changes.
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The GroupList's own width is passed so each item can size its row.
			return groupListSource.getItem(position).getView(getWidth(), layoutInflater, convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			// Type numbers are given out in the order classes are first seen: if a GroupListGroup
			// is met first it gets 0, and the next new class gets 1.
			Class<?> itemClass = groupListSource.getItem(position).getClass();
			Integer result = classIds.get(itemClass);
			if (result == null) {
				result = classIds.size();
				classIds.put(itemClass, result);
			}
			return result;
		}

		@Override
		public int getViewTypeCount() {
			// The ListView sizes its view recycler from this count, so type numbers must stay
			// below 127, which allows at most 127 distinct item classes.
			return 127;
		}

		@Override
		public boolean isEmpty() {
			return getCount() <= 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False, so the list asks isEnabled for each row, which lets group headings be
			// unclickable.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return groupListSource.getItem(position).isEnabled();
		}

		public void refresh() {
			groupListSource.notifyChanged();
		}
		
	}

	class GroupListView extends  ListView {

        public GroupListView(Context context) {
            super(context);
            
            setVerticalFadingEdgeEnabled(true);
            Resources resources = getResources();
            setDivider(resources.getDrawable(R.layout.shape_divider));
            setDividerHeight(1);
            setCacheColorHint(resources.getColor(R.color.area_result_item_bg));
            setBackgroundColor(resources.getColor(R.color.area_result_item_bg));
        }
		
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		

		}
		
	}
	
	
    GroupListAdapter groupListAdapter;
    private ListView listView;
	GroupListSource groupListSource;
	public GroupList(Context context, AttributeSet attrs) {
		super(context, attrs);

		listView = new GroupListView(context);
		addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
	    
 	   getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
 	        @Override
 	        public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
 	        {
 	        	// Needs setGroupListSource to have been called with a source first; until then
 	        	// groupListAdapter is null.
 	        	groupListAdapter.itemClicked(listView, position, false);
 	        }
 	    });
 	   
	   getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	        @Override
	        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	        	groupListAdapter.itemClicked(listView, position, true);
	        	// Returns true, so the long press is consumed and its release does not click the row too.
	        	return true;
	        }
	    });
	   
	   
	}

	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
	    // The list always fills the whole GroupList, whatever bounds are passed in.
	    getListView().layout( 0, 0, getWidth(), getHeight() );
	}

	public void scrollToTop() {
		// Setting the same adapter again rebuilds the list from its first row; nothing happens
		// when the source is empty.
		if (groupListSource.size() > 0) {
			getListView().setAdapter(groupListAdapter);
		}
	}

	public void refresh() {
		// Goes through the source's notifyChanged, which reaches the adapter's observer and so
		// updates the list.
		groupListAdapter.refresh();
	}
	
    public ListView getListView() {
    	return listView;
    }
}
