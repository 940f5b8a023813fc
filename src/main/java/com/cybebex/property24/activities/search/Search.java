/*
 * Provides the area search screen, where the user types a place name and picks from a grouped list
 * of recent suburbs, text matches, nearby suburbs, favourites and provinces. Typing three or more
 * characters starts a background fetch keyed by the first three lower-cased characters; the result
 * is cached in areaCache and narrowed locally to the typed text. Only one search runs at a time,
 * and a newer request replaces any pending one. Location listeners run from onResume to onPause
 * and refresh the nearby group, and the list state is serialized into the saved-instance bundle
 * and restored in onCreate.
 */
package com.cybebex.property24.activities.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;

import com.cybebex.android.App;
import com.cybebex.android.utils.SwipeDetector;
import com.cybebex.property24.Constants;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.activities.SearchActivity;
import com.cybebex.property24.persistence.RecentSuburbs.RecentSuburb;
import com.cybebex.property24.searchservice.AreaSuggestionType;
import com.cybebex.property24.searchservice.AreaSuggestionWithCount;
import com.cybebex.property24.searchservice.GeoLatLong;
import com.cybebex.property24.searchservice.ListingSearchCriteria;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.searchservice.NearbyArea;
import com.cybebex.property24.searchservice.ProvinceWithCount;
import com.cybebex.property24.searchservice.RegionCriteria;
import com.cybebex.property24.searchservice.SearchCriteria;
import com.cybebex.property24.views.GroupList;
import com.cybebex.property24.views.GroupListGroup;
import com.cybebex.property24.views.GroupListItem;
import com.cybebex.property24.views.GroupListItemClickListener;
import com.cybebex.property24.views.GroupListSource;
import com.cybebex.property24.views.LoadingGroupListItem;
import com.cybebex.property24.views.SearchBox;
import com.cybebex.property24.views.SearchBoxTouchListener;
import com.cybebex.xml.Serializer;
import com.cybebex.xml.SerializerException;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class Search extends SearchActivity {

	/**
	 * Makes a touch on another screen's search box open this screen with the Focus extra, so
	 * processIntent focuses and clears the box. FLAG_ACTIVITY_CLEAR_TOP closes activities above an
	 * instance already in the task, and the zero transition makes the switch look seamless. The
	 * listing type travels as its enum name and is parsed back with Enum.valueOf in onCreate.
	 */
	public static void enlistStart(SearchBox searchBox, final Activity activity, final ListingType listingType){
		searchBox.addTouchListener(new SearchBoxTouchListener() {
			@Override
			public void touch(){
				Intent intent = new Intent(activity.getBaseContext(), Search.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Focus", true);
				intent.putExtra("ListingType", listingType.toString());
				activity.startActivity(intent);
				activity.overridePendingTransition(0, 0);
			}
		});
	}
	
	/**
	 * Plain launch without the Focus extra, so processIntent leaves the box as it is.
	 */
	public static void start(Activity activity, ListingType listingType){
		Intent intent = new Intent(activity, Search.class);
		intent.putExtra("ListingType", listingType.toString());
		activity.startActivity(intent);
	}
	
	/**
	 * A relaunch into the running instance arrives here, and the Focus extra is then applied
	 * through processIntent.
	 */
	@Override 
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		processIntent(intent);
	}
	
	/**
	 * Minimum number of typed characters before a search runs, and also the length of the
	 * areaCache key prefix.
	 */
	final int keyLen = 3;
	
	ListingType listingType;
	@Override
	public ListingType getListingType(){ return listingType; }
	
	SearchBox searchBox;
	GroupList groupList;
	GroupListSource groupListSource;
	GroupListGroup recent;
	GroupListGroup suburbs;
	GroupListGroup nearby;
	GroupListGroup provinces;
	GroupListGroup favourites;
	GroupListGroup searchResults;
	
	/* Async process race condition fixing... Begin */
	Object searchTaskSchedulingLock = new Object();
	/**
	 * currentSearch is the task that is running and nextSearch is the single pending task; both
	 * are read and replaced only under searchTaskSchedulingLock.
	 */
	Async currentSearch;
	Async nextSearch;
	/* Async process race condition fixing... End */
	
	private SwipeDetector swipe;
	
	GroupListItemClickListener groupListItemClickListener;
	
	/**
	 * Both flags start as enabled until a listener reports otherwise. The nearby group stays
	 * visible while either flag is true.
	 */
	boolean gpsProviderEnabled = true;
	boolean networkProviderEnabled = true;
	
	LocationListener gpsLocationListener;
	LocationListener networkLocationListener;
	/**
	 * Best fix accepted so far by setLocation; nearby fetches read their coordinates from it.
	 */
	Location lastKnownLocation;
	
	/**
	 * Gives anonymous listeners the activity, since inside them this refers to the listener.
	 */
	BaseActivity thisActivity(){ return this; }
	
	/**
	 * The dialog appears only when GPS is off and the setting returns true, and the setting is set
	 * to false straight after showing it, so later calls skip it. "Enable GPS" opens the system
	 * location settings; "Continue" just closes the dialog, and both choices are tracked.
	 */
	private void promptForGps(){
		LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && getSettings().getAskedToEnableGPS()){
	        final AlertDialog.Builder builder = new AlertDialog.Builder( this );
	            builder.setMessage("Your GPS is currently disabled.\n\nEnabling this feature will improve the detection of nearby suburbs.")
	                   .setCancelable(false)
	                   .setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
	                       public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	                    	   	track("GPS", "Enabled", null);
	                    	   	startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	                       }
	                   });
	                   builder.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
	                       public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	                    	   track("GPS", "Disabled", null);
	                            dialog.cancel();
	                       }
	                   });
	                   final AlertDialog alert = builder.create();
	                   alert.show();
	                   getSettings().setAskedToEnableGPS(false);
		}
	}
	
	/**
	 * Must run after initGroupListSource, because setNearByVisibility dereferences nearby. Each
	 * listener flips its own provider flag and refreshes nearby visibility, and both pass new
	 * fixes to setLocation.
	 */
	private void initLocationListeners(){
		setNearByVisibility();
		gpsLocationListener = new LocationListener(){
			@Override public void onStatusChanged(String provider, int status, Bundle extras) {}
			@Override public void onProviderEnabled(String provider) { 
				gpsProviderEnabled = true;
				setNearByVisibility();
			}
			@Override public void onProviderDisabled(String provider) { 
				gpsProviderEnabled = false;
				setNearByVisibility();
				}
			@Override public void onLocationChanged(Location location) { setLocation(location); }
		};
		networkLocationListener = new LocationListener(){
			@Override public void onStatusChanged(String provider, int status, Bundle extras) {}
			@Override public void onProviderEnabled(String provider) { 
				networkProviderEnabled = true;
				setNearByVisibility();
			}
			@Override public void onProviderDisabled(String provider) { 
				networkProviderEnabled = false;
				setNearByVisibility();
			}
			@Override public void onLocationChanged(Location location) { setLocation(location); }
		};
	}
	
	private void setNearByVisibility(){
		nearby.setVisible(gpsProviderEnabled || networkProviderEnabled);
	}
	
	/**
	 * Seeds the location from the cached network fix and then the cached GPS fix; setLocation
	 * keeps whichever one it judges better. Updates are asked for at most every 30 s and 500 m. If
	 * a request throws, that provider is treated as disabled, and the nearby group is hidden when
	 * both fail.
	 */
	private void startLocationListener(){
		LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		setLocation(manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		setLocation(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		try{
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 500, gpsLocationListener);
		}catch(Throwable t){ gpsLocationListener.onProviderDisabled(LocationManager.GPS_PROVIDER); }
		try{
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 500, networkLocationListener);
		}catch(Throwable t){ networkLocationListener.onProviderDisabled(LocationManager.NETWORK_PROVIDER); }
	}

	/**
	 * Called from onPause, so no fixes arrive while the screen is not in front.
	 */
	private void stopLocationListener(){
		LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		manager.removeUpdates(gpsLocationListener);
		manager.removeUpdates(networkLocationListener);
	}
	
	/**
	 * Lengths 1 and 2 leave the list unchanged, and an empty box clears the suggestions, which
	 * brings back the other groups. The length check uses the untrimmed text: " ab" passes with
	 * length 3, but the trimmed "ab" is shorter than keyLen, so the background step fetches
	 * nothing and an empty set is shown.
	 */
	private void adviseSearchTextChanged(){
		searchBox.addTextChangedListener(new TextWatcher(){
			@Override public void afterTextChanged(Editable s) {
				if (s.length() >= keyLen)performSearch(s.toString().trim());
				else if (s.length() == 0){
					loadSuggestions(new ArrayList<Area>());
				}
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}
	
	/**
	 * Groups appear in this order: the "No results found." message group, Recent, the text-match
	 * group (also named "Results"), Nearby, Favourites and Provinces. Provinces and Nearby start
	 * with loading rows until their data arrives.
	 */
	private void initGroupListSource(){
		GroupListGroup provinces = new GroupListGroup("Provinces");
		provinces.add(new LoadingGroupListItem());

		GroupListGroup nearbyGroup = new GroupListGroup("Nearby Suburbs");
		nearbyGroup.add(new LoadingGroupListItem("waiting for location..."));
		nearbyGroup.setVisible(showNearby());
		
		searchResults = new GroupListGroup("Results", new DimmedGroupListItem("No results found."));
		searchResults.setVisible(false);
		
		groupListSource.add(searchResults, recent = new GroupListGroup("Recent"), suburbs = new GroupListGroup("Results"), nearby = nearbyGroup, favourites = new GroupListGroup("Favourites"), this.provinces = provinces);
	}
	
	/**
	 * Nearby is shown when GPS is on, or when the group already holds real items and not just its
	 * loading row.
	 */
	private boolean showNearby(){
		LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		return manager.isProviderEnabled( LocationManager.GPS_PROVIDER) || !LoadingGroupListItem.isGroupEmpty(nearby);
	}
	
	/**
	 * Called from onCreate only while the provinces group still has its loading row. The TreeSet
	 * sorts the provinces by Area's ordering before the foreground step replaces the group's rows.
	 */
	private void asyncFetchProvinces(){
		async(new AsyncWork(){
			private SortedSet<Area> areas = new TreeSet<Area>();
			
			public void foreground() {
				provinces.update(Area.toGroupListItems((AbstractCollection<Area>) areas, groupListItemClickListener));
			}
			public void cancelled() {}
			public void background() throws Throwable {
				SearchCriteria criteria = new Settings(getBaseContext()).getListingSearchCriteria(listingType).Criteria;
				ArrayList<ProvinceWithCount> result = createSearchClient().FetchProvinces(Integer.valueOf(1), false, criteria);
				for(ProvinceWithCount pwc : result){
					areas.add(new Area(pwc));
				}
			}
		});
	}
	
	/**
	 * Time of the criteria last applied; onResume compares it with
	 * Settings.getCriteriaLastModified to decide whether to reload.
	 */
	private long criteriaLastUpdated;
	
	/**
	 * Saves the search text, the Area rows of nearby, provinces and suburbs, and the whole
	 * areaCache. If serializing fails, nothing is stored and restoreInstanceState returns early.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SearchState state = new SearchState();
		
		state.searchText = searchBox.getText().toString();
		
		addAreas(state.nearby, nearby);
		addAreas(state.provinces, provinces);
		addAreas(state.suburbs, suburbs);
		
		// Background search tasks read and write areaCache, so iterating it needs the same lock
		// they use.
		synchronized(areaCache){
			for(Entry<String, SortedSet<Area>> cacheEntry: areaCache.entrySet()){
				AreasState areasState = new AreasState();
				areasState.key = cacheEntry.getKey();
				for(Area area: cacheEntry.getValue())areasState.areas.add(area);
				state.areaCache.add(areasState);
			}
		}
		
		try {
			outState.putByteArray(Constants.State.KEY, Serializer.serialize(SearchState.class, state, Constants.State.COMPRESSION));
		} catch (SerializerException e) {
		}
	}
	
	/**
	 * Copies only rows whose data is an Area. Loading rows and other rows without Area data are
	 * skipped.
	 */
	public static void addAreas(ArrayList<Area> target, GroupListGroup source){
		for(int i = 0; i < source.size(); i++){
			Object item = source.get(i).getData();
			if (item != null && item instanceof Area){
				target.add((Area)item);
			}
		}
	}
	
	/**
	 * Any deserialization failure leaves the fresh state untouched. Only non-empty lists replace
	 * groups, so unsaved provinces keep their loading row and onCreate fetches them. Cache entries
	 * are added only for keys not already present. The text is set last because the text watcher
	 * may run performSearch, which should then find the restored cache.
	 */
	private void restoreInstanceState(Bundle savedInstanceState){
		SearchState state;
		try {
			state = Serializer.deserialize(SearchState.class, savedInstanceState.getByteArray(Constants.State.KEY), Constants.State.COMPRESSION);
			if (state == null)return;
		} catch (SerializerException e) { return; }
		if (state.nearby.size() > 0)nearby.update(Area.toGroupListItems(state.nearby, groupListItemClickListener));
		if (state.provinces.size() > 0)provinces.update(Area.toGroupListItems(state.provinces, groupListItemClickListener));
		if (state.suburbs.size() > 0)loadSuggestions(state.suburbs);
		for(AreasState areasState:state.areaCache){
			SortedSet<Area> areas = areaCache.get(areasState.key);
			if (areas == null){
				areas = new TreeSet<Area>();
				for(Area area:areasState.areas)areas.add(area);
				areaCache.put(areasState.key, areas);
			}
		}
		searchBox.setText(state.searchText);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Enum.valueOf needs the ListingType extra to hold a valid enum name.
		listingType = Enum.valueOf(ListingType.class, getIntent().getStringExtra("ListingType"));
		searchBox = (SearchBox)findViewById(R.id.search_searchbox);
		
		if (listingType == null)ErrorLog.info("listingType is null !!!!");
		if (searchBox == null)ErrorLog.info("searchBox is null !!!!");
		ErrorLog.info("before switch");
		switch(listingType){
		case Sale : searchBox.setHint("Find property for sale in...");break;
		case Rental : searchBox.setHint("Find property to rent in...");break;
		default : break;
		}
		
		// Shows the soft keyboard while the box has focus and hides it when focus leaves.
		searchBox.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				getWindow().setSoftInputMode(hasFocus ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
		
		swipe = new SwipeDetector();
		
		groupList = (GroupList)findViewById(R.id.search_grouplist);
		groupList.setGroupListSource(groupListSource = new GroupListSource());
		// Recent-item clicks check this detector to tell a swipe, which deletes the row, from a
		// tap.
		groupList.getListView().setOnTouchListener(swipe);
		initGroupListSource();
		adviseSearchTextChanged();
		initLocationListeners();
		promptForGps();
		// Set before the state is restored, whose items take it as their click listener.
		groupListItemClickListener = new GroupListItemClickListener(){
			@Override
			public void clicked(GroupListItem groupListItem, boolean longPress) {
				Object data = groupListItem.getData();
				if (data instanceof Area){
					Area area = (Area)data;
					area.clicked(thisActivity(), groupList, groupListItem, listingType);
				}
			}
		};
		if (savedInstanceState != null){
			restoreInstanceState(savedInstanceState);
		}
		
		// Provinces restored from saved state skip the fetch, because the group then holds real
		// rows.
		if (LoadingGroupListItem.isGroupEmpty(provinces))asyncFetchProvinces();
	}
	 
	/**
	 * Still false on the first resume, so the criteria check is skipped until the screen has been
	 * paused once.
	 */
	private boolean paused;
	
	@Override
	protected void onResume(){
		super.onResume();
		startLocationListener();
		// Criteria changed on another screen while this one was paused trigger a full reload of
		// the cache and lists.
		if (paused)if (criteriaLastUpdated < Settings.getCriteriaLastModified(listingType))criteriaChanged();  
		loadRecentItems();
		paused = false;
	}

	/**
	 * Built with a listener, the row is enabled, not dimmed and uses the result_distance colour,
	 * as used for "Search all" rows. Built from a name alone, it is a disabled, dimmed message row
	 * such as "No results found."
	 */
	class DimmedGroupListItem extends GroupListItem{
		private boolean enabled;
		private boolean dimmed;

		public DimmedGroupListItem(String name, GroupListItemClickListener onClick) {
			super(name);
			addOnClickListener(onClick);
			enabled = true;
			textColor = App.res().getColor(R.color.result_distance);
			dimmed = false;
		}
		
		public DimmedGroupListItem(String name) {
			super(name);
			enabled = false;
			dimmed = true;
		}
		
		@Override
		public boolean isDimmed(){ return dimmed; }
		@Override
		public boolean isEnabled(){ return enabled; }
		
	}
	
	/**
	 * Rebuilds Recent from the stored recent suburbs each time it runs. With none stored, the
	 * group is hidden.
	 */
	private void loadRecentItems(){
		recent.clear();
		ArrayList<RecentSuburb> recentSuburbs = getDataAccess().getRecentSuburbs().fetch();
		if (recentSuburbs.size() == 0){
			recent.setVisible(false);
			// No count fetch follows to end the loading that criteriaChanged began.
			if (currentSearch == null)endLoading();
		}else{
			final GroupListItem searchAll =  new DimmedGroupListItem("Search all recent areas...", new GroupListItemClickListener(){
				@Override
				public void clicked(GroupListItem containingGroupListItem, boolean longPress) {
					track("Area Search", "Recent", containingGroupListItem.getGroup().getName());
					ArrayList<RecentSuburb> recentSuburbs = getDataAccess().getRecentSuburbs().fetch();
					int[] ids = new int[recentSuburbs.size()];
					int i = 0;
					for(RecentSuburb recentSuburb : recentSuburbs){
						ids[i++] = recentSuburb.suburbId;
					}
					showResults("Recent", ids);
				}
			});
			if (recentSuburbs.size() > 1)recent.add(searchAll);//add search all if more than one item
			
			final ArrayList<Integer> ids = new ArrayList<Integer>();
			final SparseArray<GroupListItem> itemMap = new SparseArray<GroupListItem>();
			
			GroupListItemClickListener recentClick = new GroupListItemClickListener(){
				@Override
				public void clicked(GroupListItem groupListItem, boolean longPress) {
					// A swipe deletes the suburb from storage and from the group. With 3 suburbs
					// there are 4 rows; after two deletions 2 rows remain, the "Search all" row
					// plus one suburb, so "Search all" is dropped. Reaching 0 rows hides the
					// group.
					if (swipe.swipeDetected()){
						Area area = (Area)groupListItem.getData();
						getDataAccess().getRecentSuburbs().delete(area.getId());
						recent.remove(groupListItem);
						if (recent.size() == 2){
							recent.remove(searchAll);
						}else if (recent.size() == 0){
							recent.setVisible(false);
						}
					}else groupListItemClickListener.clicked(groupListItem, longPress); 
				}
			};
			
			for(RecentSuburb recentSuburb : recentSuburbs){
				ids.add(recentSuburb.suburbId);
				GroupListItem li = new Area(recentSuburb).createGroupListItem(recentClick);
				itemMap.put(recentSuburb.suburbId, li);
				recent.add(li);
			}
			
			// Limits the count fetch to the recent suburb ids. The foreground step uses itemMap,
			// keyed by suburb id, to update each row's count and name, then ends the loading that
			// criteriaChanged began.
			final ListingSearchCriteria criteria = new Settings(this).getListingSearchCriteria(listingType);
			criteria.Region = new RegionCriteria();
			criteria.Region.SuburbIds = ids;
			final String searchText = searchBox.getText().toString();
			this.async(new AsyncWork(){
				private ArrayList<AreaSuggestionWithCount> results;
				@Override
				public void foreground() {
					if (results != null){
						for(AreaSuggestionWithCount suburb : this.results){
							GroupListItem li = itemMap.get(suburb.Id);
							if (li != null){
								String name = suburb.Name;
								li.setCount(suburb.PropertyCount);
								Object data = li.getData();
								if (data != null && data instanceof Area)((Area)data).setName(name);
							}
						}
					}
					searchBox.setLoading(false);
				}
				@Override public void cancelled() {}
				@Override
				public void background() throws Throwable {
					results = getClient().FetchSuggestedAreasWithCounts(searchText, criteria, false);
				}
			});
		}
		
	}
	
	/**
	 * Opens the results screen for the given group name and suburb ids.
	 */
	private void showResults(String name, int[] ids){
		Results.start(this, name, ids, listingType);
	}
	
	/**
	 * Clearing focus also hides the keyboard through the focus listener.
	 */
	@Override
	public void onPause(){
		super.onPause();
		paused = true;
		stopLocationListener();
		searchBox.clearFocus();
	}
	
	/**
	 * Maps a lower-cased keyLen-character prefix to the sorted areas the server returned for it.
	 * It is shared by the UI thread and background searches under its own lock, and
	 * criteriaChanged empties it.
	 */
	HashMap<String, SortedSet<Area>> areaCache = new HashMap<String, SortedSet<Area>>();
	
	/**
	 * Fills the text-match group, then sets the other groups' visibility. While matches exist,
	 * every other group except Nearby, which follows showNearby, is hidden. With no matches they
	 * return, and the "No results found." row shows only when the trimmed text has keyLen or more
	 * characters: for "xyz" with no match it appears above Recent.
	 */
	private void loadSuggestions(AbstractCollection<Area> areas){
		ArrayList<GroupListItem> items = new ArrayList<GroupListItem>();
		for(Area area : areas){
			GroupListItem gli = area.createGroupListItem(groupListItemClickListener);
			gli.setIsSearchResult(true);
			items.add(gli);
		}
		suburbs.update(items.toArray(new GroupListItem[items.size()]));
		
		for(int i = 0; i < groupListSource.size(); i++){
			GroupListGroup group = groupListSource.get(i);
			if(group != suburbs){
				if (group == nearby)group.setVisible(showNearby());
				else if (group == searchResults)searchResults.setVisible(suburbs.size() == 0 && searchBox.getText().toString().trim().length() >= keyLen);   
				else group.setVisible(suburbs.size() == 0);
			}
		}
	}
	
	private void startLoading(){
		searchBox.setLoading(true);
	}
	
	private void endLoading(){
		searchBox.setLoading(false);
	}
	
	private void performSearch(final String searchText){
		final Activity act = this;
		// The provinces are taken here, on the UI thread; addAreas leaves out a loading row.
		final ArrayList<Area> provinceAreas = new ArrayList<Area>();
		addAreas(provinceAreas, provinces);
		// Builds the task here but runs it only through the scheduling block at the end of this
		// method.
		Async newSearchTask = createAsync(new AsyncWork(){
			SortedSet<Area> areas = new TreeSet<Area>();
			@Override
			public void cancelled() {}
			@Override
			public void foreground() { 
				// The task that finishes must be the current one. If a newer request is pending,
				// that request starts and this result is dropped, so only the latest text's
				// matches reach the list.
				synchronized(searchTaskSchedulingLock){
					if (currentSearch.getWork() != this)throw new RuntimeException("Invalid search task.");
					if (nextSearch != null){
						currentSearch = nextSearch;
						nextSearch = null;
						currentSearch.execute();
					}else{
						currentSearch = null;
						loadSuggestions((AbstractCollection<Area>) areas);
						groupList.scrollToTop();
						endLoading();
					}
				} 
			}
			@Override
			public void background() throws Throwable {
				if (searchText.length() >= keyLen){
					// The cache key is the first keyLen characters, lower-cased. "Cape Town" and
					// "cape" both map to "cap", so the areas are fetched for those first characters
					// and cached. Later texts with the same prefix reuse that set and are only
					// narrowed locally.
					String key = searchText.substring(0, keyLen).toLowerCase();
					areas = null;
					synchronized(areaCache){
						areas = areaCache.get(key);
					}
					if (areas == null){
						areas = new TreeSet<Area>();
						Settings settings = new Settings(act);
						ListingSearchCriteria criteria = settings.getListingSearchCriteria(listingType);
						ArrayList<AreaSuggestionWithCount> results = getClient().FetchSuggestedAreasWithCounts(searchText.substring(0, keyLen), criteria, true);
						for(AreaSuggestionWithCount r: results){
							if ((r.SuggestionType != AreaSuggestionType.SuburbAlias)&&(r.SuggestionType != AreaSuggestionType.CityAlias))
								areas.add(new Area(r));
						}
						synchronized(areaCache){
							areaCache.put(key, areas);
						}
					}
					SortedSet<Area> combinedAreas = new TreeSet<Area>();
					combinedAreas.addAll(areas);
					combinedAreas.addAll(provinceAreas);
					areas = combinedAreas.subSet(new Area(searchText), new Area(searchText + '\uffff'));
				}
			}
		});
		
		// For example, typing "cap", "cape" and then "cape t" quickly: "cap" runs, "cape" waits,
		// and "cape t" replaces it; when "cap" finishes, "cape t" runs and only its matches are
		// shown.
		synchronized(searchTaskSchedulingLock){
			if (currentSearch == null){
				currentSearch = newSearchTask;
				startLoading();
				currentSearch.execute();
			}
			else nextSearch = newSearchTask;
		}
	}
	
	/**
	 * Cached areas depend on the criteria, so the cache is emptied before the search, nearby and
	 * recent lists are fetched again. Loading ends when the search's foreground step or
	 * loadRecentItems finishes.
	 */
	@Override
	protected void criteriaChanged() {
		super.criteriaChanged();
		criteriaLastUpdated = Settings.getCriteriaLastModified(listingType);
		synchronized(areaCache){ areaCache.clear(); }
		searchBox.setLoading(true);
		if (searchBox.getText().length() >= keyLen)performSearch(searchBox.getText().toString());
		if (nearby.getVisible()) doNearbyWebserviceCall();
		loadRecentItems();
	}

	/**
	 * Ignores null fixes and those Helpers.isBetterLocation rejects. An accepted fix within 500 m
	 * of the previous one is also dropped: a fix 300 m away keeps the old location and starts no
	 * fetch.
	 */
	private void setLocation(Location location){
		if (location != null && Helpers.isBetterLocation(location, lastKnownLocation)){
			if (lastKnownLocation != null){
				float[] dist = new float[1];
				Location.distanceBetween(location.getLatitude(), location.getLongitude(), lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), dist);
				if (dist[0] < 500)return;
			}
			lastKnownLocation = location;
			doNearbyWebserviceCall();
		}
	}
	
	/**
	 * Does nothing until a location is known. Any failure in the background step is rethrown
	 * wrapped in a RuntimeException.
	 */
	private void doNearbyWebserviceCall(){
		if (lastKnownLocation != null){
			final Activity act = this;
			async(new AsyncWork(){
				Set<Area> areas = new HashSet<Area>();
				public void foreground() {
					if (areas.size() == 0)nearby.setVisible(false);
					else{
						GroupListItem[] items = new GroupListItem[areas.size()];
						int i = 0;
						for(GroupListItem item: Area.toGroupListItems((AbstractCollection<Area>) areas, groupListItemClickListener)){
							items[i++] = item;
						}
						// Sorts by distance, nearest first. The difference is scaled by 100 and
						// cut to an int, so 1.234 and 1.239 give -0.5, which becomes 0, and they
						// compare as equal.
						Arrays.sort(items, new Comparator<GroupListItem>(){
							@Override
							public int compare(GroupListItem lhs, GroupListItem rhs) {
								return (int)((lhs.getDistance() - rhs.getDistance()) * 100);
							}
						});
						// A "Search all nearby areas..." row is put in front only when there are
						// two or more areas; tapping it opens the results for every area id in the
						// set.
						if (items.length > 1){
							final GroupListItem searchAll =  new DimmedGroupListItem("Search all nearby areas...", new GroupListItemClickListener(){
								@Override
								public void clicked(GroupListItem containingGroupListItem, boolean longPress) {
									Helpers.giveHapticFeedback(getRootView());
									track("Area Search", "Nearby", containingGroupListItem.getGroup().getName());
									int[] ids = new int[areas.size()];
									int i = 0;
									for(Area a : areas){
										ids[i++] = a.getId();
									}
									showResults("Nearby", ids);
								}
							});
							searchAll.setGroup(nearby);
							items = Helpers.arrayConcat(new GroupListItem[] { searchAll }, items);
						}
						nearby.update(items);
						setNearByVisibility();
					}
				}
				public void cancelled() {}
				public void background() throws Throwable {
					GeoLatLong location = new GeoLatLong();
					location.Latitude = lastKnownLocation.getLatitude();
					location.Longitude = lastKnownLocation.getLongitude();
					Settings settings;
					try {
						settings = new Settings(act);
						ListingSearchCriteria criteria = settings.getListingSearchCriteria(listingType);
						ArrayList<NearbyArea> result = getClient().FetchNearbySuburbsByLocation(location, criteria);
						for(NearbyArea nearbyArea : result){
							areas.add(new Area(nearbyArea));
						}
					} catch (Throwable e) {
						throw new RuntimeException(e);
					}

				}
			});
		}
	}

	/**
	 * Setting the Focus extra back to false stops the same intent from refocusing the box again.
	 * Clearing the text runs the text watcher, which empties the suggestions.
	 */
	private void processIntent(Intent intent){
		if (intent.getBooleanExtra("Focus", false)){
			intent.putExtra("Focus", false);
			groupList.scrollToTop();
			searchBox.requestFocus();
			searchBox.setText("");
		}
	}
}
