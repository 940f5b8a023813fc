/*
 * Holds one searchable area (a suburb, city or province) with its name, id, listing count,
 * distance and suggestion type. Each constructor copies these values from a different
 * search-service or persistence type. Areas sort by a cached lower-case name, which is also what
 * sorted sets use to treat two areas as the same. toGroupListItem and toGroupListItems wrap areas
 * as list rows. A click on a row comes back through clicked, which either opens Results for the
 * area or drills down to the next browse level.
 */
package com.cybebex.property24.activities.search;

import android.content.Intent;
import android.view.View;

import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.persistence.RecentSuburbs;
import com.cybebex.property24.searchservice.AdjacentSuburb;
import com.cybebex.property24.searchservice.AreaSuggestion;
import com.cybebex.property24.searchservice.AreaSuggestionType;
import com.cybebex.property24.searchservice.AreaSuggestionWithCount;
import com.cybebex.property24.searchservice.City;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.searchservice.NearbyArea;
import com.cybebex.property24.searchservice.Province;
import com.cybebex.property24.searchservice.ProvinceWithCount;
import com.cybebex.property24.searchservice.Suburb;
import com.cybebex.property24.views.GroupList;
import com.cybebex.property24.views.GroupListItem;
import com.cybebex.property24.views.GroupListItemClickListener;
import com.cybebex.xml.Serialize;

import java.util.AbstractCollection;

@Serialize
public class Area implements Comparable<Area> {
	@Serialize
    String name;
	/**
	 * -1 means no listing count is known. Only the ProvinceWithCount and AreaSuggestionWithCount
	 * constructors set it.
	 */
	@Serialize
    int count = -1;
	/**
	 * -1 unless the area was built from a NearbyArea.
	 */
	@Serialize
    double distance = -1;
    @Serialize
    int id;
    
    /**
     * A null type makes clicked return without doing anything.
     */
    @Serialize(enumType=AreaSuggestionType.class)
    Enum<AreaSuggestionType> suggestionType;
    
    public Area() {
    }
    
    public Area(AdjacentSuburb adjacentSuburb) {
        this();
        this.name = adjacentSuburb.Name;
        this.id = adjacentSuburb.Id;
        this.suggestionType = AreaSuggestionType.Suburb;
	}

    public Area(RecentSuburbs.RecentSuburb recentSuburb) {
        this();
        this.name = recentSuburb.suburbName;
        this.id = recentSuburb.suburbId;
        this.suggestionType = AreaSuggestionType.Suburb;
    }

	public Area(Suburb suburb) {
        this();
        this.name = suburb.Name;
        this.id = suburb.Id;
        this.suggestionType=AreaSuggestionType.Suburb;
    }

	public Area(City city) {
        this();
        this.name = city.Name;
        this.id = city.Id;
        this.suggestionType = AreaSuggestionType.City;
	}

	public Area(Province province) {
        this();
        this.name = province.Name;
        this.id = province.Id;
        this.suggestionType = AreaSuggestionType.Province;
	}

	public Area(ProvinceWithCount province) {
        this();
        this.count = province.ListingCount;
        this.name = province.Name;
        this.id = province.Id;
        this.suggestionType = AreaSuggestionType.Province;
	}

	public Area(AreaSuggestionWithCount area) {
        this.name = area.Name;
        this.count = area.PropertyCount;
        this.id = area.Id;
        this.suggestionType = area.SuggestionType;
        // Only nearby suggestions carry a distance, so other suggestion types keep -1.
        if (area instanceof NearbyArea)
            this.distance = ((NearbyArea)area).Distance;
	}

	public Area(AreaSuggestion areaSuggestion) {
        this();
        this.name = areaSuggestion.Name;
        this.id = areaSuggestion.Id;
        this.suggestionType = areaSuggestion.SuggestionType;
    }
    
    /**
     * A plain text area gets id -1 and no suggestion type, so clicking it does nothing.
     */
    public Area(String name) {
        this();
        this.name = name;
        this.id = -1;
        this.suggestionType = null;
    }

    String toStringLowerCase;
	@Override
    public String toString() {
        return this.name;
    }
    
    public String toStringLowerCase() {
    	// The lower-cased name is computed once on first use and cached for later calls, including
    	// sorting.
    	if (this.toStringLowerCase == null)
    		this.toStringLowerCase = this.toString().toLowerCase();
    	return this.toStringLowerCase;
    }

	public String getName() {
        return this.name;
    }

	public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    
    public int compareTo(Area another) {
        // Two different areas whose names differ only in case compare as 0, so a TreeSet keeps
        // just one of them.
        if (this==another)
            return 0;
        else
            return this.toStringLowerCase().compareTo(another.toStringLowerCase());
    }
    
	public int getId() {
		return this.id;
	}
	
	/**
	 * The listener acts on whatever Area is stored as the clicked item's data, not on this
	 * instance. The group list is passed as the view used for haptic feedback.
	 */
	public GroupListItem toGroupListItem(final BaseActivity baseActivity, final GroupList grouplist, final ListingType listingType) {
        return createGroupListItem(new GroupListItemClickListener() {
            public void clicked(GroupListItem groupListItem, boolean longClicked) {
                Object data = groupListItem.getData();
                if (data instanceof Area) {
                    ((Area)data).clicked(baseActivity, grouplist, groupListItem, listingType);
                }
            }
        });
    }

	GroupListItem createGroupListItem(GroupListItemClickListener onClick) {
		GroupListItem result = new GroupListItem(this.name, this.count, this.distance, this);
        result.addOnClickListener(onClick);
        return result;
    }
    

	/**
	 * Items keep the collection's iteration order. For a TreeSet that is the name order.
	 */
	public static GroupListItem[] toGroupListItems(AbstractCollection<Area> areas, GroupListItemClickListener onClick) {
        GroupListItem[] results = new GroupListItem[areas.size()];
        int i=0;
        for (Area area : areas) {
            results[i++] = area.createGroupListItem(onClick);
        }
        return results;
    }
    
	/**
	 * Executed when user clicks the group list item
	 * @param baseActivity
	 * @param v may be null
	 * @param li
	 * @param listingType
	 */
    public void clicked(final BaseActivity baseActivity, final View v, final GroupListItem li, final ListingType listingType) {
		try {
	        if (suggestionType==null)
	            return;

	        if (v!=null) Helpers.giveHapticFeedback(v);
	        baseActivity.track("Area Search", li.getName(), li.getGroup().getName());
			// Search results and suburbs open Results straight away. Other areas in a browse list
			// drill down to the next level instead.
			if (li.isSearchResult() || suggestionType==AreaSuggestionType.Suburb)
	        {
	            switch ((AreaSuggestionType)this.suggestionType) {
	                case City:
	                case CityAlias:
	                    // Results.start gets the city id in the city slot and -1 in the other
	                    // slots.
	                    Results.start(baseActivity, this.getName(), -1, id, -1, listingType);
	                    break;
	                case Province:
	                    Results.start(baseActivity, this.getName(), -1, -1, id, listingType);
	                    break;
	                case Suburb:
	                case SuburbAlias:
	    	    		// Before it is stored as recent and searched, the suburb name loses its
	    	    		// last comma part.
	    	    		String name = trimCity(this.name);
	    	    		baseActivity.getDataAccess().getRecentSuburbs().add(id, name);
	                	Results.start(baseActivity, name, new int[] {id}, listingType);
	                    break;
	            }
	        } else {
	        	// A city opens the Suburbs list and a province opens the Cities list. Each list
	        	// gets the id, name and listing type as extras.
	        	if (suggestionType==AreaSuggestionType.City) {
		            Intent intent = new Intent(baseActivity.getApplicationContext(), Suburbs.class);
		            intent.putExtra("CityId", id);
		            intent.putExtra("CityName", this.name);
		            intent.putExtra("ListingType", listingType.toString());
		            baseActivity.startActivity(intent);
	        	} else if (suggestionType==AreaSuggestionType.Province) {
		            Intent intent = new Intent(baseActivity.getApplicationContext(), Cities.class);
		            intent.putExtra("ProvinceId", id);
		            intent.putExtra("ProvinceName", this.name);
		            intent.putExtra("ListingType", listingType.toString());
		            baseActivity.startActivity(intent);
	        	}
	        }
	        
		} catch (Throwable t) {
			// Any failure in click handling is logged instead of being thrown to the UI.
			ErrorLog.log(t);
		}
    }

	private String trimCity(String name) {
		if (name!=null) {
			// Only the text after the last comma is cut. Example: "A, B, C" becomes "A, B".
			int ix = name.lastIndexOf(',');
			if (ix!=-1)
			name = name.substring(0, ix);
		}
		return name;
	}

}
