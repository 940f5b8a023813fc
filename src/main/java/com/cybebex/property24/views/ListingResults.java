/*
 * Shows a paged list of property listings followed by a group of nearby areas, and keeps both in a
 * ListingResultsState so the view can be rebuilt from it. begin fills the groups from the state
 * and calls load. load reads the saved search criteria from Settings, fetches the next page from
 * the search client as background work and appends it in foreground work. While listings remain, a
 * loading item ends the results group, and the first time the list renders that item, loadRequired
 * posts another load. After the last page, or when nothing is found, the nearby areas of the first
 * suburb are fetched and cached in the state.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.util.AttributeSet;

import com.cybebex.property24.Constants;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.activities.search.Area;
import com.cybebex.property24.searchservice.AreaSuggestionWithCount;
import com.cybebex.property24.searchservice.ListingSearchCriteria;
import com.cybebex.property24.searchservice.ListingSummary;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.searchservice.NearbyArea;
import com.cybebex.property24.searchservice.Property24_x0020_Search_x0020_ServiceClient;
import com.cybebex.property24.searchservice.RegionCriteria;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Displays search results as well as surrounding area listings
 * 
 */
public class ListingResults extends CompoundControl {

	public interface Complete {
		void complete();
	}
	
	BaseActivity baseActivity;
	
	GroupList groupList;
	/**
	 * Holds the listing items and, at its end, the loading or none-found item; clear replaces it
	 * with a new group.
	 */
	GroupListGroup results;
	/**
	 * Group for nearby areas; begin hides it when the search covers more than one suburb, which
	 * also makes loadSurroundingAreas do nothing.
	 */
	GroupListGroup  surroundingAreas;
	ListingType listingType;
	
	/**
	 * State that load appends to; begin must set it before load, allLoaded or the surrounding-area
	 * methods run.
	 */
	ListingResultsState listingResultsState;
	
	/**
	 * The loading item now at the end of results, or null; setLoading keeps at most one there.
	 */
	LoadingGroupListItem loadingGroupListItem;
	
	@Override
	protected void init(Context context, AttributeSet attrs) {
		
		groupList = (GroupList)findViewById(R.id.results_grouplist);
		clear();
	}

	/**
	 * Set when a load is wanted; only load clears it, and only when a fetch actually starts, so a
	 * request made during a fetch is replayed at the end of foreground.
	 */
	volatile boolean loadRequired = false;
	/**
	 * True from the start of load until its foreground work ends; load returns early while it is
	 * set, so this class never starts a second fetch before the first finishes.
	 */
	public volatile boolean loading = false;
	
	/// show loading animation
	private void setLoading(boolean loading) {
		
		// A new item is created on each call, so any first-view listener on the old item is
		// dropped with it, and the new item always goes after the listings already added.
		if (loadingGroupListItem != null) {
			results.remove(loadingGroupListItem);
			loadingGroupListItem = null;
		}
		if (loading) {
			results.add(loadingGroupListItem = new LoadingGroupListItem());
		}
	}
	
	public ListingResults(Context context, AttributeSet attrs, int defStyle) {
		this(context);
	}

	public ListingResults(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListingResults(Context context) {
		super(context);
	}

	@Override
	protected int getViewId() {
		return R.layout.view_listingresults;
	}
	
	/**
	 * Posts load to the view's handler at most once until load clears the flag, so repeated
	 * first-view callbacks don't queue several loads.
	 */
	private void loadRequired() {
		if (!loadRequired) {
			loadRequired = true;
			getHandler().post(new Runnable() {
				
				@Override
				public void run() {
					load();
				}
			});
		}
	}
	
	/**
	 * Populates the control from the state and starts the load
	 * @param listingResultsState the state to populate the control with
	 */
	public void begin(ListingType listingType, BaseActivity baseActivity, ListingResultsState listingResultsState) {

		if (listingResultsState == null) {
			throw new InvalidParameterException("Argument listingResultsState cannot be null."); 
		}
		this.listingType = listingType;
		this.listingResultsState = listingResultsState;
		this.baseActivity = baseActivity;
		   
		// Re-adds the listings already held, after the loading item that clear put in results;
		// setLoading(false) below removes that item so it can be put back at the end if needed.
		for (ListingSummary listingResult : listingResultsState.listings) {
			results.add( new ListingGroupListItem(listingResult));
		}

		updateResultsHeading();
		
		setLoading(false);
		
		int listingCount = listingResultsState.listings.size();
		
		// A null totalCount means no page has been fetched yet. Example: 20 listings held of 45
		// total adds the loading item; a total of 0 replaces everything with the none-found item.
		if (listingResultsState.totalCount != null) {

			if (listingResultsState.totalCount == 0) {
				results.clear();
				results.add(new NoneFoundGroupListItem());
			}
			else {
				
				boolean more = listingCount < listingResultsState.totalCount;
				if (more) {
					setLoading(true);
				}
				
			}
		}

		// Nearby areas are fetched only for the first suburb id, so the group is hidden when there
		// are several ids.
		if (listingResultsState.suburbIds.length > 1) {
			surroundingAreas.setVisible(false);
		}
		
		// Reuses cached nearby areas instead of fetching them again.
		if (listingResultsState.adjacentSuburbs != null) {
			populateSurroundingAreas();
		}
		// Fetches the next page unless every listing is already held or a fetch is running.
		load();
		
	}

	private void updateResultsHeading() {
		
		// filtered is set from the criteria check in load's background work.
		if (listingResultsState.filtered) {
			
			results.setName("Filtered Results");
			results.setShowFiltered(true);
			
		}
		else {
			results.setName("Results");
			results.setShowFiltered(false);
		}
		
		
		
	}
	
	/// returns if all listings have been loaded
	private boolean allLoaded() {
		// A state with no known total is never treated as complete; once the held count reaches
		// the total, e.g. 45 of 45, load stops fetching.
		return listingResultsState.listings != null 
				&& listingResultsState.totalCount != null
				&& listingResultsState.listings.size() >= listingResultsState.totalCount;
	}

	/**
	 *  start the download of listings
	 */
	private void load() {
		
		if (loading || allLoaded()) {
			return;
		}
		
		loading = true;
		loadRequired = false;

		final Property24_x0020_Search_x0020_ServiceClient client = baseActivity.getClient();
		// The next page starts at the number of listings already held, e.g. 20 held means the
		// fetch starts at offset 20.
		final int start = listingResultsState.listings.size();

		final int[] suburbIds = listingResultsState.suburbIds;
		
		setLoading(true);
		
		baseActivity.async(new BaseActivity.AsyncWork() {
			
			// Both fields are written by background and read by foreground.
			boolean filtered;
			com.cybebex.property24.searchservice.ListingResults listingResults;
			
			@Override
			public void foreground() {
				
				// Removes the spinner before new items are appended, so it doesn't end up between
				// listings.
				setLoading(false);
				
				/// display filter tip
				if (listingResultsState.listings.size() == 0
						&& listingResults.TotalListings > Constants.LISTINGS_PER_CALL) {
					Settings settings = new Settings(getContext());
					if (settings.getShowFilterTip()) {
						Helpers.toast(getContext(), "Sort & filter via the menu button", Helpers.ToastLength.LONG);
					}
				}
								
				for(ListingSummary listingResult : listingResults.Listings) {
					listingResultsState.listings.add(listingResult);
					results.add(new ListingGroupListItem(listingResult));
				}
				
				// Overwritten on every page with the total the server now reports.
				listingResultsState.totalCount = listingResults.TotalListings;
				
				if (listingResultsState.listings == null) {
					listingResultsState.listings = new ArrayList<ListingSummary>();
				}

				listingResultsState.filtered = filtered;
				updateResultsHeading();
				
				int listingCount = listingResultsState.listings.size();
				
				// With nothing found, the nearby areas are offered instead.
				if (listingCount == 0) {
					
					// no listings
					
					results.clear();
					results.add(new NoneFoundGroupListItem());

					loadSurroundingAreas();
				}
				else {
					
					// has listings
					
					boolean more = listingCount < listingResultsState.totalCount;

					// Example: 40 held of 45 total counts as more, so a spinner goes at the end;
					// 45 of 45 moves on to nearby areas.
					if (more) {
						setLoading(true);

						// load the next page once the loading item is first shown
						loadingGroupListItem.addFirstGetViewListener(new LoadingGroupListItem.OnFirstGetView() {

							@Override
							public void getView() {
								loadRequired();
							}
						});
					}
					else {
						loadSurroundingAreas();
					}
				}	
				
				// Cleared before the replay check so the load below isn't rejected by its own
				// guard; a posted load that ran during this fetch returned early and left
				// loadRequired set for this check.
				loading = false;
				
				if (loadRequired) {
					load();
				}
			}
			
			@Override
			public void cancelled() {
				
			}
			
			@Override
			public void background() throws Throwable {
				
				// Criteria are read from Settings again for each page, so sort and filter changes
				// saved since the last page apply to the pages after it.
				Settings settings = new Settings(getBaseActivity());

				ListingSearchCriteria criteria = settings.getListingSearchCriteria(listingType);
				
				// True when any price bound, bedroom or bathroom value, or a non-empty buy or rent
				// category list is set.
				filtered = 
						criteria.Criteria.PriceFrom != null
						|| criteria.Criteria.PriceTo != null
						|| criteria.Criteria.Bedrooms != null
						|| criteria.Criteria.Bathrooms != null
						|| criteria.Criteria.BuyPropertyCategories != null && criteria.Criteria.BuyPropertyCategories.size() > 0
						|| criteria.Criteria.RentPropertyCategories != null && criteria.Criteria.RentPropertyCategories.size() > 0;
				
				// The region is rebuilt on each call from the state's ids; the city and province
				// lists are set only when they are non-empty.
				ArrayList<Integer> suburbIdsList = new ArrayList<Integer>();
				for (int i = 0; i < suburbIds.length; i++) {
					suburbIdsList.add(suburbIds[i]);
				}
				
				criteria.Region = new RegionCriteria(); 
				criteria.Region.SuburbIds = suburbIdsList;
				
				if (listingResultsState.cityIds.length > 0) {
					criteria.Region.CityIds = Helpers.toArrayList(listingResultsState.cityIds);
				}
				
				if (listingResultsState.provinceIds.length > 0) {
					criteria.Region.ProvinceIds = Helpers.toArrayList(listingResultsState.provinceIds);
				}
				
				ErrorLog.info("ListingResults: suburbs: %d, city: %d, province: %d",
						suburbIds.length,
						listingResultsState.cityIds.length,
						listingResultsState.provinceIds.length);

				criteria.Criteria.ListingType_2 = listingType;
				
				// The geographic window is added only when the state holds one.
				if (listingResultsState.window != null) {
					
					criteria.Criteria.GeographicWindow = listingResultsState.window;
					
				}
				
				// Asks for one page of Constants.LISTINGS_PER_CALL listings starting at offset
				// start.
				listingResults = client.FetchListings(criteria, start, Constants.LISTINGS_PER_CALL);
			}
		});
	}
	
	/**
	 *  Load and populate surrounding areas list if not already loaded
	 */
	private void loadSurroundingAreas() {
		
		// shown areas for 1 suburb only
		if (surroundingAreas.getVisible() 
				&& listingResultsState.adjacentSuburbs == null) {
			

			// Reached only while the group is visible and no areas are cached, so a cached result
			// is never fetched again.
			final Property24_x0020_Search_x0020_ServiceClient client = baseActivity.getClient();
			
			final int[] suburbIds = listingResultsState.suburbIds;

			// With no suburb there is nothing to look up, and the group is left unchanged.
			if (suburbIds == null || suburbIds.length == 0) {
				// none to load
				return;
			}
			// This loading item stays in the group until populateSurroundingAreas clears it.
			surroundingAreas.add(new LoadingGroupListItem());
			
			/// get context in foreground
			final Context activity = getContext();
			
			baseActivity.async(new BaseActivity.AsyncWork() {
				
				ArrayList<NearbyArea> adjacentSuburbs;
				
				@Override
				public void foreground() {
					
					// Cached in the state so begin can repopulate the group without fetching.
					listingResultsState.adjacentSuburbs = adjacentSuburbs;
					populateSurroundingAreas();
				}
				
				@Override
				public void cancelled() {
				}
				
				@Override
				public void background() throws Throwable {
					
					Settings settings = new Settings(activity);

					ListingSearchCriteria criteria = settings.getListingSearchCriteria(listingType);

					// Only the first suburb id is used, with the same saved criteria as the
					// listings.
					adjacentSuburbs = client.FetchNearbySuburbsBySuburbId(suburbIds[0], criteria);
				}
			});
			
		}
	}
	
	/**
	 * Populates surrounding areas with listing counts
	 */
	protected void populateSurroundingAreas() {
		
		// A null result and an empty one both show the none-found item with its own text.
		if (listingResultsState.adjacentSuburbs == null
				|| listingResultsState.adjacentSuburbs.size() == 0) {
			
			surroundingAreas.clear();
			surroundingAreas.add(new NoneFoundGroupListItem("None found."));
		}
		else {
			surroundingAreas.clear();
			for (AreaSuggestionWithCount area : listingResultsState.adjacentSuburbs) {
				// Each area becomes a group-list item built by Area for this activity, list and
				// listing type.
				surroundingAreas.add(new Area(area).toGroupListItem(baseActivity, groupList, listingType));
			}
		}

	}

	/// clears the control and shows the loading item
	public void clear() {
		// New groups replace the old ones, which resets their items and the surrounding-areas
		// visibility; results then holds only the loading item.
		results = new GroupListGroup("Results");
		surroundingAreas = new GroupListGroup("Surrounding Areas");
		
		groupList.setGroupListSource(new GroupListSource(results, surroundingAreas));
		setLoading(true);
	}
	
	/**
	 * Updates the listings
	 */
	public void refresh() {
		// Redraws the list from its current groups.
		groupList.refresh();
	}
}
