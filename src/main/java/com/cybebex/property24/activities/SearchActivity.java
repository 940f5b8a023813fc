/*
 * Adds sort, filter, clear-filter and favourites menu items to a listing search screen whose
 * listing type (rental or not) comes from the subclass. Each dialog loads the
 * ListingSearchCriteria stored in Settings for that listing type and edits it through spinners and
 * seek bars. On Apply it writes the criteria back and calls criteriaChanged, a hook that does
 * nothing here and that subclasses can override. Static two-way maps convert between spinner
 * labels and property-category enum values. FieldValues labels must match the sort resource arrays
 * exactly, because getIndex throws when a label is missing.
 */
package com.cybebex.property24.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.activities.favourites.Favourites;
import com.cybebex.property24.searchservice.BuyPropertyCategory;
import com.cybebex.property24.searchservice.ListingSearchCriteria;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.searchservice.OrderType;
import com.cybebex.property24.searchservice.RentPropertyCategory;
import com.cybebex.property24.searchservice.SearchCriteria;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SearchActivity extends BaseActivity {

	/**
	 * Label-to-category and category-to-label maps for non-rental listings; the filter spinner
	 * shows the label keys and Apply reads the selected label back through the forward map.
	 */
	static HashMap<String, BuyPropertyCategory> stringToBuyPropertyCategories = new HashMap<String, BuyPropertyCategory>();
	static HashMap<BuyPropertyCategory, String> buyPropertyCategoriesToString = new HashMap<BuyPropertyCategory, String>();

	static HashMap<String, RentPropertyCategory> stringToRentPropertyCategories = new HashMap<String, RentPropertyCategory>();
	static HashMap<RentPropertyCategory, String> rentPropertyCategoriesToString = new HashMap<RentPropertyCategory, String>();

	static {
		// "All" maps to null, meaning no category restriction, so the reverse map ends up with a
		// null key that maps back to "All" (HashMap permits a null key).
		stringToBuyPropertyCategories.put("All", null);
		stringToBuyPropertyCategories.put("House", BuyPropertyCategory.House);
		stringToBuyPropertyCategories.put("Apartment or flat", BuyPropertyCategory.ApartmentOrFlat);
		stringToBuyPropertyCategories.put("Vacant land or plot", BuyPropertyCategory.VacantLandOrPlot);
		stringToBuyPropertyCategories.put("Farm", BuyPropertyCategory.Farm);
		stringToBuyPropertyCategories.put("Commercial", BuyPropertyCategory.Commercial);
		stringToBuyPropertyCategories.put("Industrial", BuyPropertyCategory.Industrial);
		stringToBuyPropertyCategories.put("Townhouse", BuyPropertyCategory.Townhouse);
		// The reverse map is built from the forward map, so the two stay consistent as long as no
		// two labels share a category.
		for (Map.Entry<String, BuyPropertyCategory> entry : stringToBuyPropertyCategories.entrySet())
			buyPropertyCategoriesToString.put(entry.getValue(), entry.getKey());

		stringToRentPropertyCategories.put("All", null);
		stringToRentPropertyCategories.put("House", RentPropertyCategory.House);
		stringToRentPropertyCategories.put("Apartment or flat", RentPropertyCategory.ApartmentOrFlat);
		stringToRentPropertyCategories.put("Commercial", RentPropertyCategory.Commercial);
		stringToRentPropertyCategories.put("Farm", RentPropertyCategory.Farm);
		stringToRentPropertyCategories.put("Industrial", RentPropertyCategory.Industrial);
		stringToRentPropertyCategories.put("Townhouse", RentPropertyCategory.Townhouse);
		stringToRentPropertyCategories.put("VacantLandOrPlot", RentPropertyCategory.VacantLandOrPlot);
		for (Map.Entry<String, RentPropertyCategory> entry : stringToRentPropertyCategories.entrySet())
			rentPropertyCategoriesToString.put(entry.getValue(), entry.getKey());
	}

	/**
	 * Linear search that returns the first index whose entry equals item; for example items
	 * {"Default", "Price"} with item "Price" gives 1. A null item or a label absent from the array
	 * throws, so a mismatch with a string resource crashes the dialog as it opens.
	 */
	private int getIndex(String[] items, String item)
	{
		if (item != null) {
			for (int i = 0; i < items.length; i++) {
				if (item.equals(items[i]))
					return i;
			}
		}
		throw new RuntimeException("Item not found.");
	}

	/**
	 * Chooses which saved criteria Settings reads and writes, which category map and price range
	 * the filter uses, and the analytics name.
	 */
	public abstract ListingType getListingType();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first drops any items already in the menu before the base class and this method
		// add their own.
		menu.clear();
		super.onCreateOptionsMenu(menu);
		MenuItem menuItem = menu.add("Sort Order");
		menuItem.setIcon(Helpers.loadMenuIcon(this, R.drawable.sort_ascending));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				showSortDialog();
				return true;
			}

		});

		menuItem = menu.add("Filter");
		menuItem.setIcon(Helpers.loadMenuIcon(this, R.drawable.funnel_add));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				showFilterDialog("Search Menu");
				return true;
			}

		});

		menuItem = menu.add("Clear Filter");
		menuItem.setIcon(Helpers.loadMenuIcon(this, R.drawable.funnel_delete));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Resets every filter field while keeping the sort order: a fresh SearchCriteria
				// carries only the listing type, so price, room counts and categories all go back
				// to unset.
				track("Search Menu", "ClearFilter", null);
				Settings settings = new Settings(SearchActivity.this);
				ListingSearchCriteria existingCriteria = settings.getListingSearchCriteria(getListingType());
				ListingSearchCriteria newCriteria = new ListingSearchCriteria();
				newCriteria.Order = existingCriteria.Order;
				newCriteria.Criteria = new SearchCriteria();
				newCriteria.Criteria.ListingType_2 = getListingType();
				settings.setListingSearchCriteria(getListingType(), newCriteria);
				criteriaChanged();
				return true;
			}

		});

		menuItem = menu.add("Favourites");
		menuItem.setIcon(Helpers.loadMenuIcon(this, R.drawable.favourites_menu_icon));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				track("Search Menu", "Favourites", null);
				startActivity(new Intent(SearchActivity.this, Favourites.class));
				return true;
			}
		});

		return true;
	}

	/**
	 * Called after each saved change to the criteria, from the sort dialog, the filter dialog and
	 * Clear Filter.
	 */
	protected void criteriaChanged() {
	}

	protected void showSortDialog() {
		final View view = View.inflate(this, R.layout.dialog_sort, null);
		final Settings settings = new Settings(this);
		// Opening either dialog turns the filter tip setting off.
		settings.setShowFilterTip(false);
		final ListingSearchCriteria listingSearchCriteria = settings.getListingSearchCriteria(getListingType());

		final String[] fields = this.getResources().getStringArray(R.array.sort_field);
		final String[] orders = this.getResources().getStringArray(R.array.sort_order);

		final Spinner field = (Spinner) view.findViewById(R.id.field);
		final Spinner order = (Spinner) view.findViewById(R.id.order);

		// Starts hidden; only price and beds have both an ascending and a descending OrderType, so
		// only they show the order spinner.
		order.setVisibility(View.GONE);
		final int priceIndex = getIndex(fields, FieldValues.Field.PRICE);
		final int bedsIndex = getIndex(fields, FieldValues.Field.BEDS);

		// Keeps the order spinner's visibility in step with the field selection, including the one
		// restored below.
		field.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				if (position == priceIndex || position == bedsIndex)
					order.setVisibility(View.VISIBLE);
				else
					order.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				throw new RuntimeException("Something has to be selected.");
			}
		});

		// Restores the stored order into the two spinners. For single-direction fields the order
		// value set here only matters if the user then switches to price or beds, and it is
		// ignored on Apply. Example: PriceAscending selects "Price" and "Ascending", and the order
		// spinner becomes visible.
		if (listingSearchCriteria.Order == null) {
			field.setSelection(getIndex(fields, FieldValues.Field.DEFAULT));
			order.setSelection(getIndex(orders, FieldValues.Order.DESCENDING));
		} else {
			switch (listingSearchCriteria.Order) {
				case AgeAscending:
					field.setSelection(getIndex(fields, FieldValues.Field.AGE));
					order.setSelection(getIndex(orders, FieldValues.Order.DESCENDING));
					break;
				case PriceAscending:
					field.setSelection(getIndex(fields, FieldValues.Field.PRICE));
					order.setSelection(getIndex(orders, FieldValues.Order.ASCENDING));
					break;
				case PriceDescending:
					field.setSelection(getIndex(fields, FieldValues.Field.PRICE));
					order.setSelection(getIndex(orders, FieldValues.Order.DESCENDING));
					break;
				case BedsAscending:
					field.setSelection(getIndex(fields, FieldValues.Field.BEDS));
					order.setSelection(getIndex(orders, FieldValues.Order.ASCENDING));
					break;
				case BedsDescending:
					field.setSelection(getIndex(fields, FieldValues.Field.BEDS));
					order.setSelection(getIndex(orders, FieldValues.Order.DESCENDING));
					break;
				case SizeAscending:
					field.setSelection(getIndex(fields, FieldValues.Field.SIZE));
					order.setSelection(getIndex(orders, FieldValues.Order.ASCENDING));
					break;
				case PropertyType:
					field.setSelection(getIndex(fields, FieldValues.Field.PROPERTY_TYPE));
					order.setSelection(getIndex(orders, FieldValues.Order.DESCENDING));
					break;
				case PhotosDescending:
					field.setSelection(getIndex(fields, FieldValues.Field.PHOTOS));
					order.setSelection(getIndex(orders, FieldValues.Order.DESCENDING));
					break;
				default:
					field.setSelection(getIndex(fields, FieldValues.Field.DEFAULT));
					order.setSelection(getIndex(orders, FieldValues.Order.DESCENDING));
			}
		}

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("Sort Order");
		dialogBuilder.setView(view);
		dialogBuilder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int buttonId) {
				// Both spinners always hold a selection here because the resource arrays back
				// them, so the casts read the chosen label strings.
				String selectedFieldValue = (String) field.getSelectedItem();
				String selectedOrderValue = (String) order.getSelectedItem();

				// The event label joins both choices, for example "Price-Ascending", even when the
				// order spinner is hidden.
				track("Filter Dialog", "SortOrder", selectedFieldValue + "-" + selectedOrderValue);

				// "Default" and any unrecognised label both clear Order to null; Age, Size,
				// Property Type and Photos each map to one fixed OrderType whatever the order
				// spinner shows.
				if (selectedFieldValue.equals(FieldValues.Field.DEFAULT)) {
					listingSearchCriteria.Order = null;
				} else if (selectedFieldValue.equals(FieldValues.Field.AGE)) {
					listingSearchCriteria.Order = OrderType.AgeAscending;
				} else if (selectedFieldValue.equals(FieldValues.Field.PRICE)) {
					// Any order label other than "Ascending" selects the descending variant.
					if (selectedOrderValue.equals(FieldValues.Order.ASCENDING))
						listingSearchCriteria.Order = OrderType.PriceAscending;
					else
						listingSearchCriteria.Order = OrderType.PriceDescending;
				} else if (selectedFieldValue.equals(FieldValues.Field.BEDS)) {
					if (selectedOrderValue.equals(FieldValues.Order.ASCENDING))
						listingSearchCriteria.Order = OrderType.BedsAscending;
					else
						listingSearchCriteria.Order = OrderType.BedsDescending;
				} else if (selectedFieldValue.equals(FieldValues.Field.SIZE)) {
					listingSearchCriteria.Order = OrderType.SizeAscending;
				} else if (selectedFieldValue.equals(FieldValues.Field.PROPERTY_TYPE)) {
					listingSearchCriteria.Order = OrderType.PropertyType;
				} else if (selectedFieldValue.equals(FieldValues.Field.PHOTOS)) {
					listingSearchCriteria.Order = OrderType.PhotosDescending;
				} else {
					listingSearchCriteria.Order = null;
				}

				// Saves the same object loaded when the dialog opened, so the filter fields inside
				// it are written back unchanged.
				settings.setListingSearchCriteria(getListingType(), listingSearchCriteria);
				criteriaChanged();
			}
		});
		// Cancel closes the dialog without saving, so the stored order is untouched.
		dialogBuilder.setNegativeButton("Cancel", null);

		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	@Override
	protected String getAnalyticsActivityName() {
		// Combines the listing type's string form with the concrete subclass name, for example
		// "<type>/<SubclassName>".
		return getListingType().toString() + "/" + getClass().getSimpleName();
	}

	/**
	 * source is only an analytics label, recorded when the dialog is applied or cancelled.
	 */
	protected void showFilterDialog(final String source) {
		final Settings settings = new Settings(this);
		settings.setShowFilterTip(false);
		final ListingSearchCriteria listingSearchCriteria = settings.getListingSearchCriteria(getListingType());

		final View view = View.inflate(this, R.layout.dialog_filter, null);

		final Spinner propertyCategory = (Spinner) view.findViewById(R.id.property_category);

		List<String> items;
		if (getListingType() == ListingType.Rental) {
			items = new ArrayList<String>(stringToRentPropertyCategories.keySet());
		} else {
			items = new ArrayList<String>(stringToBuyPropertyCategories.keySet());
		}
		// Sorting puts "All" first in both lists ("All" sorts before "Apartment or flat"), so
		// setSelection(0) below selects no category restriction.
		Collections.sort(items);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(),
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		propertyCategory.setAdapter(adapter);

		if (getListingType() == ListingType.Rental) {
			// The spinner holds one choice, so only the first saved category is shown; reverse
			// lookup turns the enum back into its label and indexOf finds its sorted position.
			if (!Helpers.isEmptyList(listingSearchCriteria.Criteria.RentPropertyCategories))
				propertyCategory.setSelection(items.indexOf(rentPropertyCategoriesToString.get(listingSearchCriteria.Criteria.RentPropertyCategories.iterator().next())));
			else
				propertyCategory.setSelection(0);
		} else {
			if (!Helpers.isEmptyList(listingSearchCriteria.Criteria.BuyPropertyCategories))
				propertyCategory.setSelection(items.indexOf(buyPropertyCategoriesToString.get(listingSearchCriteria.Criteria.BuyPropertyCategories.iterator().next())));
			else {
				ErrorLog.info("buy property categories is null");
				propertyCategory.setSelection(0);
			}
		}

		final SeekBar fromPriceSeekBar = (SeekBar) view.findViewById(R.id.from_price_slider);
		final SeekBar toPriceSeekBar = (SeekBar) view.findViewById(R.id.to_price_slider);
		final SeekBar minBathroomsSeekBar = (SeekBar) view.findViewById(R.id.min_bathrooms_slider);
		final SeekBar minBedroomsSeekBar = (SeekBar) view.findViewById(R.id.min_bedrooms_slider);

		final TextView fromPrice = (TextView) view.findViewById(R.id.from_price);
		final TextView toPrice = (TextView) view.findViewById(R.id.to_price);
		final TextView minBathrooms = (TextView) view.findViewById(R.id.min_bathrooms);
		final TextView minBedrooms = (TextView) view.findViewById(R.id.min_bedrooms);

		// Sliders move in single units of currency, and displayed and saved prices are rounded
		// down to a multiple of the increment. Non-rental listings span 0 to 10,000,000 in steps
		// of 50,000; rentals span 0 to 50,000 in steps of 50,000 / 50 = 1,000.
		int max = 10000000; // 10M = 10,000,000
		int priceIncrement = 50000; // 50,000
		if (getListingType() == ListingType.Rental) {
			max = 50000;
			priceIncrement /= 50;
		}
		// Copied into finals so the anonymous listeners below can capture them.
		final int maxPrice = max;
		final int increment = priceIncrement;

		fromPriceSeekBar.setMax(max);
		toPriceSeekBar.setMax(max);
		// Bathrooms run in half steps, so progress 0 to 10 means 0 to 5 bathrooms; bedrooms are
		// whole numbers 0 to 5.
		minBathroomsSeekBar.setMax(10);
		minBedroomsSeekBar.setMax(5);

		SeekBar.OnSeekBarChangeListener fromPriceSeekBarChangeListener =
				new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Keeps from at or below to by pushing the to slider up, which fires the
						// to listener and its own check in turn.
						int fromPriceValue = fromPriceSeekBar.getProgress();
						int toPriceValue = toPriceSeekBar.getProgress();

						if (toPriceValue < fromPriceValue) {
							toPriceSeekBar.setProgress(fromPriceValue);
						}

						// Rounds down before display: progress 1,234,567 with increment 50,000
						// leaves remainder 34,567, so the label shows 1,200,000. Any text equal to
						// Helpers.POA is shown as "R0".
						fromPrice.setText(Helpers.toCurrency(progress - progress % increment, getListingType()).replace(Helpers.POA, "R0"));
					}
				};
		fromPriceSeekBar.setOnSeekBarChangeListener(fromPriceSeekBarChangeListener);

		SeekBar.OnSeekBarChangeListener toPriceSeekBarChangeListener =
				new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						int fromPriceValue = fromPriceSeekBar.getProgress();
						int toPriceValue = toPriceSeekBar.getProgress();

						// Mirror of the from slider's rule: dragging to below from pulls the from
						// slider down with it.
						if (fromPriceValue > toPriceValue) {
							fromPriceSeekBar.setProgress(toPriceValue);
						}

						// Both maxima are exact multiples of their increment, so only the top
						// position rounds to maxPrice and gets the "+" that marks no upper limit.
						int roundedProgression = progress - progress % increment;
						toPrice.setText(
								Helpers.toCurrency(roundedProgression, getListingType()).replace(Helpers.POA, "R0") + (roundedProgression == maxPrice ? "+" : ""));
					}
				};
		toPriceSeekBar.setOnSeekBarChangeListener(toPriceSeekBarChangeListener);

		SeekBar.OnSeekBarChangeListener minBathroomsSeekBarChangeListener =
				new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Progress counts half bathrooms; the "+" in the pattern is a literal
						// suffix, so progress 3 shows "1.5+" and progress 4 shows "2+".
						Double bathrooms = progress * 0.5D;
						DecimalFormat format = new DecimalFormat("0.#+");
						minBathrooms.setText(format.format(bathrooms));
					}
				};
		minBathroomsSeekBar.setOnSeekBarChangeListener(minBathroomsSeekBarChangeListener);

		SeekBar.OnSeekBarChangeListener minBedroomsSeekBarChangeListener =
				new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						minBedrooms.setText(Integer.valueOf(progress).toString() + "+");
					}
				};
		minBedroomsSeekBar.setOnSeekBarChangeListener(minBedroomsSeekBarChangeListener);

		// Listeners are attached before these calls, so restoring from while to is still 0 can
		// push to up; to is set after from and overrides that.
		if (listingSearchCriteria.Criteria.PriceFrom == null)
			fromPriceSeekBar.setProgress(0);
		else
			fromPriceSeekBar.setProgress(listingSearchCriteria.Criteria.PriceFrom.intValue());

		// A missing upper bound puts the slider at the top, and stored values above the range are
		// clamped to maxPrice.
		if (listingSearchCriteria.Criteria.PriceTo == null)
			toPriceSeekBar.setProgress(maxPrice);
		else
			toPriceSeekBar.setProgress(Math.min(listingSearchCriteria.Criteria.PriceTo.intValue(), maxPrice));

		if (listingSearchCriteria.Criteria.Bedrooms == null)
			minBedroomsSeekBar.setProgress(0);
		else
			minBedroomsSeekBar.setProgress(listingSearchCriteria.Criteria.Bedrooms.intValue());

		// Converts the stored count back to half steps, for example 2.5 bathrooms to progress 5.
		if (listingSearchCriteria.Criteria.Bathrooms == null)
			minBathroomsSeekBar.setProgress(0);
		else
			minBathroomsSeekBar.setProgress((int) (listingSearchCriteria.Criteria.Bathrooms / 0.5D));

		// Trigger update of textviews.
		fromPriceSeekBarChangeListener.onProgressChanged(fromPriceSeekBar, fromPriceSeekBar.getProgress(), false);
		toPriceSeekBarChangeListener.onProgressChanged(toPriceSeekBar, toPriceSeekBar.getProgress(), false);
		// Needed because setProgress does not report a value the slider already holds, such as 0,
		// so those labels would otherwise stay empty.
		minBedroomsSeekBarChangeListener.onProgressChanged(minBedroomsSeekBar, minBedroomsSeekBar.getProgress(), false);
		minBathroomsSeekBarChangeListener.onProgressChanged(minBathroomsSeekBar, minBathroomsSeekBar.getProgress(), false);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("Filter Criteria");
		dialogBuilder.setView(view);

		dialogBuilder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int buttonId) {
				track("Filter Dialog", "Update Filter", source);
				int fromPriceVal = fromPriceSeekBar.getProgress();
				// Saves the same rounded value the label shows; 0 is stored as null, meaning no
				// lower bound.
				fromPriceVal -= fromPriceVal % increment;
				if (fromPriceVal == 0) // Is at the bottom of the slider.
					listingSearchCriteria.Criteria.PriceFrom = null;
				else
					listingSearchCriteria.Criteria.PriceFrom = (double) fromPriceVal;

				int toPriceVal = toPriceSeekBar.getProgress();
				toPriceVal -= toPriceVal % increment;
				// Top of the slider is stored as null, meaning no upper bound; for example rental
				// progress 49,600 rounds to 49,000 and is saved as 49000.0.
				if (toPriceVal == maxPrice) // Is at the top of the slider.
					listingSearchCriteria.Criteria.PriceTo = null;
				else
					listingSearchCriteria.Criteria.PriceTo = (double) toPriceVal;

				int minBathroomsVal = minBathroomsSeekBar.getProgress();
				// Zero means no minimum; otherwise progress becomes half bathrooms, for example 3
				// gives 1.5.
				if (minBathroomsVal == 0)
					listingSearchCriteria.Criteria.Bathrooms = null;
				else
					listingSearchCriteria.Criteria.Bathrooms = minBathroomsVal * 0.5D;

				int minBedroomsVal = minBedroomsSeekBar.getProgress();
				if (minBedroomsVal == 0)
					listingSearchCriteria.Criteria.Bedrooms = null;
				else
					listingSearchCriteria.Criteria.Bedrooms = (long) minBedroomsVal;

				String selection = (String) propertyCategory.getSelectedItem();
				if (getListingType() == ListingType.Rental) {
					// "All" looks up null and clears the category list; any other label replaces
					// it with a new list holding just that category.
					if (stringToRentPropertyCategories.get(selection) == null) {
						listingSearchCriteria.Criteria.RentPropertyCategories = null;
					} else {
						listingSearchCriteria.Criteria.RentPropertyCategories = new ArrayList<RentPropertyCategory>();
						listingSearchCriteria.Criteria.RentPropertyCategories.add(stringToRentPropertyCategories.get(selection));
					}
				} else {
					if (stringToBuyPropertyCategories.get(selection) == null) {
						listingSearchCriteria.Criteria.BuyPropertyCategories = null;
					} else {
						listingSearchCriteria.Criteria.BuyPropertyCategories = new ArrayList<BuyPropertyCategory>();
						listingSearchCriteria.Criteria.BuyPropertyCategories.add(stringToBuyPropertyCategories.get(selection));
					}
				}

				// Logs the first buy category, or "(empty)" when the list is null or empty.
				ErrorLog.info("saving setting.. buy prop cat: %s",
						Helpers.isEmptyList(listingSearchCriteria.Criteria.BuyPropertyCategories)
						? "(empty)" : listingSearchCriteria.Criteria.BuyPropertyCategories.iterator().next());
				settings.setListingSearchCriteria(getListingType(), listingSearchCriteria);
				criteriaChanged();
			}
		});
		// Cancel is tracked but saves nothing; the loaded criteria object is only modified inside
		// the Apply handler.
		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int buttonId) {
				track("Filter Dialog", "Filter Dialog Cancel", source);
			}
		});

		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Labels compared with the entries of the sort_field and sort_order string arrays and with the
	 * spinner selections; any mismatch makes getIndex throw, or sends an unrecognised field to the
	 * null order on Apply.
	 */
	private static class FieldValues {
		static class Field {
			public static final String DEFAULT = "Default";
			public static final String AGE = "Age";
			public static final String PRICE = "Price";
			public static final String BEDS = "Beds";
			public static final String SIZE = "Size";
			public static final String PROPERTY_TYPE = "Property Type";
			public static final String PHOTOS = "Photos";
		}

		static class Order {
			public static final String ASCENDING = "Ascending";
			public static final String DESCENDING = "Descending";
		}
	}
}
