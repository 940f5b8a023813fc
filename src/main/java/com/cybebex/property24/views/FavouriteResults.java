/*
 * Shows the user's favourite listings in a single "Favourites" group of a GroupList. begin puts a
 * loading row in the group and starts async work. The background part syncs favourites with the
 * server when the user is logged in, reads the stored listing numbers and fetches their summaries
 * in batches, collecting rows in a shared list. The foreground part moves those rows into the
 * group, drops the loading row and adds a "none found" row if nothing remains.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.util.AttributeSet;

import com.cybebex.android.App;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.auth.AuthManager;
import com.cybebex.property24.searchservice.ListingSummary;
import com.cybebex.property24.searchservice.Property24_x0020_Search_x0020_ServiceClientImpl;

import java.util.ArrayList;

public class FavouriteResults extends CompoundControl {
    
    FavouriteResultsState favouriteResultsState;
    BaseActivity baseActivity;
    GroupListGroup results;
    LoadingGroupListItem loadingGroupListItem;
    GroupList groupList;

    protected void init(Context context, AttributeSet attrs) {
        // R.id.results_grouplist must exist in the view_favouriteresults layout, because init runs
        // only after that layout is inflated.
        groupList = (GroupList) findViewById(R.id.results_grouplist);
        results = new GroupListGroup("Favourites");
        groupList.setGroupListSource(new GroupListSource(results));
        loadingGroupListItem = new LoadingGroupListItem();
    }
    
    public FavouriteResults(Context context) {
        super(context);
    }
    
    public FavouriteResults(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FavouriteResults(Context context, AttributeSet attrs, int defStyle) {
        this(context);
    }

    @Override
    protected int getViewId() {
        return R.layout.view_favouriteresults;
    }

    public void begin(BaseActivity baseActivity) {
        results.clear();
        results.add(loadingGroupListItem);
        
        // Filled only by background and read by foreground; it is the only hand-off between the
        // two callbacks.
        final ArrayList<GroupListItem> res = new ArrayList<GroupListItem>();

        getBaseActivity().async(new BaseActivity.AsyncWork() {
            @Override
            public void foreground() {
                // set the results for real.
                for (GroupListItem next : res) {
                    results.add(next);
                }

                // The loading row is removed only after the new rows are added; if nothing was
                // added, the group is then empty and the placeholder row is added.
                results.remove(loadingGroupListItem);

                // add none found if there were none found
                if (results.size() == 0) {
                    results.add(new NoneFoundGroupListItem("No favourites found."));
                }
            }
            
            @Override
            public void cancelled() {
            }

            @Override
            public void background() throws Throwable {
                try {
                	// Sync happens only for a logged-in user; the locally stored favourites are
                	// fetched either way.
                	if (AuthManager.isLoggedIn()) {
                		// ask the server to sync the two
                		BaseActivity.getDataAccess(App.getContext()).getFavourites().sync(BaseActivity.createSearchClient(), AuthManager.getUserCredentials());
                	}

                	// query the listings by listing number in batches
                	ArrayList<String> ln = getBaseActivity().getDataAccess().getFavourites().fetch();
                	if (ln.size() > 0) {
                		Property24_x0020_Search_x0020_ServiceClientImpl client = BaseActivity.createSearchClient();
                		do {
	                		ArrayList<String> li = new ArrayList<String>(50);
	                		// Takes up to 50 numbers from the front of ln per request and uses
	                		// them up: 120 favourites give requests of 50, 50 and 20, and the loop
	                		// ends when ln is empty.
	                		for (int i = 0; i < 50 && ln.size() > 0; i++) {
	                			li.add(ln.remove(0));
	                		}
	            	    	ArrayList<ListingSummary> listings = client.FetchListingsByListingNumbers(li);
	                    	for (ListingSummary item : listings) {
	                    		res.add(new ListingGroupListItem(item));
	                    	}
	                	} while (ln.size() > 0);
                	}
                } catch (Throwable t) {
                	// A failure in the sync or in any batch is logged and an error row is added;
                	// rows from batches that already succeeded stay in res.
                	ErrorLog.log(getContext(), t);
                	res.add(new NoneFoundGroupListItem("An error occurred while loading your favourites, please refresh"));
                }
            }
            
        });
    }

    public void refresh() {
    	groupList.refresh();
    }
}
