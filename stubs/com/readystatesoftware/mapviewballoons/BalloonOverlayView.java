// Stand-in for the map balloons library (com.readystatesoftware.mapviewballoons, not served by
// any registry here): the balloon shown over a tapped item. setupView builds its content once;
// setBalloonData fills it for each item and says whether to show it. bottomOffset pixels are kept
// free below the content so the balloon stands above the item's marker.
package com.readystatesoftware.mapviewballoons;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;

public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

	private TextView title;

	public BalloonOverlayView(Context context, int bottomOffset) {
		super(context);
		setPadding(0, 0, 0, bottomOffset);
		setupView(context, this);
	}

	/**
	 * By default the balloon holds the item's title.
	 */
	protected void setupView(Context context, ViewGroup parent) {
		title = new TextView(context);
		parent.addView(title);
	}

	protected boolean setBalloonData(Item item, ViewGroup parent) {
		title.setText(item.getTitle());
		return true;
	}

	boolean setData(Item item) {
		return setBalloonData(item, this);
	}
}
