/*
 * Shows a listing's photo, bedroom, bathroom and garage counts, each inside a container that is
 * hidden when the count is zero. One setter reads a ListingSummary and counts its photo list; the
 * other reads a ListingLite and uses its stored photo count. Room values go through
 * Helpers.toRooms for display.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.searchservice.ListingLite;
import com.cybebex.property24.searchservice.ListingSummary;

public class ListingIcons extends CompoundControl
{
	TextView photos, bathrooms, bedrooms, garages;
	View photosContainer, bathroomsContainer, bedroomsContainer, garagesContainer;
	
	public ListingIcons(Context context)
	{
		super(context);
	}

	public ListingIcons(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void init(Context context, AttributeSet attrs)
	{
		// These lookups need the layout named by getViewId to be in place, because the setters use
		// the views without null checks.
		bedrooms = (TextView) findViewById(R.id.bedrooms);
		bathrooms = (TextView) findViewById(R.id.bathrooms);
		photos = (TextView) findViewById(R.id.photos);
		garages = (TextView) findViewById(R.id.garages);

		photosContainer = findViewById(R.id.photos_container);
		bathroomsContainer = findViewById(R.id.bathrooms_container);
		bedroomsContainer = findViewById(R.id.bedrooms_container);
		garagesContainer = findViewById(R.id.garages_container);
	}

	@Override
	protected int getViewId()
	{
		return R.layout.view_listingicons;
	}
	
	public void setListingSummary(ListingSummary listingSummary)
	{
		// The summary's photo list must be non-null; its size is both the shown number and the
		// visibility test, so 0 photos hides the photo container.
		photos.setText(Integer.valueOf(listingSummary.Photos.size()).toString());
		photosContainer.setVisibility(listingSummary.Photos.size() > 0 ? VISIBLE : GONE);

		bathrooms.setText(Helpers.toRooms(listingSummary.Bathrooms));
		// Compared against 0.0f, so any positive value keeps the container visible while zero or
		// less hides it.
		bathroomsContainer.setVisibility(listingSummary.Bathrooms > 0.0f ? VISIBLE : GONE);
		
		bedrooms.setText(Helpers.toRooms(listingSummary.Bedrooms));
		bedroomsContainer.setVisibility(listingSummary.Bedrooms > 0.0f ? VISIBLE : GONE);

		garages.setText(Helpers.toRooms(listingSummary.Garages));
		garagesContainer.setVisibility(listingSummary.Garages > 0.0f ? VISIBLE : GONE);
	}

	public void setListingSummary(ListingLite listing)
	{
		// Concatenating with an empty string turns the number into text.
		photos.setText("" + listing.PhotoCount);
		photosContainer.setVisibility(listing.PhotoCount > 0 ? VISIBLE : GONE);

		bathrooms.setText(Helpers.toRooms(listing.Bathrooms));
		bathroomsContainer.setVisibility(listing.Bathrooms > 0.0f ? VISIBLE : GONE);
		
		bedrooms.setText(Helpers.toRooms(listing.Bedrooms));
		bedroomsContainer.setVisibility(listing.Bedrooms > 0.0f ? VISIBLE : GONE);

		garages.setText(Helpers.toRooms(listing.Garages));
		garagesContainer.setVisibility(listing.Garages > 0.0f ? VISIBLE : GONE);
	}
	
}
