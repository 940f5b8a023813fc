/*
 * Reads and writes app preferences through App.pref and App.setPref, with typed getters and
 * setters that give defaults for UI hints, contact details, image display and the search criteria.
 * Rent and sale criteria are stored as serialized XML strings under separate keys. Each is paired
 * with a timestamp key that is updated whenever new criteria are written. The Context held by an
 * instance is used only to reach system services when no name or e-mail has been saved.
 */
package com.cybebex.property24;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.cybebex.android.App;
import com.cybebex.property24.searchservice.ListingSearchCriteria;
import com.cybebex.property24.searchservice.ListingType;
import com.cybebex.property24.searchservice.SearchCriteria;
import com.cybebex.xml.Serializer;
import com.cybebex.xml.SerializerException;

import java.util.Date;

public class Settings
{
  private static final String KEY_SALE_LISTING_SEARCH_CRITERIA_TIMESTAMP = "SaleListingSearchCriteriaTimestamp";

  private static final String KEY_RENT_LISTING_SEARCH_CRITERIA_TIMESTAMP = "RentListingSearchCriteriaTimestamp";

  /**
   * Used only by getName and getEMail, for their system-service fallbacks.
   */
  Context context;

  public Settings(Context context)
  {
    this.context = context;
  }

  private static final String KEY_SHOWN_SWIPE_GESTURE = "ShownSwipeGesture";

  /**
   * Defaults to false until set.
   */
  public boolean getShownSwipeGesture()
  {
    return App.pref(KEY_SHOWN_SWIPE_GESTURE, false, Boolean.class);
  }

  public void setShownSwipeGesture(boolean value)
  {
    App.setPref(KEY_SHOWN_SWIPE_GESTURE, value, Boolean.class);
  }

  private static final String KEY_SHOW_FILTER_TIP = "ShowFilterTip";

  /**
   * Defaults to true, so the tip shows until it is turned off.
   */
  public boolean getShowFilterTip()
  {
    return App.pref(KEY_SHOW_FILTER_TIP, true, Boolean.class);
  }

  public void setShowFilterTip(boolean value)
  {
    App.setPref(KEY_SHOW_FILTER_TIP, value, Boolean.class);
  }

  private static final String KEY_ASKED_TO_ENABLE_GPS = "AskedToEnableGPS";

  public boolean getAskedToEnableGPS()
  {
    return App.pref(KEY_ASKED_TO_ENABLE_GPS, false, Boolean.class);
  }

  public void setAskedToEnableGPS(boolean value)
  {
    App.setPref(KEY_ASKED_TO_ENABLE_GPS, value, Boolean.class);
  }

  private static final String KEY_NAME = "Name";

  /**
   * With no saved name, falls back to the line number reported by TelephonyManager. That number
   * can be null, so the result can be null.
   */
  public String getName()
  {
    String result = App.pref(KEY_NAME, null, String.class);

    if (result == null)
    {
      TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

      result = tMgr.getLine1Number();
    }

    return result;
  }

  public void setName(String value)
  {
    App.setPref(KEY_NAME, value, String.class);
  }

  private static final String KEY_EMAIL = "EMail";

  /**
   * With no saved address, falls back to the name of the first account of type com.google. Returns
   * null when there is no such account.
   */
  public String getEMail()
  {
    String result = App.pref(KEY_EMAIL, null, String.class);

    if (result == null)
    {
      Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");

      if (accounts.length > 0)
        result = accounts[0].name;

    }

    return result;

  }

  public void setEMail(String value)
  {
    App.setPref(KEY_EMAIL, value, String.class);
  }

  private static final String KEY_PHONE = "Phone";

  public String getPhone()
  {
    return App.pref(KEY_PHONE, null, String.class);
  }

  public void setPhone(String value)
  {
    App.setPref(KEY_PHONE, value, String.class);
  }

  private static final String KEY_IMAGERY = "Imagery";

  /** Gets the flag indicating whether images are displayed. */
  public boolean getImagery()
  {
    return App.pref(KEY_IMAGERY, true, Boolean.class);
  }

  /** Sets the flag indicating whether images are displayed. */
  public void setImagery(boolean value)
  {
    App.setPref(KEY_IMAGERY, value, Boolean.class);
  }

  public static enum ImageExpandCollapse
  {
    EXPAND,
    COLLAPSE
  }

  private static final String KEY_IMAGE_EXPAND_COLLAPSE = "ImageExpandCollapse";

  /** Gets the flag indicating whether images are expanding or collapsing. */
  public ImageExpandCollapse getImageExpandCollapse()
  {
    // Stored as the enum constant's name and defaults to EXPAND. A stored string matching no
    // constant makes Enum.valueOf throw IllegalArgumentException.
    return Enum.valueOf(ImageExpandCollapse.class,App.pref(KEY_IMAGE_EXPAND_COLLAPSE, ImageExpandCollapse.EXPAND.toString(), String.class));
  }

  /** Sets the flag indicating whether images are expanding or collapsing. */
  public void setImageExpandCollapse(ImageExpandCollapse value)
  {
    App.setPref(KEY_IMAGE_EXPAND_COLLAPSE, value.toString(), String.class);
  }

  private static final String KEY_RENT_LISTING_SEARCH_CRITERIA = "RentListingSearchCriteria";

  private static final String KEY_SALE_LISTING_SEARCH_CRITERIA = "SaleListingSearchCriteria";

  public ListingSearchCriteria getListingSearchCriteria(ListingType listingType)
  {
    // Rental maps to the rent key, and every other listing type maps to the sale key.
    String key = listingType == ListingType.Rental ? KEY_RENT_LISTING_SEARCH_CRITERIA : KEY_SALE_LISTING_SEARCH_CRITERIA;
    String xml = App.pref(key, null, String.class);

    // With nothing saved, builds defaults: the configured default sort order and a new
    // SearchCriteria with only the listing type set.
    if (xml == null)
    {
      ListingSearchCriteria result = new ListingSearchCriteria();

      result.Order = App.getConfig().getDefaultSortOrder();

      result.Criteria = new SearchCriteria();

      result.Criteria.ListingType_2 = listingType;

      return result;
    }

    try
    {
      return Serializer.deserialize(ListingSearchCriteria.class, xml);
    }
    catch (Throwable e)
    {
      // Unreadable XML is logged and its key cleared, so the retry below takes the default path.
      ErrorLog.log(e);

      // Remove invalid settings:
      App.setPref(key, null, String.class);

      // Try again:
      return getListingSearchCriteria(listingType);
    }
  }

  /** Helper method to get the last modified timestamp of the SearchCriteria. */
  public static long getCriteriaLastModified(ListingType listingType)
  {
    // Returns the time of the last save in milliseconds since the epoch, or 0 if nothing was ever
    // saved. It is static, so no instance is needed.
    return App.pref(listingType == ListingType.Rental ? KEY_RENT_LISTING_SEARCH_CRITERIA_TIMESTAMP : KEY_SALE_LISTING_SEARCH_CRITERIA_TIMESTAMP, 0L, Long.class);
  }

  public void setListingSearchCriteria(ListingType listingType, ListingSearchCriteria value)
  {
    String key;
    String timestampKey;

    if (listingType == ListingType.Rental)
    {
      key = KEY_RENT_LISTING_SEARCH_CRITERIA;
      timestampKey =KEY_RENT_LISTING_SEARCH_CRITERIA_TIMESTAMP;
    }
    else
    {
      key = KEY_SALE_LISTING_SEARCH_CRITERIA;
      timestampKey =KEY_SALE_LISTING_SEARCH_CRITERIA_TIMESTAMP;
    }

    // This compares references, not contents.
    if (value == getListingSearchCriteria(listingType))
      return;

    try
    {
      String xml = Serializer.serialize(ListingSearchCriteria.class, value);

      App.setPref(key, xml, String.class);

      // The timestamp changes only after the XML has been written, so a failed serialization
      // leaves both the criteria and the timestamp as they were.
      App.setPref(timestampKey, new Date().getTime(),Long.class);

    }
    catch (SerializerException e)
    {
      ErrorLog.log(e);
    }
  }

  /** Resets the stored search criteria. */
  public void reset()
  {
    // Passes null for rental and then sale, each through setListingSearchCriteria, so each follows
    // the same serialize-and-timestamp path.
    setListingSearchCriteria(ListingType.Rental, null);
    setListingSearchCriteria(ListingType.Sale, null);
  }
}
