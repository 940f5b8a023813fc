/*
 * Shows one listing's location on a Google map with a marker at the listing point, the user's
 * location, and a button that switches between satellite and street imagery, stored in app
 * settings. onCreate restores a MapState from the saved bundle or builds one from the intent
 * extras, then centres and zooms the map and fetches the listing photo. Once the photo arrives,
 * createIcon frames it and drawOverlays rebuilds the overlays with it as the marker. Tapping the
 * marker flips between the photo and a house pin. The current zoom and centre are written back
 * into the state when the activity saves.
 */
package com.cybebex.property24.activities.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.cybebex.android.App;
import com.cybebex.property24.Constants;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.searchservice.GeoLatLong;
import com.cybebex.xml.Serializer;
import com.cybebex.xml.SerializerException;

import java.util.List;

public class Map extends BaseActivity {

	/**
	 * Price and coordinates travel as double extras; this entry animation is paired with the exit
	 * one in onBackPressed.
	 */
	public static void start(Activity activity, double latitude, double longitude, double price, String description,
			String imageUrl) {
		Intent intent = new Intent(activity.getApplicationContext(), Map.class);
		intent.putExtra("Latitude", latitude);
		intent.putExtra("Longitude", longitude);
		intent.putExtra("Description", description);
		intent.putExtra("Price", price);
		intent.putExtra("ImageUrl", imageUrl);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_linger);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_linger, R.anim.slide_out_up);
	}

	MapView mapView;
	MyLocationOverlay myLocationOverlay;
	Bitmap pin;
	Bitmap icon;
	MapState state;
	ImageView imagery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_map);

		imagery = (ImageView) findViewById(R.id.imagery);
		imagery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Helpers.giveHapticFeedback(mapView);
				Settings settings = new Settings(Map.this);
				// Imagery is kept in settings, not in MapState, so the choice applies to every map
				// opened later.
				settings.setImagery(!settings.getImagery());
				track("Map", "Map Type", settings.getImagery() ? "Satelite" : "StreetView");
				updateImageryState();
			}
		});

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setStreetView(true);

		Intent intent = getIntent();
		// Missing extras default to 0, which puts the point at 0,0.
		double latitude = intent.getDoubleExtra("Latitude", 0);
		double longitude = intent.getDoubleExtra("Longitude", 0);
		String description = intent.getStringExtra("Description");
		double price = intent.getDoubleExtra("Price", 0);
		String imageUrl = intent.getStringExtra("ImageUrl");

		if (savedInstanceState != null) {
			try {
				state = Serializer.deserialize(MapState.class, savedInstanceState.getByteArray(Constants.State.KEY),
						Constants.State.COMPRESSION);
			} catch (SerializerException se) {
				throw new RuntimeException(se);
			}
		}

		// A fresh state starts at zoom 18 with no centre, so initMapsState centres on the listing
		// point.
		if (state == null) {
			state = new MapState();
			state.latLong = new GeoLatLong();
			state.latLong.Latitude = latitude;
			state.latLong.Longitude = longitude;
			state.description = description;
			state.zoomLevel = 18;
			state.price = price;
			state.imagery = false;
		}

		initMapsState();
		updateImageryState();
		// The marker starts as the house pin and switches to the framed photo once the image has
		// loaded.
		lazyLoadCache(imageUrl, ImageSize.LARGE, new LazyLoadComplete() {
			@Override
			public void complete(Bitmap b) {
				icon = createIcon(Map.this, b);
				drawOverlays();
			}
		});
	}

	private static Bitmap createIcon(Context context, Bitmap image) {
		Bitmap overlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_overlay);
		Bitmap result = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), overlay.getConfig());
		Canvas canvas = new Canvas(result);
		// The photo is scaled into a fixed 500 by 363 pixel window of the frame (x 50 to 550, y
		// 187 to 550), then the frame bitmap is drawn over it at full size so its border covers
		// the photo's edges.
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(50, 187, 550, 550), null);
		canvas.drawBitmap(overlay, new Rect(0, 0, overlay.getWidth(), overlay.getHeight()),
				new Rect(0, 0, overlay.getWidth(), overlay.getHeight()), null);
		// Scales to the width Helpers.getPx gives for 200, with height kept in proportion; a 600
		// by 800 frame at a 400 px width gives (int)(400 * 800 / 600.0) = 533.
		int width = Helpers.getPx(context, 200);
		return Helpers.resize(result, width, (int) (width * ((double) result.getHeight() / result
				.getWidth()))).bitmap;
	}

	protected void updateImageryState() {
		Settings settings = new Settings(this);
		boolean imagery = settings.getImagery();
		mapView.setSatellite(imagery);
		// The button shows the mode a tap would switch to: the street icon while satellite is on.
		if (imagery) {
			this.imagery.setImageResource(R.drawable.street);
		} else {
			this.imagery.setImageResource(R.drawable.sattelite);
		}
	}

	private void initMapsState() {
		MapController mapController = mapView.getController();
		// After recreation the saved centre wins, so a panned map stays where the user left it.
		mapController.setCenter(Helpers.toGeoPoint(state.centre == null ? state.latLong : state.centre));
		mapController.setZoom(state.zoomLevel);
		mapView.postInvalidate();
		drawOverlays();
	}

	/**
	 * Flipped by marker taps; when true, the house pin replaces the photo.
	 */
	Boolean showPin = false;

	/**
	 * Holds exactly one item: size is fixed at 1 and createItem returns the same item for any
	 * index.
	 */
	class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

		OverlayItem overlayItem;

		public MyItemizedOverlay(Drawable defaultMarker, GeoPoint geoPoint, double price, String description) {
			// boundCenterBottom anchors the marker's bottom centre on the point, so the pin's tip
			// marks the listing.
			super(boundCenterBottom(defaultMarker));
			// The title is the price as text, so 950000 becomes "950000.0".
			overlayItem = new OverlayItem(geoPoint, Double.valueOf(price).toString(), description);
			// populate must run after the item exists, since it asks createItem for each item.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return overlayItem;
		}

		@Override
		public int size() {
			return 1;
		}

		@Override
		protected boolean onTap(int index) {
			Helpers.giveHapticFeedback(mapView);
			// Each tap flips the marker and redraws everything, because the marker image is fixed
			// when the overlay is built.
			showPin = !showPin;
			drawOverlays();
			return true;
		}
	}

	private void drawOverlays() {
		List<Overlay> mapOverlays = mapView.getOverlays();
		// Clearing first keeps repeated calls from stacking duplicate overlays. The location
		// overlay is made once, so the one that onResume enabled and onPause disables stays on.
		mapOverlays.clear();
		if (myLocationOverlay == null)myLocationOverlay = new MyLocationOverlay(this, mapView);
		mapOverlays.add(myLocationOverlay);
		// The listing's photo shows once it has arrived, until a tap on it asks for the pin.
		MyItemizedOverlay myItemizedOverlay = new MyItemizedOverlay(showPin || icon == null ? App.img(R.drawable.pin_house) : new BitmapDrawable(getResources(), icon),
				Helpers.toGeoPoint(state.latLong), state.price, state.description);
		mapOverlays.add(myItemizedOverlay);
		mapView.postInvalidate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The location overlay already exists here, since onCreate reaches drawOverlays through
		// initMapsState.
		myLocationOverlay.enableMyLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		myLocationOverlay.disableMyLocation();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The live zoom and centre are copied in before serializing so a recreated map keeps the
		// user's view.
		state.zoomLevel = mapView.getZoomLevel();
		state.centre = Helpers.toGeoLatLong(mapView.getMapCenter());
		try {
			outState.putByteArray(Constants.State.KEY, Serializer.serialize(MapState.class, state, Constants.State.COMPRESSION));
		} catch (SerializerException se) {
			throw new RuntimeException(se);
		}
	}

}
