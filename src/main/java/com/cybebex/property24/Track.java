/*
 * Holds fixed strings used as names when tracking events, grouped as objects, labels and on/off or
 * true/false values. Nothing here sends events. The string values, not the field names, are what
 * get recorded.
 */
package com.cybebex.property24;

/** 
 * Names used when tracking events.
 */
public class Track 
{

  // Objects
  public static final String SEARCH_BUTTON = "Search Button";
  /**
   * Changing any value here changes the name under which later events are recorded, which splits
   * them from events recorded earlier.
   */
  public static final String COLLAPSE = "Collapse";
  public static final String EXPAND = "Expand";
  public static final String BUTTON = "Button";
  public static final String ACTION_LIST_VIEW = "ActionListView";
  public static final String GESTURE = "Gesture";
  public static final String MENU_ITEM_CLICK = "MenuClick";
  public static final String LISTING_MENU = "Listing Menu";
  public static final String HOME_MENU = "HomeMenu";
  public static final String SEARCH_MENU = "Search Menu";
  public static final String LISTING = "Listing";

  // Labels
  public static final String ERROR = "Error";  
  /**
   * The labels below describe what happened to the objects above, for example a MENU_ITEM_CLICK on
   * HOME_MENU labelled ABOUT.
   */
  public static final String BALLOON_CLICK = "Balloon Click";
  public static final String MAP = "Map";
  public static final String MAP_TYPE = "Map Type";
  public static final String STREET_VIEW = "StreetView";
  public static final String SATELLITE = "Satelite";
  public static final String GALLERY = "Gallery";
  public static final String BALLOON_SHOW = "Balloon Show";
  public static final String UNMAPPED_BALLOON_CLICK = "Unmapped Balloon Click";
  public static final String LISTING_BALLOON_CLICK = "Listing Balloon Click";
  public static final String GALLERY_CLICK = "Gallery Click";
  public static final String REGISTER = "Register";
  public static final String SEARCH_DIALOG = "SearchDialog";
  public static final String CLEAR_FILTER = "ClearFilter";
  public static final String FAVOURITES = "Favourites";
  public static final String FILTER_DIALOG = "Filter Dialog";
  public static final String ABOUT = "About";
  public static final String BROWSE = "Browse";
  public static final String HOME = "Home";
  public static final String FILTER_DLG_CANCEL = "Filter Dialog Cancel";
  public static final String LISTING_NO_SEARCH = "Listing No Search";
  public static final String GPS = "GPS";
  public static final String MAPSEARCH = "Map Search";
  public static final String GALLERY_SWIPE = "Gallery Swipe";
  /**
   * As with SATELLITE, the recorded string is kept exactly as written, so existing event names
   * stay the same.
   */
  public static final String GALLERY_FIRST_SWIPE = "GalleryFistSwipe";
  public static final String RESULTS = "Results";
  public static final String INCLUDE_SURROUNDS = "Include Surrounds";
  public static final String ADD_FAVOURITES = "Add Favourite";
  public static final String REMOVE_FAVOURITES = "Remove Favourite";
  public static final String UPDATE_FILTER = "Update Filter";
  public static final String SUCCESS = "Success";
  public static final String FAILED = "Failed";
  public static final String RECENT = "Recent";
  public static final String NAV_BAR = "Nav Bar";
  public static final String UNAVAILABLE = "Unavailable";
  /**
   * SEARCH records as "Area Search". SEARCH_ALL, SEARCH_DIALOG and SEARCH_BUTTON are separate
   * names.
   */
  public static final String SEARCH = "Area Search";
  public static final String Nearby = "Nearby";
  public static final String SORT_ORDER = "SortOrder";
  public static final String LOGIN = "Login";
  public static final String CLEAR_FAVOURITES = "Clear Favourites";
  public static final String SEARCH_ALL = "Search All";
  public static final String SUBURB = "Suburb";
  public static final String CITY = "City";

  // Boolean
  public static final String TRUE = "TRUE";
  /**
   * TRUE and FALSE are upper-case strings, while DISABLED and ENABLED are capitalised words.
   */
  public static final String FALSE = "FALSE";
  public static final String DISABLED = "Disabled";
  public static final String ENABLED = "Enabled";
}
