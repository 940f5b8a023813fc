/*
 * Shows a loading item until the suburbs of the city arrive, either restored from saved instance
 * state or fetched under the current listing criteria. The fetch collects the areas in a TreeSet,
 * so they come out in Area's natural order with equal areas kept once. foreground then puts them
 * into the group behind the search-all item. onSaveInstanceState writes the shown areas as a
 * CitiesState, so a recreated activity fetches only when nothing was restored. A criteria change
 * fetches again.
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

/**
 * Lists the suburbs of one city, with a "Search all ..." entry first, as Cities does for a
 * province. It is opened from Area.clicked with CityId, CityName and ListingType extras.
 */
public class Suburbs extends SearchActivity {

    private static final String CITYID = "CityId";
    private static final String CITY_NAME = "CityName";
    ListingType listingType;
    GroupList groupList;
    GroupListSource groupListSource;
    GroupListGroup suburbs;
    GroupListItemClickListener groupListItemClickListener;
    private int cityID;
    private String cityName;

    @Override
    public ListingType getListingType() {
        return this.listingType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suburbs);

        listingType = Enum.valueOf(ListingType.class, getIntent().getStringExtra("ListingType"));

        SearchBox searchbox = (SearchBox) this.findViewById(R.id.suburbs_searchbox);
        Search.enlistStart(searchbox, this, listingType);

        Bundle extras = getIntent().getExtras();
        cityID = extras.getInt(CITYID);
        cityName = extras.getString(CITY_NAME);
        searchbox.setText(cityName);

        // The suburbs group starts holding only a loading item.
        groupListSource = new GroupListSource(suburbs = new GroupListGroup("Suburbs", new LoadingGroupListItem()));
        groupList = (GroupList) this.findViewById(R.id.suburbs_grouplist);
        groupList.setGroupListSource(groupListSource);

        // Only items carrying an Area react here; the search-all item gets its own listener in
        // addSearchAll.
        groupListItemClickListener = new GroupListItemClickListener() {
            public void clicked(GroupListItem groupListItem, boolean longClick) {
                Object data = groupListItem.getData();
                if (data instanceof Area) {
                    ((Area)data).clicked(Suburbs.this, groupList, groupListItem, listingType);
                }
            }
        };

        // The saved list has the same shape as the cities of a province.
        if (savedInstanceState != null) {
            CitiesState state;
            try {
                // The key and compression must match those used in onSaveInstanceState, or the
                // bytes cannot be read back.
                state = Serializer.deserialize(CitiesState.class, savedInstanceState.getByteArray(Constants.State.KEY), Constants.State.COMPRESSION);
            } catch (SerializerException e) {
                throw new RuntimeException(e);
            }
            // An empty saved list leaves the loading item in place, so the check below still
            // fetches.
            if (state != null && state.cities.size()>0)
                suburbs.update(addSearchAll(Area.toGroupListItems(state.cities, groupListItemClickListener)));
        }

        if (LoadingGroupListItem.isGroupEmpty(suburbs))
            asyncFetchSuburbs(cityID);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CitiesState state = new CitiesState();
        // Fills state.cities from the suburbs group.
        Search.addAreas(state.cities, suburbs);
        try {
            outState.putByteArray(Constants.State.KEY, Serializer.serialize(CitiesState.class, state, Constants.State.COMPRESSION));
        } catch (SerializerException e) {
            throw new RuntimeException(e);
        }
    }

    private void asyncFetchSuburbs(final int cityID) {
        final Suburbs activity = this;
        async(new AsyncWork() {
            // This set belongs to the work object: background fills it, and foreground reads it
            // afterwards.
            SortedSet<Area> areas = new TreeSet<Area>();

            public void foreground() {
                // A TreeSet is an AbstractCollection, so this cast always holds.
                suburbs.update(addSearchAll(Area.toGroupListItems((AbstractCollection<Area>) areas, groupListItemClickListener)));
            }

            public void cancelled() {
            }

            // Uses the criteria saved for this listing type, so the counts reflect the user's
            // current filters.
            public void background() throws Throwable {
                Settings settings = new Settings(activity);
                ListingSearchCriteria lsc = settings.getListingSearchCriteria(listingType);
                ArrayList<AreaSuggestionWithCount> areas = getClient().FetchChildAreasWithCount(cityID, AreaSuggestionType.City, lsc);
                for (AreaSuggestionWithCount area : areas)
                    this.areas.add(new Area(area));
            }
        });
    }

    @Override
    protected void criteriaChanged() {
        super.criteriaChanged();
        // Fetches the suburbs again so their counts follow the new criteria.
        asyncFetchSuburbs(this.cityID);
    }

    /**
     * The "Search all ..." entry at index 0 searches the whole city.
     */
    protected GroupListItem[] addSearchAll(GroupListItem[] groupListItems) {
        // One slot more than the areas: 12 suburbs give 13 items, with suburb i at index i + 1.
        GroupListItem [] result = new GroupListItem[groupListItems.length + 1];
        result[0] = new GroupListItem("Search all ...");
        result[0].addOnClickListener(new GroupListItemClickListener() {
            public void clicked(GroupListItem groupListItem, boolean longClicked) {
                Helpers.giveHapticFeedback(getRootView());
                track("Browse", "Suburb", "Search All");
                // -1 leaves out the suburb and province ids, so Results searches the whole city.
                Results.start(Suburbs.this, Suburbs.this.cityName, -1, Suburbs.this.cityID, -1, Suburbs.this.listingType);
            }
        });
        result[0].setGroup(suburbs);
        result[0].setTextColor(App.res().getColor(R.color.result_distance));
        for (int i=0; i<groupListItems.length; i++) {
            result[i+1] = groupListItems[i];
        }
        return result;
    }

}
