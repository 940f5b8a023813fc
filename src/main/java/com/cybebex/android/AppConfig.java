/*
 * Declares the configuration queries that App implements and returns through App.getConfig:
 * feature switches, service credentials, tracking, default sort order and branding.
 */
package com.cybebex.android;

import android.graphics.drawable.Drawable;

import com.cybebex.property24.searchservice.OrderType;

/**
 * This interface must be implemented by the main application App class
 */
public interface AppConfig {

  public boolean isLoginEnabled();
  public String getTrackingCode();
  public boolean browseOnSiteEnabled();
  public boolean useP24ListingNumber();
  /**
   * App's default is true exactly when getTrackingCode is non-null.
   */
  public boolean trackingEnabled();
  public Drawable getCustomBackground();
  public boolean listingNoSearchEnabled();
  public boolean webRefClickEnabled();
  public String getServiceUsername();
  public String getServicePassword();
  public OrderType getDefaultSortOrder();
  /**
   * App's default returns -1 to mean no custom logo.
   */
  public int getCustomAgencyLogo();
  public boolean webRefSearchEnabled();
  public boolean mapSearchEnabled();
  
}
