package com.cybebex.property24.activities.mapsearch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.cybebex.property24.searchservice.AreaSuggestionWithCount;
import com.cybebex.property24.searchservice.ListingSearchCriteria;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.views.AutoCompleteSearchBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion adapter for the area search box. It shows area names from areaSubData, not from the
 * ArrayAdapter's own list, and it refreshes the view itself.
 */
public class SuburbAdapter extends ArrayAdapter<String> {

    private MapServer mapServer = new MapServer();
    private List<String> areaSubData = new ArrayList<String>();
    private LayoutInflater mInflater;
    private ListingType _listingType = ListingType.Sale;
    private static final String NO_RESULTS_FOUND = "No results found";
    private List<AreaSuggestionWithCount> areaData = new ArrayList<AreaSuggestionWithCount>();
    private Activity activityClass = new Activity();
    List<String> copyAreaSubData = new ArrayList<String>();
    private int textViewResourceId;
    protected boolean isValid;
    private Activity currentActivity;

    public SuburbAdapter(Context context, final int textViewResourceId, final AutoCompleteSearchBox mSearch) {
        super(context, textViewResourceId);

        // When a user begins to filter or continues to filter with a filter
        // string, notifications about changes in data source must not occur since
        // for one, the change will occur in a non-UI thread and secondly this
        // activity controls when the UI will be updated based on the most recent
        // states of the data source at any given point in time.
        setNotifyOnChange(false);

        // Using a filter the view will only show areas which correspond to user input
        // for following suburbs.
        filter = new Filter() {
            int c = ++counter; // value of counter when this filter was created

            // This runs on the Filter's worker thread. It fills a new list, which publishResults
            // puts in place of areaData on the UI thread.
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<AreaSuggestionWithCount> newAreaData = new ArrayList<AreaSuggestionWithCount>();
                ListingSearchCriteria criteria = new ListingSearchCriteria();
                FilterResults results = new FilterResults();
                // A null constraint gives empty results with count 0, which publishResults shows
                // as the no-results entry.
                if (constraint == null) {
                    return results;
                }

                try {

                    // If the fetch throws, the error is logged and whatever was added before the
                    // failure is still published.
                    ArrayList<AreaSuggestionWithCount> newAreaSuburbList = mapServer.getMapService().FetchSuggestedAreasWithCounts(constraint.toString(), criteria,
                            true);
                    for (AreaSuggestionWithCount suggestion : newAreaSuburbList) {
                        newAreaData.add(suggestion);

                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }

                // set results
                results.values = newAreaData;
                results.count = newAreaData.size();

                return results;
            }

            // This runs on the UI thread. Since notify-on-change is off, the view changes only
            // through the notify calls below.
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (mSearch.isPopupShowing()) {
                    mSearch.setLoading(true);
                }

                // Only the filter of the most recently created adapter updates the data.
                if (c == counter) {
                    areaData = results != null && results.count > 0 ? (List<AreaSuggestionWithCount>) results.values : new ArrayList<AreaSuggestionWithCount>();
                    areaSubData.clear();
                    if (results != null && results.count > 0) {
                        // set areaSubData with results
                        ArrayList<AreaSuggestionWithCount> objects = (ArrayList<AreaSuggestionWithCount>) results.values;

                        for (AreaSuggestionWithCount v : objects) {
                            if (areaSubData != null && v != null) {
                                areaSubData.add(v.Name);
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                        areaSubData.add(noResultsFound());
                        notifyDataSetChanged();
                        
                    }

                }
            }
        };
    }

    /**
     * This is shared by all instances and is never reset.
     */
    static int counter = 0; // incremented each time an adapter creates its filter
    private Filter filter;

    public List<AreaSuggestionWithCount> getAreaData() {
        return areaData;
    }

    public void set_listingType(ListingType _listingType) {
        this._listingType = _listingType;
    }

    // get no result string
    public static String noResultsFound() {
        return NO_RESULTS_FOUND;
    }

    /**
     * The count comes from areaSubData, so it stays in step with getItem.
     */
    public int getCount() {
        return areaSubData.size();
    }

    public String getItem(int position) {
        // This makes copyAreaSubData point at the same list, not a copy.
        copyAreaSubData = areaSubData;
        return copyAreaSubData.get(position);
    }

    public Filter getFilter() {
        return filter;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
