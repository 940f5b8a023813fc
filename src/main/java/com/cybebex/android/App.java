package com.cybebex.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.cybebex.http.HttpClient;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.R;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.searchservice.OrderType;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Base application class providing the app configuration
 * and shared helpers for preferences, resources and networking
 */
public abstract class App extends Application implements AppConfig {

  @Override
  public void onCreate() {
     super.onCreate();
     // The static helpers (getContext, res, prefs and those built on them) read this field, so
     // they work only after this assignment.
     instance = this;
    
     // create default uncaught exception handler
     Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
       // This initializer runs when the handler object is built, before
       // setDefaultUncaughtExceptionHandler installs it, so it captures the previous handler
       // rather than this one.
       Thread.UncaughtExceptionHandler existingDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
       
      public void uncaughtException(Thread thread, Throwable ex) {
        // Log before delegating, because the previous handler may end the process.
        ErrorLog.log(App.this, ex);
        if(existingDefaultUncaughtExceptionHandler != null)
          existingDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
      }
    });
     
     // Any failure while installing the proxy selector is rethrown unchecked and aborts
     // application start-up.
     try {
      configureAndroidProxySelector(this);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  public static void configureAndroidProxySelector(final Context context){
    // Captured before replacement. Calling ProxySelector.getDefault() inside the new selector
    // would return the selector itself and recurse.
    final ProxySelector defaultProxySelector = ProxySelector.getDefault();
    ProxySelector.setDefault(new ProxySelector() {
      
      public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        if(defaultProxySelector != null)
          defaultProxySelector.connectFailed(uri, sa, ioe);
      }

      // Order matters: the Wi-Fi system proxy is tried first, then whatever the previous default
      // selector returns. The list is empty when neither adds anything.
      public List<Proxy> select(URI uri) {
        ArrayList<Proxy> proxies = new ArrayList<Proxy>();
        
        if(isOnWifi())
          tryAddProxy(proxies, android.net.Proxy.getHost(context), android.net.Proxy.getPort(context));
        
        if(defaultProxySelector != null)
          addProxy(proxies, defaultProxySelector.select(uri));
        
        return proxies;
      }
      
      private void addProxy(ArrayList<Proxy> proxies, List<Proxy> add){
        for(Proxy proxy : add)
          addProxy(proxies, proxy);
      }
      
      private void addProxy(ArrayList<Proxy> proxies, Proxy proxy){
        // DIRECT entries such as Proxy.NO_PROXY have a null address, so they skip the blacklist
        // and are always kept.
        SocketAddress socketAddress = proxy.address();
          if(socketAddress != null && socketAddress instanceof InetSocketAddress){
            InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress;
            InetAddress address = inetSocketAddress.getAddress();
            if(address != null && HttpClient.proxyBlackList.contains(address.toString()))
              return; //the proxy is blacklisted
            String hostname = inetSocketAddress.getHostName();
            // getHostName may do a reverse lookup. The name is lower-cased, so blacklist entries
            // must be lower case to match.
            if(hostname != null && HttpClient.proxyBlackList.contains(hostname.toLowerCase()))
              return; //the proxy is blacklisted
          }
          proxies.add(proxy);
      }
      
      private boolean isOnWifi(){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
      }
      
      boolean tryAddProxy(ArrayList<Proxy> proxies, String proxyHost, int proxyPort){
        // A blank host or port -1 means no system proxy is set.
        if(proxyHost != null && !proxyHost.trim().equals("") && proxyPort != -1){
          InetSocketAddress inetSocketAddress;
          try{
            // Resolves the host. A port outside 0 to 65535 throws, and any throwable just skips
            // this proxy.
            inetSocketAddress = new InetSocketAddress(proxyHost, proxyPort);
          }catch(Throwable t){
            return false;
          }
          // The system proxy still passes through the blacklist check.
          addProxy(proxies, new Proxy(Proxy.Type.HTTP, inetSocketAddress));
          return true;
        }
        return false;
      }
    });
  }
  
  // **************************************************************************
  // static prefs
  /**
   * gets the instance of the default shared preferences
   * @return the prefs stored on the app
   */
  public static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(instance);
  }

  /**
   * get the preference value
   * @param <T> the type of the value stored
   * @param name name of the preferenced variable
   * @param def the default value if the value is not already persisted
   * @param clazz the value class
   * @return the stored value, or def if none is stored
   */
  @SuppressWarnings("unchecked")
  public static <T> T pref(String name, T def, Class<T> clazz) {
    // def is unboxed for Boolean, Integer, Long and Float, so a null default throws for those
    // types. Only String accepts null.
    Object value = null;
    if(Boolean.class == clazz)
      value =  prefs().getBoolean(name, (Boolean) def);
    else if(Integer.class == clazz)
      value = prefs().getInt(name, (Integer) def);
    else if(Long.class == clazz)
      value = prefs().getLong(name, (Long) def);
    else if(Float.class == clazz)
      value = prefs().getFloat(name, (Float) def);
    else if(String.class == clazz)
      value = prefs().getString(name,(String) def);
    else
      throw new RuntimeException(clazz.getSimpleName() + " is not supported by the App.pref method");
      
    return (T) value;
  }

  /**
   * sets a preference value
   * @param <T> the type of the value stored
   * @param name name of the key
   * @param val value to set
   * @param clazz class of the value
   */
  public static <T> void setPref(String name, T val, Class<T> clazz) {
    SharedPreferences.Editor editor = prefs().edit();
    
    if(Boolean.class == clazz)
      editor.putBoolean(name, (Boolean) val);
    else if(Integer.class == clazz)
      editor.putInt(name, (Integer) val);
    else if(Long.class == clazz)
      editor.putLong(name, (Long) val);
    else if(Float.class == clazz)
      editor.putFloat(name, (Float) val);
    else if(String.class == clazz)
      editor.putString(name, (String) val);
    else
      throw new RuntimeException(clazz.getSimpleName() + " is not supported by the App.pref method");
    
    // commit writes synchronously on the calling thread.
    editor.commit();
  }
  
  public void onLowMemory() {
    super.onLowMemory();
    BaseActivity.reduceMemory(this);
  }

  // **************************************************************************
  // singleton implementation
  private static App instance;

  /**
   * gets the context 
   * @return a valid instance of the receiver as a context
   */
  public static Context getContext() {
    // Returns null until onCreate has run.
    return App.getInstance();
  }

  /**
   * gets an instance of the receiver
   * @return an instance of the receiver
   */
  public static App getInstance() {
    return instance;
  }

  /**
   * gets a valid appConfig instance
   * @return a valid appConfig instance
   */
  public static AppConfig getConfig() {
    return App.getInstance();
  }

  // **************************************************************************
  // UI helpers
  /**
   * gets a valid resource instance
   * @return a valid resource instance
   */
  public static Resources res() {
    return getContext().getResources();
  }

  /**
   * Inflate a view from the layoutId
   * @param layoutId the layout id to inflate
   * @return the inflated view for the specified layoutId
   */
  public static View inflate(int layoutId) {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With a null root, the layout parameters of the inflated root element are not applied.
    return inflater.inflate(layoutId, null);
  }

  /**
   * get the color for the specified colorId
   * @param colorId the color id
   * @return the color
   */
  public static int color(int colorId) {
    return res().getColor(colorId);
  }

  /**
   * Gets the specified string refferenced by the id
   * @param textId reference to the text that get retrieved
   * @return the string from the resources
   */
  public static String str(int textId) {
    return res().getString(textId);
  }

  /**
   * Gets the specified image refferenced by the imgId
   * @param imgId reference to the image that need to be retrieved
   * @return the image from the resources
   */
  public static Drawable img(int imgId) {
    return res().getDrawable(imgId);
  }
  
  /**
   * gets the support email specified in the rsources
   * @return the support email
   */
  public static String getSupportEmail() {
    return str(R.string.support_email);
  }

  // **************************************************************************
  // default app configurations
  public boolean isLoginEnabled() {
    return false;
  }

  @Override
  public boolean browseOnSiteEnabled() {
    return false;
  }

  @Override
  public boolean trackingEnabled() {
    // Subclasses turn tracking on by returning any non-null code from getTrackingCode.
    return getTrackingCode() != null;
  }

  @Override
  public boolean useP24ListingNumber() {
    return false;
  }

  @Override
  public boolean webRefClickEnabled() {
    return false;
  }

  @Override
  public boolean listingNoSearchEnabled() {
    return false;
  }
  
  public Drawable getCustomBackground(){
    return null;
  }

  public String getTrackingCode(){
    return null;
  }

  public OrderType getDefaultSortOrder() {
    return OrderType.PriceAscending;
  }

  public static int dimenToPx(int dimenResId){
    return res().getDimensionPixelSize(dimenResId);
  }

  public static int dpToPx(float dp) {
    // The result is truncated toward zero, e.g. 3dp at density 0.75 gives 2.25, returned as 2.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res().getDisplayMetrics());
  }

  public int getCustomAgencyLogo() {
    // The default -1 is not a drawable id. Subclasses that override this return an R.drawable id.
    return -1;
  }

  @Override
  public boolean webRefSearchEnabled() {
    return true;
  }
  
  @Override
  public boolean mapSearchEnabled() {
    return true;
  }

  abstract public String getServicePassword();

  abstract public String getServiceUsername();

}
