/*
 * Shows the cities of one province as a list. The province id, name and listing type come from the
 * intent that started the activity. The list starts with a loading placeholder. It is filled
 * either from state saved in the bundle or by a fetch in the background, and every fill puts a
 * "Search all ..." row first, which searches the whole province. The city areas are serialized
 * into the bundle on save and read back in onCreate, and a change of search criteria fetches the
 * list again.
 */
package com.cybebex.property24.activities.search;

import android.os.Bundle;

import com.cybebex.android.App;
import com.cybebex.property24.Constants;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.activities.SearchActivity;
import com.cybebex.property24.searchservice.AreaSuggestionType;
import com.cybebex.property24.searchservice.AreaSuggestionWithCount;
import com.cybebex.property24.searchservice.ListingSearchCriteria;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.views.GroupList;
import com.cybebex.property24.views.GroupListGroup;
import com.cybebex.property24.views.GroupListItem;
import com.cybebex.property24.views.GroupListItemClickListener;
import com.cybebex.property24.views.GroupListSource;
import com.cybebex.property24.views.LoadingGroupListItem;
import com.cybebex.property24.views.SearchBox;
import com.cybebex.xml.Serializer;
import com.cybebex.xml.SerializerException;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;

public class Cities extends SearchActivity {

    private static final String PROVINCEID = "ProvinceId";
    private static final String PROVINCE_NAME = "ProvinceName";
    ListingType listingType;
    GroupList groupList;
    GroupListSource groupListSource;
    GroupListGroup cities;
    /**
     * One listener shared by every city row. It passes the click on to the Area stored as the
     * row's data.
     */
    GroupListItemClickListener groupListItemClickListener;
    private int provinceID;
	private String provinceName;

    @Override
    public ListingType getListingType() {
        return this.listingType;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cities);

        // The ListingType extra is required. valueOf throws if it is missing or does not match an
        // enum name.
        listingType = Enum.valueOf(ListingType.class, getIntent().getStringExtra("ListingType"));

        SearchBox searchbox = (SearchBox) this.findViewById(R.id.searchbox);
        Search.enlistStart(searchbox, this, listingType);

        Bundle extras = getIntent().getExtras();
        // Extras written by Area.clicked when a province row is clicked.
        provinceID = extras.getInt(PROVINCEID);
        provinceName = extras.getString(PROVINCE_NAME);
        searchbox.setText(provinceName);

        //Populate the list with a loading placeholder
        groupListSource = new GroupListSource(cities = new GroupListGroup("Cities", new LoadingGroupListItem()));
        groupList = (GroupList) this.findViewById(R.id.citieslist);
        groupList.setGroupListSource(groupListSource);

        //Setup a listittemclicklistener
        groupListItemClickListener = new GroupListItemClickListener() {
            public void clicked(GroupListItem groupListItem, boolean longClick) {
                Object data = groupListItem.getData();
                if (data instanceof Area) {
                    ((Area)data).clicked(Cities.this, groupList, groupListItem, listingType);
                }
            }
        };

        //Retrieve previous state
        if (savedInstanceState != null) {
        	CitiesState state;
			try {
				state = Serializer.deserialize(CitiesState.class, savedInstanceState.getByteArray(Constants.State.KEY), Constants.State.COMPRESSION);
			} catch (SerializerException e) {
				throw new RuntimeException(e);
			}
			// Restores only a non-empty saved list. Otherwise the placeholder stays and the fetch
			// below runs.
			if (state != null && state.cities.size()>0)
            	cities.update(
            		addSearchAll(
            			Area.toGroupListItems(state.cities, groupListItemClickListener)
            		)
            	);
        }

        // The fetch is skipped when saved state has already filled the group.
        if (LoadingGroupListItem.isGroupEmpty(cities))
        	//Update the list
	        asyncFetchCities(provinceID);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CitiesState state = new CitiesState();
		// Collects the Area objects currently in the cities group into the state to be serialized.
		Search.addAreas(state.cities, cities);
    
        byte [] bytes;
		try {
			bytes = Serializer.serialize(CitiesState.class, state, Constants.State.COMPRESSION);
		} catch (SerializerException e) {
			throw new RuntimeException(e);
		}
        outState.putByteArray(Constants.State.KEY, bytes);
	}

    private void asyncFetchCities(final int provinceID) {
    	final Cities activity = this;
        async(new AsyncWork() {
            // A sorted set keeps cities in lower-case name order and drops names that compare
            // equal.
            SortedSet<Area> areas = new TreeSet<Area>();

            public void foreground() {
                // Turns the fetched set into rows and puts the "Search all" row before them.
                cities.update(addSearchAll(Area.toGroupListItems((AbstractCollection<Area>) areas, groupListItemClickListener)));
            }

            public void cancelled() {
            }

            public void background() throws Throwable {
                //Fetch the new areas ...
                Settings settings = new Settings(activity);
                // Uses the criteria saved in Settings for this listing type.
                ListingSearchCriteria lsc = settings.getListingSearchCriteria(listingType);
                // Asks for the child areas of the province, with listing counts.
                ArrayList<AreaSuggestionWithCount> areas = getClient().FetchChildAreasWithCount(provinceID, AreaSuggestionType.Province, lsc);
                for (AreaSuggestionWithCount area : areas)
                	this.areas.add(new Area(area));
            }
        });
    }
    
    @Override
    protected void criteriaChanged() {
    	super.criteriaChanged();
        // The city list is fetched again so that the counts reflect the new criteria.
        asyncFetchCities(this.provinceID);
    }

    protected GroupListItem[] addSearchAll(GroupListItem[] groupListItems) {
        // One extra slot for the "Search all" row. Example: 3 cities give 4 items, with the cities
        // at indexes 1 to 3.
        GroupListItem [] result = new GroupListItem[groupListItems.length + 1];
        result[0] = new GroupListItem("Search all ...");
        result[0].addOnClickListener(new GroupListItemClickListener() {
            public void clicked(GroupListItem groupListItem, boolean longClicked) {
                Helpers.giveHapticFeedback(getRootView());
                track("Browse", "City", "Search All");
                // The province id goes in the province slot of Results.start, with -1 in the other
                // slots, as in Area.clicked for a province.
                Results.start(Cities.this, Cities.this.provinceName, -1, -1, Cities.this.provinceID, Cities.this.listingType);
            }
        });
        // The row is attached to the cities group.
        result[0].setGroup(cities);
        result[0].setTextColor(App.res().getColor(R.color.result_distance));
        for (int i=0; i<groupListItems.length; i++) {
        	result[i+1] = groupListItems[i];
        }
        return result;
    }

}
