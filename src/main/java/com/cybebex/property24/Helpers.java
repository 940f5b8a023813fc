/*
 * Static helpers for an Android listing app. They compare location fixes, run fade and slide
 * animations on views, and format prices, rooms, property types, rental terms and byte counts.
 * They also convert between degrees and micro-degree integers, resize and grey bitmaps, build
 * e-mail intents, copy files, wrap a window's callback, encrypt strings and fetch HTTP bodies.
 * There is no mutable state; the only shared data are constants such as the two-minute location
 * window, the byte-unit table and the cipher password and charset. encrypt and decrypt must run on
 * the same device, because both salt the cipher with that device's ANDROID_ID.
 */
package com.cybebex.property24;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.cybebex.android.App;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.searchservice.BuyPropertyCategory;
import com.cybebex.property24.searchservice.GeoLatLong;
import com.cybebex.property24.searchservice.ListingSummary;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.searchservice.RentPropertyCategory;
import com.cybebex.property24.searchservice.RentalTermType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class Helpers {

	/**
	 * 120 000 ms. In isBetterLocation a fix more than this much newer always wins, and one more
	 * than this much older always loses.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Removes the suffix at most once, and only when input really ends with it. For example
     * "photo.jpg" with ".jpg" gives "photo", while "photo.png" is returned unchanged. A null input
     * or suffix returns input as is.
     */
    public static String trimRight(String input, String suffix) {
		if (input != null && suffix != null && input.length() >= suffix.length() && input.endsWith(suffix)) {
			return input.substring(0, input.length() - suffix.length());
		}
		return input;
	}

	/** Determines whether one Location reading is better than the current Location fix
	  * @param location  The new Location that you want to evaluate
	  * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	  */
	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		// Every branch below assigns result. A null new fix is never better, and any non-null fix
		// beats a null current fix. A fix at exactly the same latitude and longitude as the
		// current one is rejected whatever its age or accuracy.
		boolean result = true;
		if (location == null) {
			result = false;
		} else if (currentBestLocation == null) {
			result = (location != currentBestLocation);
		} else if (currentBestLocation.getLatitude() == location.getLatitude() && currentBestLocation.getLongitude() == location.getLongitude()) {
			result = false;
		} else {
		    // Check whether the new location fix is newer or older
		    long timeDelta = location.getTime() - currentBestLocation.getTime();
		    // Example: a new fix taken 3 minutes after the current one has timeDelta 180 000,
		    // which is above 120 000, so it is accepted without looking at accuracy.
		    boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		    boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		    boolean isNewer = timeDelta > 0;
	
		    // If it's been more than two minutes since the current location, use the new location
		    if (isSignificantlyNewer) {
		        result = true;
		    // If the new location is more than two minutes older, it must be worse
		    } else if (isSignificantlyOlder) {
		        result = false;
		    } else {
			    // Check whether the new location fix is more or less accurate
			    int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			    boolean isLessAccurate = accuracyDelta > 0;
			    boolean isMoreAccurate = accuracyDelta < 0;
			    // Example: new accuracy 250 and old 30 give a delta of 220, which is above 200.
			    // Such a fix is rejected even when it is newer and from the same provider.
			    boolean isSignificantlyLessAccurate = accuracyDelta > 200;
			
			    // Check if the old and new location are from the same provider
			    boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());
			
			    // Determine location quality using a combination of timeliness and accuracy
			    if (isMoreAccurate) {
			        result = true;
			    } else if (isNewer && !isLessAccurate) {
			        result = true;
			    } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			        result = true;
			    } else {
			    	result = false;
			    }
		    }
		}
		return result;
	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
	    // Two null providers count as the same provider.
	    if (provider1 == null) {
	      return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}
	
	/**
	 * Positive when now is after then. A negative value means then lies in the future.
	 */
	public static long millisecondsBetween(Date then, Date now) {
		Calendar d1 = Calendar.getInstance();
		d1.setTime(then);
		Calendar d2 = Calendar.getInstance();
		d2.setTime(now);
		
		return d2.getTimeInMillis() - d1.getTimeInMillis();
	}
	
	/**
	 * Lower-cases the text, strips "p24", turns hyphens into spaces and trims, so "P24-12345"
	 * becomes "12345" and then 12345. A hyphen between digits, as in "123-45", leaves an inner
	 * space, and parseLong then throws NumberFormatException.
	 */
	public static long getListingNumber(String listingNumber) {
		return Long.parseLong(listingNumber.toLowerCase().replace("p24", "").replace('-', ' ').trim());
	}
	
	/**
	 * FLAG_IGNORE_VIEW_SETTING makes the feedback happen even when haptic feedback is disabled on
	 * the view itself.
	 */
	public static void giveHapticFeedback(final View view) {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
	}

    /**
     * Handle returned by fadeIn and fadeOut; cancel() stops the animation set it wraps.
     */
    public interface Cancelable {
        public void cancel();
    }

    /**
     * Callback invoked from an animation's onAnimationEnd once the transition has finished.
     */
    public interface OnAnimationComplete {
        public void complete();
    }

	public static Cancelable fadeIn(final View view, final int duration) {
        return fadeIn(view, duration, null);
	}

	/**
	 * The view is made VISIBLE first so that the 0-to-1 alpha ramp can be seen. The set is
	 * attached with setAnimation, so it plays when the view is next drawn, and the optional
	 * callback runs from onAnimationEnd.
	 */
	public static Cancelable fadeIn(final View view, final int duration, final OnAnimationComplete complete) {
	    view.setVisibility(View.VISIBLE); // Just to ensure the views visibility
	    final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
	    animation.setInterpolator(new AccelerateInterpolator());
	    animation.setDuration(duration);

	    // With false, each child animation keeps its own interpolator instead of sharing the
	    // set's.
	    final AnimationSet animationSet = new AnimationSet(false);
	    animationSet.addAnimation(animation);

	    animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
	
			@Override
			public void onAnimationEnd(Animation animation) {
				if (complete != null) {
					complete.complete();
				}
			}
	    });

	    view.setAnimation(animationSet);

        return new Cancelable() {
            @Override
            public void cancel() {
                animationSet.cancel();
            }
        };
	}

    public static Cancelable fadeOut(final View view, final int duration) {
        return fadeOut(view, duration, null);
    }

	/**
	 * Same set-up as fadeIn but from alpha 1 to 0. At the end the view becomes INVISIBLE, which
	 * keeps its layout space, before the optional callback runs.
	 */
	public static Cancelable fadeOut(final View view, final int duration, final OnAnimationComplete complete) {
	    view.setVisibility(View.VISIBLE); // Just to ensure the views visibility
	    final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
	    animation.setInterpolator(new AccelerateInterpolator());
	    animation.setDuration(duration);

	    final AnimationSet animationSet = new AnimationSet(false);
	    animationSet.addAnimation(animation);

	    animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
	
			@Override
			public void onAnimationRepeat(Animation animation) {}
	
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);

				if (complete != null) {
					complete.complete();
				}
			}
	    });

	    view.setAnimation(animationSet);

        return new Cancelable() {
            @Override
            public void cancel() {
                animationSet.cancel();
            }
        };
	}

	public static void fade(final View out, final View in, int duration) {
		fade(out, in, duration, null);
	}

	/**
	 * Cross-fade. The out view fades over the first 60% of duration, and the in view starts at 40%
	 * and also lasts 60%. Example: with duration 500, out runs from 0 to 300 ms and in from 200 to
	 * 500 ms, overlapping by 100 ms. The callback fires when the in view finishes.
	 */
	public static void fade(final View out, final View in, int duration, final OnAnimationComplete complete) {
	
		//Display the next screen
	    in.setVisibility(View.VISIBLE);
	    out.setVisibility(View.VISIBLE);
	    
	    //Set up the fade-out
	    Animation animation = new AlphaAnimation(1.0f, 0.0f);
	    animation.setInterpolator(new AccelerateInterpolator());
	    animation.setDuration((int)(duration * 0.6));
	    
	    AnimationSet animationSet = new AnimationSet(false);
	    animationSet.addAnimation(animation);
	
	    animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation outAnimation) {}
			@Override
			public void onAnimationRepeat(Animation outAnimation) {}
			
			@Override
			public void onAnimationEnd(Animation outAnimation) {
				// GONE rather than INVISIBLE, so the outgoing view stops taking layout space once
				// it has faded.
				out.setVisibility(View.GONE);
			}
	    });
	    
	    out.setAnimation(animationSet);
	
	    //Set up the fade-in.
	    Animation animation2 = new AlphaAnimation(0.0f, 1.0f);
	    animation2.setInterpolator(new DecelerateInterpolator());
	    animation2.setStartOffset((int)(duration * 0.4));
	    animation2.setDuration((int)(duration * 0.6));
	    
	    AnimationSet animationSet2 = new AnimationSet(false);
	    animationSet2.addAnimation(animation2);
	    animationSet2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation inAnimation) {
				in.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation inAnimation) {}
			@Override
			public void onAnimationEnd(Animation inAnimation) {
				if (complete != null) {
					complete.complete();
				}
			}
	    });
	    
	    in.setAnimation(animationSet2);
	}

	/** 
	 * Animates two views, from left to right, like a viewflipper does.
	 * @param out The view to slide out to the right.
	 * @param in The view it slide in from the left.
	 * @param duration The duration of the transition
	 */
	public static void slideRight(View out, View in, int duration) {
		// Passes a null callback, so nothing is notified when the slide ends.
		slideRight(out, in, duration, null);
	}
	
	/**
	 * Both distances come from in.getWidth(), so a view that has not been laid out yet (width 0)
	 * does not move at all. out travels from 0 to +width and in from -width to 0, both over the
	 * full duration. The callback fires when the in view's animation ends.
	 */
	public static void slideRight(final View out, final View in, int duration, final OnAnimationComplete complete) {
	
		//Display the next screen
	    in.setVisibility(View.VISIBLE);
	    out.setVisibility(View.VISIBLE);
	    
	    //Set up the slide-out
	    Animation animation = new TranslateAnimation(0, in.getWidth(), 0, 0);
	    animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    animation.setDuration(duration);
	    
	    AnimationSet animationSet = new AnimationSet(false);
	    animationSet.addAnimation(animation);
	
	    animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation outAnimation) {}
			@Override
			public void onAnimationRepeat(Animation outAnimation) {}
			
			@Override
			public void onAnimationEnd(Animation outAnimation) {
				out.setVisibility(View.GONE);
			}
	    });
	    
	    out.setAnimation(animationSet);
	
	    //Set up the slide-in.
	    Animation animation2 = new TranslateAnimation(-in.getWidth(), 0, 0, 0);
	    animation2.setInterpolator(new AccelerateDecelerateInterpolator());
	    animation2.setDuration(duration);
	    
	    AnimationSet animationSet2 = new AnimationSet(false);
	    animationSet2.addAnimation(animation2);
	    animationSet2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation inAnimation) {
				in.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation inAnimation) {}
			@Override
			public void onAnimationEnd(Animation inAnimation) {
				if (complete != null) {
					complete.complete();
				}
			}
	    });
	    
	    in.setAnimation(animationSet2);
	}
	
	/**
	 * Animates two views, from right to left, like a viewflipper does.
	 * @param out The view to slide out to the left.
	 * @param in The view it slide in from the right.
	 * @param duration The duration of the transition
	 */
	public static void slideLeft(View out, View in, int duration) {
		// Passes a null callback, so nothing is notified when the slide ends.
		slideLeft(out, in, duration, null);
	}
	
	/**
	 * Mirror of slideRight: out travels from 0 to -width and in from +width to 0, with width again
	 * taken from the incoming view.
	 */
	public static void slideLeft(final View out, final View in, int duration, final OnAnimationComplete complete) {
	
		//Display the next screen
	    in.setVisibility(View.VISIBLE);
	    out.setVisibility(View.VISIBLE);
	    
	    //Set up the slide-out
	    Animation animation = new TranslateAnimation(0, -in.getWidth(), 0, 0);
	    animation.setInterpolator(new AccelerateDecelerateInterpolator());
	    animation.setDuration(duration);
	    
	    AnimationSet animationSet = new AnimationSet(false);
	    animationSet.addAnimation(animation);
	
	    animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation outAnimation) {}
			@Override
			public void onAnimationRepeat(Animation outAnimation) {}
			
			@Override
			public void onAnimationEnd(Animation outAnimation) {
				out.setVisibility(View.GONE);
			}
	    });
	    
	    out.setAnimation(animationSet);
	
	    //Set up the slide-in.
	    Animation animation2 = new TranslateAnimation(in.getWidth(), 0, 0, 0);
	    animation2.setInterpolator(new AccelerateDecelerateInterpolator());
	    animation2.setDuration(duration);
	    
	    AnimationSet animationSet2 = new AnimationSet(false);
	    animationSet2.addAnimation(animation2);
	    animationSet2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation inAnimation) {
				in.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation inAnimation) {}
			@Override
			public void onAnimationEnd(Animation inAnimation) {
				if (complete != null) {
					complete.complete();
				}
			}
	    });
	    
	    in.setAnimation(animationSet2);
	}
	
	/**
	 * Ends the whole process with exit status 0, so no further activity lifecycle callbacks run.
	 */
	public static void terminate() {
		System.runFinalizersOnExit(false);
		System.exit(0);
	}

	/**
	 * A non-null listing type with a price of 0 or below gives the POA text. A null type always
	 * formats the number, even when it is zero or negative. The pattern uses a space as grouping
	 * separator and no decimals, so 1500000 gives "R1 500 000".
	 */
	public static String toCurrency(double price, ListingType saleOrRent) {
		DecimalFormat df;
		String fixString = "";
		
		if (saleOrRent != null && price <= 0) {
			fixString = POA;
		} else {
			DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
			otherSymbols.setGroupingSeparator(' ');
			df = new DecimalFormat("R###,###",otherSymbols);
			
			fixString = df.format(price);
		}
		
		return fixString;
	}

	/**
	 * rentOrSell must not be null, because switching on a null enum throws NullPointerException. A
	 * null category gives "Unclassified". Any listing type other than Sale or Rental, or any
	 * category not listed in the inner switch, leaves the result null.
	 */
	public static String toPropertyType(ListingType rentOrSell, BuyPropertyCategory categoryOfProperty, RentPropertyCategory categoryOfPropertyRent) {
		String propertyType = null;
		switch (rentOrSell) {
			case Sale:
				if (categoryOfProperty == null) {
					propertyType = "Unclassified";
				} else {
					switch (categoryOfProperty) {
					case ApartmentOrFlat:
						propertyType = "Apartment";
						break;
					case Commercial:
						propertyType = "Commercial";
						break;
					case Farm:
						propertyType = "Farm";
						break;
					case House:
						propertyType = "House";
						break;
					case VacantLandOrPlot:
						propertyType = "Vacant Land";
						break;
					case Industrial:
						propertyType = "Industrial";
						break;
					case Townhouse:
						propertyType = "Townhouse";
						break;
					}
				}
				
				break;
			case Rental:
				if (categoryOfPropertyRent == null) {
					propertyType = "Unclassified";
				} else {
					switch (categoryOfPropertyRent) {
					case ApartmentOrFlat:
						propertyType = "Apartment";
						break;
					case Commercial:
						propertyType = "Commercial";
						break;
					case House:
						propertyType = "House";
						break;
					case Farm:
						propertyType = "Farm";
						break;
					case Industrial:
						propertyType = "Industrial";
						break;
					case Townhouse:
						propertyType = "Townhouse";
						break;
					case VacantLandOrPlot:
						propertyType = "Vacant Land";
						break;
					}
				}
				
				break;
		}
		return propertyType;
	}

    /**
     * Only halves are kept: a fractional part above 0.4 adds ".5", so 2.3 gives "2" and both 2.5
     * and 2.9 give "2.5". It never rounds up to the next whole number.
     */
    public static String toRooms(float value) {
        int wholevalue = (int)value;
        String retval = Integer.valueOf(wholevalue).toString();

        if ((value - wholevalue) > 0.4)
            retval += ".5";

        return retval;
    }

	public static com.google.android.maps.GeoPoint toGeoPoint(GeoLatLong geoPoint) {
		return toGeoPoint(geoPoint.Latitude, geoPoint.Longitude);
	}
	
	/**
	 * Scales degrees to micro-degrees, truncating toward zero; -33.92491 becomes -33924910.
	 */
	public static com.google.android.maps.GeoPoint toGeoPoint(double latitude, double longitude) {
		return new com.google.android.maps.GeoPoint((int)(latitude * 1e6), (int)(longitude * 1e6));
	}
	
	/**
	 * Inverse of toGeoPoint: the micro-degree ints are divided by 1e6 as doubles, so precision is
	 * limited to six decimals.
	 */
	public static GeoLatLong toGeoLatLong(com.google.android.maps.GeoPoint mapCenter) {
		GeoLatLong result = new GeoLatLong();
		
		result.Latitude = mapCenter.getLatitudeE6() / 1e6;
		result.Longitude = mapCenter.getLongitudeE6() / 1e6;
		
		return result;
	}

	/**
	 * Badge priority is repossessed, then auction, then on show. Returns whether a badge was set;
	 * otherwise the image is cleared to transparent and false is returned.
	 */
	public static boolean loadOverlay(ListingSummary listing, ImageView overlay) {
		if (listing.Repossessed) {
			overlay.setImageResource(R.drawable.repossessed);
		} else if (listing.Auction) {
			overlay.setImageResource(R.drawable.auction);
		} else if (listing.OnShow) {
			overlay.setImageResource(R.drawable.onshow);
		} else {
			overlay.setImageResource(android.R.color.transparent);
			
			return false;
		}
		
		return true;
	}

	/**
	 * Returned by toCurrency instead of a number when a typed listing has no positive price.
	 */
	public static final String POA = "POA";

	/**
	 * @param context
	 * @param dp A value in dp (density independent pixels) unit. Which we 
	 * need to convert into pixels
	 */
	public static int toPx(Context context, int dp){
		// Converts with the display density and rounds to the nearest pixel. Example: 50 dp at
		// density 2.0 gives 100 px. getPx does the same for fractional dp.
		Resources r = context.getResources();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
	}
	
	
	/**
	 * The whole text must match the platform's e-mail pattern. A null text throws inside the
	 * matcher, which is caught, so the method returns false.
	 */
	public static boolean isValidEMail(String text) {
		boolean result = false;
        
        try {
            Pattern p = Patterns.EMAIL_ADDRESS;
            
            result = p.matcher(text).matches();
		} catch (NullPointerException e) {
			// If text is null it will throw NullPointerException so we can suppress it.
		}
        
        return result;
	}
	
	/**
	 * Opens an e-mail client with an e-mail message
	 * @param baseActivity
	 * @param to
	 * @param subject
	 * @return Whether an e-mail client was found and started
	 */
	public static boolean sendEMail(BaseActivity baseActivity, String to, String subject, String body) {
		// Sends without an attachment.
		return sendEMail(baseActivity, to, subject, body, null);
	}
	
	/**
	 * Returns true whenever a chooser was started, even if attaching the file failed. In that case
	 * the user sees a toast and the message goes out without the attachment.
	 */
	public static boolean sendEMail(BaseActivity baseActivity, String to, String subject, String body, File logFile) {
		boolean result = true;
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		emailIntent.setType("text/plain");
		// This second call replaces the type set on the line above, so the intent goes out as
		// message/rfc822.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { to });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		
		if (logFile != null) {
			try {
				Uri uri = Uri.fromFile(logFile);
				
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			} catch (Throwable e) {
				toast(baseActivity, "An error occured while attaching error log", ToastLength.SHORT);
				ErrorLog.log(e);
			}
		}
		
		if (body != null) {
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		}
		
		try {
			// The chooser lets the user pick among the apps that handle the intent; having none
			// raises ActivityNotFoundException.
			baseActivity.startActivity(Intent.createChooser(emailIntent, "Send e-mail using..."));
		} catch (ActivityNotFoundException ex) {
			toast(baseActivity, "There are no e-mail clients installed.", ToastLength.SHORT);
			
			result = false;
		}
		
		return result;
	}
	
	/**
	 * The copy is placed at the root of external storage under the source file's name. When that
	 * file already exists and overwrite is false nothing is copied, but its path is still
	 * returned. The finally blocks close both streams even if the transfer throws.
	 */
	public static File copyFileToSdCard(File file, boolean overwrite) throws Throwable {
		File dst = new File(Environment.getExternalStorageDirectory(), file.getName());
		
		if (!dst.exists() || overwrite) {
			FileInputStream fis = new FileInputStream(file);
			try {
				FileOutputStream fos = new FileOutputStream(dst);
				try {
					FileChannel src = fis.getChannel();
					FileChannel dstChannel = fos.getChannel();
					dstChannel.transferFrom(src, 0, src.size());
					src.close();
					dstChannel.close();
				} finally {
					fos.close();
				}
			} finally {
				fis.close();
			}
		}
		
		return dst;
	}

	public static void toast(Context context, String string, ToastLength toastLength) {
		// Anything other than LONG, including null, shows a short toast.
		Toast.makeText(context, string, toastLength == ToastLength.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	
	public static enum ToastLength {
		SHORT,
		LONG,
	}
	
	public static class Attachment {
		public String prefix;
		public String suffix;
		public byte[] data;
		public boolean deleteTmpFile;
	}

	public static interface OnDetachedFromWindow {
		public void onDetachedFromWindow();
	}
	
	/**
	 * Replaces the window's callback with a wrapper that forwards every call to the previous
	 * callback. The window must already have a callback, or each forwarded call throws
	 * NullPointerException. Calling this twice stacks wrappers, so each listener fires.
	 */
	public static void catchOnDetachedFromWindow(Window window, final OnDetachedFromWindow onDetachedFromWindow) {
		final Window.Callback callback = window.getCallback();
		
		window.setCallback(new Window.Callback() {
			
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				callback.onWindowFocusChanged(hasFocus);
			}
			
			@Override
			public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
				callback.onWindowAttributesChanged(attrs);
			}
			
			@Override
			public boolean onSearchRequested() {
				return callback.onSearchRequested();
			}
			
			@Override
			public boolean onPreparePanel(int featureId, View view, Menu menu) {
				return callback.onPreparePanel(featureId, view, menu);
			}
			
			@Override
			public void onPanelClosed(int featureId, Menu menu) {
				callback.onPanelClosed(featureId, menu);
			}
			
			@Override
			public boolean onMenuOpened(int featureId, Menu menu) {
				return callback.onMenuOpened(featureId, menu);
			}
			
			@Override
			public boolean onMenuItemSelected(int featureId, MenuItem item) {
				return callback.onMenuItemSelected(featureId, item);
			}
			
			@Override
			public void onDetachedFromWindow() {
				// The original callback runs first, so the extra listener sees the window after
				// normal detach handling.
				callback.onDetachedFromWindow();
				
				if (onDetachedFromWindow != null) {
					onDetachedFromWindow.onDetachedFromWindow();
				}
			}
			
			@Override
			public View onCreatePanelView(int featureId) {
				return callback.onCreatePanelView(featureId);
			}
			
			@Override
			public boolean onCreatePanelMenu(int featureId, Menu menu) {
				return callback.onCreatePanelMenu(featureId, menu);
			}
			
			@Override
			public void onContentChanged() {
				callback.onContentChanged();
			}
			
			@Override
			public void onAttachedToWindow() {
				callback.onAttachedToWindow();
			}
			
			@Override
			public boolean dispatchTrackballEvent(MotionEvent event) {
				return callback.dispatchTrackballEvent(event);
			}
			
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				return callback.dispatchTouchEvent(event);
			}
			
			@Override
			public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
				return callback.dispatchPopulateAccessibilityEvent(event);
			}
			
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				return callback.dispatchKeyEvent(event);
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
			@Override
			public boolean dispatchGenericMotionEvent(MotionEvent event) {
				return callback.dispatchGenericMotionEvent(event);
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean dispatchKeyShortcutEvent(KeyEvent event) {
				return callback.dispatchKeyShortcutEvent(event);
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onActionModeFinished(ActionMode mode) {
				callback.onActionModeFinished(mode);
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onActionModeStarted(ActionMode mode) {
				callback.onActionModeStarted(mode);
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback actionModeCallback) {
				return callback.onWindowStartingActionMode(actionModeCallback);
			}

			// Forwarding for the overloads with an action-mode type and a search event, added in
			// later API levels.
			@Override
			public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback actionModeCallback, int type) {
				return callback.onWindowStartingActionMode(actionModeCallback, type);
			}

			@Override
			public boolean onSearchRequested(android.view.SearchEvent searchEvent) {
				return callback.onSearchRequested(searchEvent);
			}
		});
	}

	/**
	 * resized false means bitmap is the very instance that was passed in; true means it is a new
	 * bitmap.
	 */
	public static class ResizeResult {
		public ResizeResult(Bitmap bitmap, boolean resized) {
			this.bitmap = bitmap;
			this.resized = resized;
		}
		public Bitmap bitmap;
		public boolean resized;
	}
	/**
	 * Draws the whole source into a bitmap of exactly maxWidth by maxHeight, so the aspect ratio
	 * is not kept and smaller images are scaled up. Example: 200x100 into 50x50 squashes the width
	 * by 4 and the height by 2. Only an exact size match returns the original unchanged.
	 */
	public static ResizeResult resize(Bitmap image, int maxWidth, int maxHeight) {
		ResizeResult result;
		
		int width = image.getWidth();
		int height = image.getHeight();
		
		if (width == maxWidth && height == maxHeight) {
			result = new ResizeResult(image, false);
		} else {
			Bitmap downsizedImage;
			// Reuses the source's pixel config when it is known and falls back to ARGB_8888 when
			// getConfig() is null.
			if (image.getConfig() != null) {
				downsizedImage = Bitmap.createBitmap(maxWidth, maxHeight, image.getConfig());
			} else {
				downsizedImage = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(downsizedImage);
			Paint paint = new Paint();
			// Bilinear filtering and dithering smooth the scaled result.
			paint.setFilterBitmap(true);
			paint.setDither(true);
			canvas.drawBitmap(image, new Rect(0, 0, width, height), new Rect(0, 0, maxWidth, maxHeight), paint);
			
			result = new ResizeResult(downsizedImage, true);
		}
		
		return result;
	}
	
	public static int getPx(Context context, float dp) {
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    
	    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
	}

	public static boolean increaseTouchableSize(final View view) {
		// Grows the touch area by 2.5 dp on every side.
		return increaseTouchableSize(view, 2.5f);
	}
	
	/**
	 * @param view The view who's hit rectangle will be increased
	 */
	public static boolean increaseTouchableSize(final View view, final float dp) {
		// Returns false only for views that are not VISIBLE. It returns true even when the parent
		// is not a View, in which case nothing is installed. The hit rectangle is read once, after
		// the parent's next layout pass, so later moves of the view are not reflected.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		} else {
			ViewParent viewParent = view.getParent();
			if (viewParent instanceof View) {
				final View parent = (View)viewParent;
				parent.post(new Runnable() {
					public void run() {
						final Rect rect = new Rect();
						view.getHitRect(rect);
				
				        // Example: 2.5 dp at density 1.5 gives 3.75, rounded to 4 px added on each
				        // side.
				        int px = getPx(view.getContext(), dp);

				        // A negative inset expands the rectangle outward.
				        rect.inset(-px, -px);
				
				        parent.setClickable(true);
				        // The parent can hold only one TouchDelegate, so the previous one is kept
				        // and consulted whenever the new delegate does not handle an event. This
				        // lets several enlarged children share a parent.
				        final TouchDelegate existingTouchDelegate = parent.getTouchDelegate();
						parent.setTouchDelegate(new TouchDelegate(rect, view) {
							@Override
							public boolean onTouchEvent(MotionEvent motionEvent) {
								boolean result = super.onTouchEvent(motionEvent);
		
								if (existingTouchDelegate != null && !result) {
									result = existingTouchDelegate.onTouchEvent(motionEvent);
								}
		
								return result;
							}
						});
					}
				});
			}
			
			return true;
		}
	}

	/**
	 * A colour matrix with saturation 0 maps each pixel to its grey level. The copy keeps the
	 * original's size and config, and the original is left untouched.
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();    

		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}

	public static Drawable toGrayscale(Context context, int resourceId) {
		// The resource must be a bitmap drawable, otherwise the cast throws ClassCastException.
		Bitmap bmpOriginal = ((BitmapDrawable)context.getResources().getDrawable(resourceId)).getBitmap();
	
		return new BitmapDrawable(toGrayscale(bmpOriginal));
	}
	
	/**
	 * Returns the app's versionName, which may be null. Looking up the app's own package is not
	 * expected to fail, so NameNotFoundException is rethrown unchecked.
	 */
	public static String getVersion(Context context) {
		PackageInfo pinfo = null;
		
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		
	    CharSequence version = pinfo.versionName;
		
		return version == null ? null : version.toString();
	}
	
	/**
	 * Floors rather than rounds: truncate(1.239, 2) gives 1.23. For negatives it moves away from
	 * zero, so truncate(-1.231, 2) gives -1.24.
	 */
	public static double truncate(double input, int precision) {
		double factor = Math.pow(10, precision);
		
		return Math.floor(factor * input) / factor;
	}
	
	public static enum ByteCountSuffixType {
		FULL,
		ABBREVIATION,
	}
	
	/**
	 * One row of the byte-unit table: plural-ready long name, short symbol and size in bytes.
	 */
	private static class ByteUnit {
		public ByteUnit(String longName, String shortName, Double size) {
			this.longName = longName;
			this.shortName = shortName;
			this.size = size;
		}
		
		public String longName;
		public String shortName;
		public Double size;
	}
	
	private static final int byteUnitBase = 1024;
	
	/**
	 * Powers of 1024. A long tops out below 1024^7, so the zettabyte and yottabyte rows can never
	 * be chosen.
	 */
	private static final ByteUnit[] byteUnits = new ByteUnit[] {
		new ByteUnit("byte", "B", Math.pow(byteUnitBase, 0)),
		new ByteUnit("kilobyte", "KB", Math.pow(byteUnitBase, 1)),
		new ByteUnit("megabyte", "MB", Math.pow(byteUnitBase, 2)),
		new ByteUnit("gigabyte", "GB", Math.pow(byteUnitBase, 3)),
		new ByteUnit("terabyte", "TB", Math.pow(byteUnitBase, 4)),
		new ByteUnit("petabyte", "PB", Math.pow(byteUnitBase, 5)),
		new ByteUnit("exabyte", "EB", Math.pow(byteUnitBase, 6)),
		new ByteUnit("zettabyte", "ZB", Math.pow(byteUnitBase, 7)),
		new ByteUnit("yottabyte", "YB", Math.pow(byteUnitBase, 8)),
	};
	
	/**
	 * Picks the largest unit not above the count, truncates to two decimals and drops trailing
	 * zeros. Example: 1536 gives "1.5 KB", or "1.5 kilobytes" in FULL mode. Counts below 1,
	 * including zero and negatives, stay in bytes, so 0 gives "0 bytes".
	 */
	public static String byteCountToString(long byteCount, ByteCountSuffixType suffixType) {
		StringBuilder sb = new StringBuilder();
		
		ByteUnit bu = byteUnits[0];
		for (ByteUnit b : byteUnits) {
			if (byteCount < b.size) {
				break;
			}
			
			bu = b;
		}
		
		Double d = truncate(byteCount / bu.size, 2); 
		DecimalFormat df = new DecimalFormat("0.##");
		sb.append(d == 0 ? "0" : df.format(d));
		sb.append(" ");
		if (suffixType == ByteCountSuffixType.ABBREVIATION) {
			sb.append(bu.shortName);
		} else {
			sb.append(bu.longName);
		}
		
		// Only exactly 1 stays singular in FULL mode: 1024 gives "1 kilobyte", but 1025 truncates
		// to 1 as well and is also singular.
		if (suffixType == ByteCountSuffixType.FULL && d != 1) {
			sb.append("s");
		}
		
		return sb.toString();
	}
	
	/**
	 * Three lines of text: available memory, the low-memory threshold, both in abbreviated units,
	 * and whether the system reports low memory.
	 */
	public static String getMemoryUsage(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("Avail: ");
		stringBuilder.append(Helpers.byteCountToString(mi.availMem, Helpers.ByteCountSuffixType.ABBREVIATION));
		stringBuilder.append("\nThres: ");
		stringBuilder.append(Helpers.byteCountToString(mi.threshold, Helpers.ByteCountSuffixType.ABBREVIATION));
		stringBuilder.append("\nLow: ");
		stringBuilder.append(mi.lowMemory ? "Yes" : "No");
		
		return stringBuilder.toString();
	}
	
	
	public static Drawable loadMenuIcon(Context context, int resourceId) {
		// The decoded resource is stretched to a 50 dp square by resize, whatever its original
		// aspect ratio.
		int pixels = Helpers.toPx(context, 50);
		
		return new BitmapDrawable(Helpers.resize(BitmapFactory.decodeResource(context.getResources(), resourceId), pixels, pixels).bitmap);
	}
	
	public static long millisecondsFrom(Date date) {
		// Elapsed time since date; negative for a date in the future.
		return millisecondsBetween(date, new Date());
	}
	
	/**
	 * Rebuilds the query from scratch in the original parameter order, replacing the value of any
	 * size parameter, matched without regard to case, with xlarge. Example: "h/i?id=5&Size=s"
	 * becomes "h/i?id=5&size=xlarge". A URL without a size parameter gets none added, and null
	 * input returns null.
	 */
	public static String convertToMediumImageUrl(String imageUrl) {
		if (imageUrl != null) {
			Uri uri = Uri.parse(imageUrl);
			Uri.Builder uriBuilder = uri.buildUpon();
			// Clears the copied query so the loop below can re-add parameters one by one.
			uriBuilder.query(null);
			
			String query = uri.getQuery();
			
			if (query != null) {
				String[] parameters = query.split("&");
				
				for (String parameter : parameters) {
					if (parameter != null) {
						if (parameter.toLowerCase().startsWith("size=")) {
							uriBuilder.appendQueryParameter("size", "xlarge"); //Replace the size parameter with xlarge
						} else {
							int index = parameter.indexOf("=");
							if (index == -1) {
								// A parameter without "=" is re-added with a null value.
								uriBuilder.appendQueryParameter(parameter, null);
							} else {
								uriBuilder.appendQueryParameter(parameter.substring(0, index), parameter.substring(index + 1));
							}
						}
					}
				}
			}
			
			imageUrl = uriBuilder.build().toString();
		}
		
		return imageUrl;
	}
	
	/**
	 * Equals the platform's xlarge size bucket and lets getScreenSize name that bucket.
	 */
	public static final int SCREENLAYOUT_SIZE_XLARGE = 0x00000004;
	
	public static boolean isLargeScreen(Context context) {
		// The masked size buckets are ordered small, normal, large, xlarge, so ">= large" covers
		// both large and extra-large screens.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static String getScreenSize(Context context) {
		int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		String size;
		switch (screenLayoutSize) {
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				size = "Large";
				break;
			case SCREENLAYOUT_SIZE_XLARGE:
				size = "Extra Large";
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				size = "Normal";
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				size = "Small";
				break;
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				size = "Undefined";
				break;
			default:
				size = "Unknown";
				break;
		}
		
		return size;
	}
	
	public static String getScreenDensity(Context context) {
		// Reads the default display's metrics through the window service.
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		
		String density;
		// Only the low, medium and high buckets are named; any other densityDpi, including higher
		// buckets, reports "Unknown".
		switch(dm.densityDpi){
			case DisplayMetrics.DENSITY_HIGH:
				density = "High";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				density = "Medium";
				break;
			case DisplayMetrics.DENSITY_LOW:
				density = "Low";
				break;
			default:
				density = "Unknown";
				break;
		}
		
		return density;
	}
	
	/**
	 * Performs a byte stream copy from source to target, overwriting the target if it exists.
	 * @param source
	 * @param target
	 */
	public static void copy(File source, File target) {
		// The try-with-resources closes all four streams and channels in reverse order. An
		// existing target is truncated by FileOutputStream before the copy, and any failure is
		// rethrown as RuntimeException.
		try (FileInputStream inStream = new FileInputStream(source);
		     FileChannel sourceChannel = inStream.getChannel();
		     FileOutputStream outStream = new FileOutputStream(target);
		     FileChannel destinationChannel = outStream.getChannel()) {
		    destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	public static String toString(Collection<?> s) {
	      // Comma with no spaces: [1, 2, 3] gives "1,2,3".
	      return toString(s, ",");
	}

	public static String toString(Collection<?> s, String delimiter) {
	      // The delimiter goes only between items, so an empty collection gives "" and null
	      // elements appear as "null". Example: [a, b] with " | " gives "a | b".
	      StringBuilder builder = new StringBuilder();
	      Iterator<?> iter = s.iterator();
	      while (iter.hasNext()) {
	         builder.append(iter.next());
	         if (!iter.hasNext()) {
	            break;                  
	         }
	         builder.append(delimiter);
	      }
	      return builder.toString();
	}
	
	// PBE key
	private static final char[] SEKRIT = "PBE_PASSWORD_PLACEHOLDER".toCharArray();
	
	/**
	 * Encrypt a given string
	 * @param context
	 * @param value
	 * @return
	 */
	public static String encrypt(Context context, String value) {
		// A null value encrypts an empty byte array, so decrypting the result gives "". Any
		// failure is rethrown as RuntimeException.
		try {
			byte[] valueBytes = value == null ? new byte[] {} : value.getBytes(UTF8);

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			// The key comes from the fixed SEKRIT password.
			SecretKey key = keyFactory.generateSecret(new PBEKeySpec(SEKRIT));
			
			Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			// The salt is the device's ANDROID_ID in UTF-8 and the iteration count is 20. decrypt
			// must use the same salt and count, so output from one device does not decrypt as the
			// same text on another.
			pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).getBytes(UTF8), 20));

			valueBytes = pbeCipher.doFinal(valueBytes);
			// NO_WRAP keeps the Base64 text on a single line without newlines.
			return new String(Base64.encode(valueBytes, Base64.NO_WRAP), UTF8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Charset name used for string-to-byte conversions in encrypt and decrypt.
	 */
	protected static final String UTF8 = "utf-8";
	 
	/**
	 * Decrypt a given string
	 * @param context
	 * @param value
	 * @return
	 */
	public static String decrypt(Context context, String value) {
		// Reverses encrypt: Base64 DEFAULT decoding also accepts the NO_WRAP output, and the key,
		// salt and iteration count must match those used when encrypting. Any failure is rethrown
		// as RuntimeException.
		try {
			byte[] valueBytes = value == null ? new byte[] {} : Base64.decode(value, Base64.DEFAULT);
			
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			SecretKey key = keyFactory.generateSecret(new PBEKeySpec(SEKRIT));
			
			Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).getBytes(UTF8), 20));

			return new String(pbeCipher.doFinal(valueBytes), UTF8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * Return true when a non-null string is empty or only whitespace
	 *
	 * @param string
	 */
	public static boolean isEmptyString(String string) {
		// Null is not treated as empty and returns false, so callers must check for null
		// separately. For example "   " returns true.
		if (string != null) {
			string = string.trim();
			if (string.equals("")) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isValidMobileNumber(String number) {
		// The whole string must be exactly ten digits, so "0123456789" passes and anything with a
		// leading "+" or spaces fails. A null number throws NullPointerException.
		return number.matches("^[0-9]{10}$"); //Exactly 10 digits
	}
	
	public static Drawable getMarker(int res) {
		// Bounds are set to the intrinsic size because a drawable with empty bounds draws nothing.
		Drawable icon = App.getContext().getResources().getDrawable(res);
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		return icon;
	}

	public static <T> T[] arrayConcat(T[] a, T[] b) {
	    List<T> temp = new ArrayList<T>(a.length + b.length);
	    temp.addAll(Arrays.asList(a));
	    temp.addAll(Arrays.asList(b));
	    // toArray(a) fills a itself when the combined list fits, which happens when b is empty, so
	    // the caller then gets a back. Otherwise it allocates a new array of a's runtime type.
	    return temp.toArray(a);
	}
	
	public static double fromE6(int e6) {
		// Inverse of toE6; for example -33924910 becomes -33.92491.
		return e6 / 1e6;
	}
	
	public static StringBuilder httpGet(String urlString) throws Throwable {
	    URL url = new URL(urlString);
	    URLConnection conn = url.openConnection();
	    // The whole response body is read and the stream closed, as the true flag requests.
	    return inputStreamToString(conn.getInputStream(), true);
	}

	/**
	 * data is written with the platform default charset. The writer is closed and the connection
	 * disconnected in finally, even when reading the reply throws.
	 */
	public static StringBuilder httpPost(String urlString, String data) throws Throwable {
	    URL url = new URL(urlString);
	    HttpURLConnection conn = (HttpURLConnection)url.openConnection(); 
	    conn.setDoOutput(true);
	    conn.setRequestMethod("POST");
	    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	    try {
	        wr.write(data);
	        wr.flush();
	        return inputStreamToString(conn.getInputStream(), true);
	    } finally {
	        wr.close();
	        conn.disconnect();
	    }
	}
	
	static StringBuilder inputStreamToString(InputStream is, boolean close) throws Throwable {
		StringBuilder total = new StringBuilder();
		// readLine strips line terminators, so the lines are joined with no separator; a two-line
		// body "a\nb" becomes "ab". Text is decoded with the platform default charset.
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		String line;
		while ((line = rd.readLine()) != null) { 
			total.append(line); 
		}
		// With close false the stream stays open and the caller must close it.
		if (close) {
			rd.close();
		}
		return total;
	}
	
	public static int toE6(double degrees) {
		// Truncates toward zero, so any precision beyond six decimals is dropped.
		return (int)(degrees * 1e6);
	}
	
	public static boolean isEmptyList(Collection<?> collection) {
		// A null collection counts as empty.
		return collection == null || collection.size() == 0;
	}

	public static String ellipsize(String input, int maxCharacters) {
		// The result is exactly maxCharacters long. Example: "Hello world" with 8 gives
		// "Hello...". Text no longer than maxCharacters, or a limit of 3 or less, is returned
		// unchanged.
		if (input != null && maxCharacters > 3 && maxCharacters < input.length()) {
			return input.substring(0, maxCharacters - 3) + "...";
		}
		
		return input;
	}
	
	public static String ellipsize(String input, int maxCharacters, int charactersAfterEllipsis) {
		// Keeps the end of the text too. Example: "abcdefghij" with 8 and 2 gives "abc...ij".
		// Unlike the two-argument version, input exactly maxCharacters long is still ellipsized,
		// though the result keeps the same length.
		if (maxCharacters < 3) {
			throw new IllegalArgumentException("maxCharacters must be at least 3 because the ellipsis already take up 3 characters");
		}
		
		// The tail may use at most maxCharacters - 3 characters. With 8 and 5 the head is empty
		// and the result starts with "...".
		if (charactersAfterEllipsis > (maxCharacters - 3)) {
			throw new IllegalArgumentException("charactersAfterEllipsis must be less than maxCharacters");
		}
		
		if (input == null || input.length() < maxCharacters) {
			return input;
		} else {
			return input.substring(0, maxCharacters - 3 - charactersAfterEllipsis) + "..." + input.substring(input.length() - charactersAfterEllipsis);
		}
	}
	
	public static ArrayList<Integer> toArrayList(int[] arr) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// A null array yields an empty list rather than null.
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				list.add(arr[i]);
			}
		}

		return list;
	}
	
    public static int[] toIntArray(ArrayList<Integer> list)  {
        int[] arr;
        
    	// A null list yields an empty array. A null element throws NullPointerException when
    	// unboxed.
    	if (list == null) {
    		arr = new int[0];
    	} else {
            arr = new int[list.size()];
            int i = 0;
            for (Integer value : list) {
            	arr[i++] = value;
            }
            
    	}
    	
        return arr;
    }
	
	public static String toRentalType(RentalTermType rentalTermType) {
		String rentalTerm = "";
		// A null term defaults to "pm". Any term without a case below leaves the empty string.
		if (rentalTermType != null) {
			switch (rentalTermType) {
			case Day:
				rentalTerm = "pd";
				break;
			case Month:
				rentalTerm = "pm";
				break;
			case Week:
				rentalTerm = "pw";
				break;
			case Year:
				rentalTerm = "py";
				break;
			}
		} else { // Default to month
			rentalTerm = "pm";
		}

		return rentalTerm;
	}

}
