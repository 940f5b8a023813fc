package com.cybebex.property24;

import android.os.Environment;

import com.cybebex.xml.SerializerCompression;

/**
 * Fixed settings, plus a few that can be switched while the app runs. The cache sizes are
 * multiples of 1024: 524288 is 512 × 1024, 3145728 is 3 × 1024 × 1024 and 26214400 is 25 × 1024 ×
 * 1024. Debug.ENABLED and Debug.SDCARD are read once, when Debug is first loaded, so attaching a
 * debugger later does not turn debugging on. WebService.SEARCH_URI is not final because
 * ErrorLog.openURLDialog replaces it for the rest of the process.
 */
public class Constants
{
  public static final int APP_VERSION = 2;

  /**
   * This is the fixed namespace URI of android: attributes; it only names the namespace and is
   * never fetched.
   */
  public static final String ANDROID_RESOURCES_NAMESPACE = "http://schemas.android.com/apk/res/android";

  /** When set to <tt>true</tt>, images will be scaled according to device
   * density and memory size. When set to <tt>false</tt> no images are scaled.
   */
  public static final boolean SCALE_IMAGES_OPTIMALLY = true;

  /** Number of listings to retrieve in each web service call. */
  public static final Integer LISTINGS_PER_CALL = 30;

  /** Maximum number of images to retrieve for gallery. */
  public static final Integer MAX_GALLERY_IMAGES = 24;

  /** Minimum image cache size. */
  public static final Integer IMAGE_CACHE_MIN_SIZE = 524288;

  /** Maximum image cache size. */
  public static final Integer IMAGE_CACHE_MAX_SIZE = 3145728;

  /** Maximum resource cache size. */
  public static final Integer RESOURCE_CACHE_MAX_SIZE = 26214400;

  /** The maximum number of concurrent image downloads. */
  public static final Integer IMAGE_DOWNLOAD_CONCURRENCY = 4;

  /** Standard margin between views in DP units. */
  public static final int STANDARD_MARGIN_DP = 5;

  /** Whether {@link Resources} should be cached. */
  public static final boolean CACHE_RESOURCES = true;

  /** Constants related to debugging. */
  public static class Debug
  {
    /** Whether the application is running in debug mode. */
    public static final Boolean ENABLED = android.os.Debug.isDebuggerConnected();

    /** A valid listing number to use when debugging. */
    public static final String LISTING_NUMBER = null;

    /** Whether memory usage messages are displayed. */
    public static Boolean MONITOR_MEMORY = false;

    /** Whether to write debug footer to views. */
    public static Boolean SHOW_DEBUG_FOOTER = false;

    /** Activates web service communication tracing. Requires
     * {@link android.permission.WRITE_EXTERNAL_STORAGE} permission.
     */
    public static Boolean SOAP_TRACING = false;

    /** Gets the SD card's file path. */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();

    /** Specifies the location of the output file used for SOAP tracing requests. */
    public static String SOAP_TRACE_REQUEST_FILE = SDCARD + "/request.data";

    /** Specifies the location of the output file used for SOAP tracing responses. */
    public static String SOAP_TRACE_RESPONSE_FILE = SDCARD + "/response.data";

    /** Enables method tracing, which shows the method runtime profile in TraceView. Do not use inside {@link Activity#onCreate(Bundle)}. */
    public static Boolean METHOD_TRACING = false;

    /** Specifies the location of the output file used for method tracing. */
    public static String METHOD_TRACE_FILE = SDCARD + "/cybebex.trace";

    /** Whether to copy the database to the SD card. */
    public static final boolean COPY_DB_TO_SDCARD = false;
  }

  /** Constants related to web services. */
  public static class WebService
  {
    /** URI of the Property24 search web service. */
    public static String SEARCH_URI = "https://www.property24.com/Services/P24SearchService16.asmx";
  }

  /** Pseudo constants for easy switching of running code. */
  public static class Slow
  {
    /** Fade images in by animated transition. */
    public static final boolean FADE_IN_IMAGES = false;
  }

  /** Key and compression used to store state. */
  public static class State
  {
    /**
     * State is stored under this name, so changing it leaves earlier saved state under the old
     * name.
     */
    public static final String KEY = "State";

    /**
     * State is written with ZLIB compression.
     */
    public static final SerializerCompression COMPRESSION = SerializerCompression.ZLIB;
  }

  /** Keys used to store values in {@link SharedPreferences}. */
  public static class Prefs
  {
    /**
     * These strings are the stored preference names. Renaming a constant does no harm, but
     * changing a string loses values saved under the old one.
     */
    public static final String LoggedIn = "loggedin";

    public static final String FirstName = "firstname";

    public static final String AuthToken = "authtoken";
  }
}
