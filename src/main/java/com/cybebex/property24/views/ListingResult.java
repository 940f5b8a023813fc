/*
 * Renders one search result: price, suburb and city, property type, icons, an overlay, a lazily
 * loaded thumbnail and a favourite star. init wires the star and its larger hit area to one toggle
 * handler and makes the whole view open the listing. setListingSummary binds a summary and cancels
 * the thumbnail load of the summary it replaces, so the view can be recycled in lists. The star's
 * state is read in the background and applied only if the view still shows the same listing.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.activities.search.Listing;
import com.cybebex.property24.searchservice.ListingSummary;

public class ListingResult extends CompoundControl
{
	ListingSummary listingSummary;
	
	View propid, favouriteHitRect;
	TextView price, suburb, propertytype, priceRentalTerm;
	ImageView favouriteStar;
	ListingIcons listingIcons;
	ImageView overlay;
	LayeredImage thumbNail;

	public ListingResult(Context context)
	{
		super(context);
	}

	public ListingResult(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void init(Context context, AttributeSet attrs)
	{
		favouriteHitRect = findViewById(R.id.favourite_hitrect);
		price = (TextView) findViewById(R.id.price);
		suburb = (TextView) findViewById(R.id.suburb);
		propertytype = (TextView) findViewById(R.id.propertytype);
		listingIcons = (ListingIcons) findViewById(R.id.listing_icons);
		propid = findViewById(R.id.propid);
		thumbNail = (LayeredImage) findViewById(R.id.thumbnailImageView);
		thumbNail.setScaleType(ImageView.ScaleType.FIT_CENTER);
		overlay = (ImageView) findViewById(R.id.overlayImageView);
		favouriteStar = (ImageView) findViewById(R.id.favourite_star);

		// The star and its hit area share this handler, so a tap on either toggles once.
		OnClickListener favouriteStarOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Helpers.giveHapticFeedback(v);

				// toggle reports the new state: true means the listing is now a favourite, so the
				// star turns yellow.
				if (baseActivity.getDataAccess().getFavourites().toggle(listingSummary.ListingNumber))
				{
					BaseActivity.getCurrent().track("Results", "Add Favourite", "Favourites");
					favouriteStar.setImageResource(R.drawable.star_small_yellow);
				}
				else
				{
					BaseActivity.getCurrent().track("Results", "Remove Favourite", "Favourites");
					favouriteStar.setImageResource(R.drawable.star_small_grey);
				}
			}
		};

		favouriteStar.setOnClickListener(favouriteStarOnClickListener);
		favouriteHitRect.setOnClickListener(favouriteStarOnClickListener);

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Does nothing until a summary has been bound.
				if (listingSummary != null)
				{
					Helpers.giveHapticFeedback(view);
					Listing.start(baseActivity.getApplicationContext(), listingSummary);
				}
			}
		});
	}

	@Override
	protected int getViewId()
	{
		return R.layout.view_listingresult;
	}
	
	public ListingSummary getListingSummary()
	{
		return listingSummary;
	}
	
	public void setListingSummary(final ListingSummary listingSummary)
	{
        // A recycled view may still be loading the old thumbnail; cancelling it stops that image
        // from landing on the new listing.
        if (this.listingSummary != null && this.listingSummary.Photos.size() > 0) {
			getBaseActivity().cancelLazyLoadImage(thumbNail, this.listingSummary.Photos.get(0).ThumbnailUrl);
        }
        
		this.listingSummary = listingSummary;
		
		listingIcons.setListingSummary(listingSummary);
		
		// propid is shown only for listings that have a geographic location.
		propid.setVisibility(listingSummary.GeographicLocation != null ? View.VISIBLE : View.GONE);
		price.setText(listingSummary.DisplayPrice);
		
		String suburb = listingSummary.Suburb.Name;
		
		// The city is appended only when it differs, e.g. suburb "Hillside" in city "Rivertown"
		// reads "Hillside, Rivertown", while a suburb named the same as its city shows once.
		if (!suburb.equals(listingSummary.City.Name))
			suburb += ", " + listingSummary.City.Name;
			
		this.suburb.setText(suburb);
		
		propertytype.setText(Helpers.toPropertyType(listingSummary.ListingType, listingSummary.BuyPropertyCategory,
				listingSummary.RentPropertyCategory));
		
		Helpers.loadOverlay(listingSummary, overlay);

		// Looks up the favourite state off the UI thread; skipped if the view has since been rebound
		baseActivity.async(new BaseActivity.AsyncWork()
		{
			Integer resId;

			@Override
			public void foreground() {
				// resId stays null when the background step found the view already rebound, and
				// this second check covers a rebind during the lookup.
				if (resId != null && ListingResult.this.listingSummary.ListingNumber == listingSummary.ListingNumber) {
					favouriteStar.setImageResource(resId);
				}
			}

			@Override
			public void background() throws Throwable 
			{
				if (ListingResult.this.listingSummary.ListingNumber == listingSummary.ListingNumber)
				{
					if (baseActivity.getDataAccess().getFavourites().isFavourite(listingSummary.ListingNumber))
						resId = R.drawable.star_small_yellow;
					else
						resId = R.drawable.star_small_grey;
				}
			}

			@Override
			public void cancelled()
			{
			}
		});
		
		// A listing with no photos passes a null URL to the loader.
		getBaseActivity().lazyLoadImage(thumbNail, listingSummary.Photos.size() == 0 ? null : 
				listingSummary.Photos.get(0).ThumbnailUrl, BaseActivity.ImageSize.SMALL);
	}
}
