/*
 * Full-screen photo gallery that pages through a list of image URLs, numbered from one, using two
 * zoomable views that trade places on each move. The caller's URLs and starting number arrive as
 * intent extras and are kept in an ImageState, which is serialized into the saved-instance bundle
 * and read back on recreation. Each move loads the new image into the hidden view, slides it in,
 * and swaps the two references so imageViewA is always the one on screen. It then warms the cache
 * for the next image in that direction. The page label, arrow visibility and expand/collapse mode
 * are refreshed after every number change.
 */
package com.cybebex.property24.activities.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybebex.property24.Constants;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.Settings.ImageExpandCollapse;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.views.TouchImageView;
import com.cybebex.property24.views.TouchImageView.Sweep;
import com.cybebex.xml.Serializer;
import com.cybebex.xml.SerializerException;

import java.util.ArrayList;
import java.util.HashMap;

public class Image extends BaseActivity {

	/**
	 * The starting number counts from one; the varargs URLs become a string-array extra that
	 * onCreate reads back.
	 */
	public static void start(Activity a, int imageNumber, String... urls) {
		Intent intent = new Intent(a.getApplicationContext(), Image.class);
		intent.putExtra("Urls", urls);
		intent.putExtra("ImageNumber", imageNumber);
		a.startActivity(intent);
	}

	/**
	 * imageViewA is the view on screen and imageViewB the one loaded off-screen; reverseImages
	 * swaps them after each slide.
	 */
	TouchImageView imageViewA, imageViewB;
	ImageView expandCollapse;
	ImageView left, right;
	TextView page;
	View leftContainer, rightContainer;
	ImageState state;
	/**
	 * Mirrors state.imageNumber; setImageNumber writes both together.
	 */
	int imageNumber = 1;
	/**
	 * Last URL requested for each view, so a pending load into that view can be cancelled before
	 * the view is reused for another image.
	 */
	HashMap<ImageView, String> currentUrls = new HashMap<ImageView, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_image);

		imageViewA = (TouchImageView) findViewById(R.id.imageViewA);
		imageViewB = (TouchImageView) findViewById(R.id.imageViewB);
		imageViewB.setVisibility(View.INVISIBLE);

		expandCollapse = (ImageView) findViewById(R.id.expand_collapse);
		expandCollapse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Helpers.giveHapticFeedback(view);
				Settings settings = new Settings(getBaseContext());
				// The mode is a persisted setting, so the choice carries over to later galleries.
				if (settings.getImageExpandCollapse() == ImageExpandCollapse.COLLAPSE) {
					settings.setImageExpandCollapse(ImageExpandCollapse.EXPAND);
				} else {
					settings.setImageExpandCollapse(ImageExpandCollapse.COLLAPSE);
				}
				track("Gallery", "Expand",
						settings.getImageExpandCollapse() == ImageExpandCollapse.COLLAPSE ? "Expand" : "Collapse");
				updateExpandCollapse();
			}
		});

		Sweep sweepForward = new Sweep() {
			@Override
			public void sweep() {
				// Haptics and tracking happen only when the swipe really moved, not at either end
				// of the list.
				if (advanceForward()) {
					Helpers.giveHapticFeedback(imageViewA);
					track("Gallery", "Gallery Swipe", "Gesture");
				}
			}
		};

		imageViewA.setSweepForward(sweepForward);
		imageViewB.setSweepForward(sweepForward);

		Sweep sweepBack = new Sweep() {
			@Override
			public void sweep() {
				if (advanceBack()) {
					Helpers.giveHapticFeedback(imageViewA);
					track("Gallery", "Gallery Swipe", "Gesture");
				}
			}
		};

		imageViewA.setSweepBack(sweepBack);
		imageViewB.setSweepBack(sweepBack);

		leftContainer = findViewById(R.id.left_container);
		rightContainer = findViewById(R.id.right_container);

		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);
		page = (TextView) findViewById(R.id.page);

		OnClickListener rightOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				Helpers.giveHapticFeedback(view);
				// Button taps are tracked before the move is tried, so a refused move is still
				// counted.
				track("Gallery", "Gallery Swipe", "Button");
				advanceForward();
			}
		};
		right.setOnClickListener(rightOnClickListener);
		rightContainer.setOnClickListener(rightOnClickListener);

		OnClickListener leftOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				Helpers.giveHapticFeedback(view);
				track("Gallery", "Gallery Swipe", "Button");
				advanceBack();
			}
		};
		left.setOnClickListener(leftOnClickListener);
		leftContainer.setOnClickListener(leftOnClickListener);

		ArrayList<String> urls = new ArrayList<String>();
		String[] urlsArray = getIntent().getStringArrayExtra("Urls");
		// This local shadows the field and only seeds a fresh state below.
		int imageNumber = getIntent().getIntExtra("ImageNumber", 1);

		if (urlsArray != null) {
			for (String url : urlsArray) {
				urls.add(url);
			}
		}

		// state management
		if (savedInstanceState != null) {
			try {
				state = Serializer.deserialize(ImageState.class, savedInstanceState.getByteArray(Constants.State.KEY),
						Constants.State.COMPRESSION);
			} catch (SerializerException se) {
				// A saved state that cannot be read is rethrown unchecked rather than ignored.
				throw new RuntimeException(se);
			}
			// A restored state without URLs is dropped so the intent's list is used instead.
			if (state != null && state.urls == null) {
				state = null;
			}
		}
		if (state == null) {
			state = new ImageState();
			state.urls = urls;
			state.imageNumber = imageNumber;
		}
		// The restored or initial number goes into the visible view, and both neighbours are
		// preloaded; out-of-range ones such as 0 or count+1 do nothing because getImageUrl returns
		// null.
		setImageNumber(state.imageNumber, imageViewA);
		preLoad(state.imageNumber + 1);
		preLoad(state.imageNumber - 1);
	}

	private boolean advanceBack() {
		// Image 1 is the first, so there is nothing before it and nothing moves.
		if (imageNumber <= 1) {
			return false;
		}
		setImageNumber(imageNumber - 1, imageViewB);
		// After loading the hidden view, slide it in and swap so imageViewA names the view now on
		// screen; the preload uses the updated number, so going back from 4 warms image 2.
		Helpers.slideRight(imageViewA, imageViewB, 150);
		reverseImages();
		preLoad(imageNumber - 1);
		return true;
	}

	private boolean advanceForward() {
		// With 3 URLs and image 3 shown, this returns false and nothing moves.
		if (imageNumber == state.urls.size()) {
			return false;
		}
		setImageNumber(imageNumber + 1, imageViewB);
		Helpers.slideLeft(imageViewA, imageViewB, 150);
		reverseImages();
		preLoad(imageNumber + 1);
		return true;
	}

	/**
	 * Posting to the visible view's queue defers the cache fill until the current UI work, such as
	 * the slide just started, has run.
	 */
	private void preLoad(final int imageNumber) {
		imageViewA.post(new Runnable() {
			@Override
			public void run() {
				String url = getImageUrl(imageNumber);
				if (url != null) {
					lazyLoadCache(url, ImageSize.LARGE);
				}
			}
		});
	}

	void reverseImages() {
		TouchImageView tmp = imageViewA;
		imageViewA = imageViewB;
		imageViewB = tmp;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			outState.putByteArray(Constants.State.KEY, Serializer.serialize(ImageState.class, state, Constants.State.COMPRESSION));
		} catch (SerializerException se) {
			throw new RuntimeException(se);
		}
	}

	private String getImageUrl(int imageNumber) {
		// Maps the one-based number to a list index; 0, negatives and numbers past the end give
		// null, so with 3 URLs, 3 gives index 2 and 4 gives null.
		return state != null && state.urls != null && imageNumber <= state.urls.size() && imageNumber > 0 ? state.urls
				.get(imageNumber - 1) : null;
	}

	public void setImageNumber(int imageNumber, ImageView imageView) {
		// Both copies are updated first so updateControls and onSaveInstanceState see the new
		// number.
		state.imageNumber = imageNumber;
		this.imageNumber = imageNumber;
		String url = getImageUrl(imageNumber);
		if (url != null) {
			String currentUrl = currentUrls.get(imageView);
			if (currentUrl != null) {
				// An earlier request for this view is cancelled before the new one is queued at
				// high priority.
				cancelLazyLoadImage(createLazyLoadImage(imageView), currentUrl);
			}
			currentUrls.put(imageView, url);
			lazyLoadImage(createLazyLoadImage(imageView), url, ImageSize.LARGE, null, LazyLoadPriority.HIGH);
		}
		updateControls();
	}

	private LazyLoadImage createLazyLoadImage(final ImageView imageView) {
		// Both the temporary and the final bitmap simply replace the view's image; the immediate
		// flag is not used.
		return new LazyLoadImage() {
			@Override
			public void setTemporaryImage(Bitmap b) {
				imageView.setImageBitmap(b);
			}

			@Override
			public void setFinalImage(Bitmap b, boolean immediate) {
				imageView.setImageBitmap(b);
			}

			@Override
			public View getView() {
				return imageView;
			}
		};
	}

	/**
	 * Shows the number in the view currently on screen, without a slide.
	 */
	public void setImageNumber(int imageNumber) {
		setImageNumber(imageNumber, imageViewA);
	}

	private int getImageCount() {
		return state != null && state.urls != null ? state.urls.size() : 0;
	}

	private void updateControls() {
		// For image 2 of 3 the label reads "2 of 3" and both arrow areas show; image 1 hides the
		// left one, image 3 the right one.
		page.setText(String.format("%d of %d", imageNumber, getImageCount()));
		leftContainer.setVisibility(imageNumber > 1 ? View.VISIBLE : View.GONE);
		rightContainer.setVisibility(imageNumber >= getImageCount() ? View.GONE : View.VISIBLE);
		updateExpandCollapse();
	}

	/**
	 * Re-reads the setting on each call; both views get the mode so the hidden one is already set
	 * when it slides in.
	 */
	private void updateExpandCollapse() {
		Settings settings = new Settings(getBaseContext());
		ImageExpandCollapse imageExpandCollapse = settings.getImageExpandCollapse();
		if (imageExpandCollapse == ImageExpandCollapse.COLLAPSE) {
			expandCollapse.setImageResource(R.drawable.collapse);
		} else {
			expandCollapse.setImageResource(R.drawable.expand);
		}
		imageViewA.setImageExpandCollapse(imageExpandCollapse);
		imageViewB.setImageExpandCollapse(imageExpandCollapse);
	}
}
