/*
 * Startup screen that checks the service connection, then hands off to the next screen. On
 * creation, connect() queues an authenticated echo call with async, and a separate async work
 * warms the image cache from stored resources. The echo work's foreground callback calls
 * connectSucceeded, which initialises AuthManager and opens Home for a result, or opens a listing
 * directly when a debug listing number is set. Any result coming back from Home finishes this
 * activity. Debug flags also reset some settings and start method tracing, which onDestroy stops.
 */
package com.cybebex.property24.activities.connecting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;

import com.cybebex.property24.Constants;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.activities.BackgroundActivity;
import com.cybebex.property24.activities.BaseActivity;
import com.cybebex.property24.activities.home.Home;
import com.cybebex.property24.activities.search.Listing;
import com.cybebex.property24.auth.AuthManager;
import com.cybebex.property24.persistence.ResourceCache;
import com.cybebex.property24.searchservice.ListingType;

import java.io.File;

public class Connecting extends BackgroundActivity {

    @Override
    public int getViewId() {
        return R.layout.activity_connecting;
    }

    void connectSucceeded() {
        // Skips the hand-off if the screen is already closing, for example after userCancelled has
        // finished it, so no next screen opens over a cancelled start.
        if (!isFinishing()) {
            // AuthManager is initialised here, after the echo work's foreground step, and before
            // either Home or a listing is opened.
            AuthManager.init(this); // Init AuthManager

            if (Constants.Debug.ENABLED == true)
            {
                String listingNumber = Constants.Debug.LISTING_NUMBER;
                // A debug listing number that is null or empty falls through to the normal Home
                // start; any other value opens that listing as a Sale and returns without starting
                // Home.
                if (listingNumber != null && !listingNumber.equals("")) {
                    Listing.start(this, listingNumber, ListingType.Sale);
                    return;
                }
            }

            // Started for a result with request code 0 so that onActivityResult fires when Home
            // returns, and this screen then closes itself.
            startActivityForResult(new Intent(getApplicationContext(), Home.class), 0);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whatever the request or result code is, so leaving Home never lands back on
        // this connecting screen.
        finish();
    }

    private void connect() {
        if (!isFinishing()) {
            // Cleared on every run of the startup, so the GPS question counts as not yet asked for
            // each launch.
            getSettings().setAskedToEnableGPS(false);

            if (Constants.Debug.ENABLED == true) {
                Helpers.toast(this, "Debug mode is enabled.", Helpers.ToastLength.SHORT);

                Settings settings = getSettings();
                settings.setShownSwipeGesture(false);
                settings.setShowFilterTip(true);

                if (Constants.Debug.METHOD_TRACING) {
                    // Any old trace file at the same path is deleted first, so tracing starts from
                    // a fresh file.
                    new File(Constants.Debug.METHOD_TRACE_FILE).delete();
                    Debug.startMethodTracing(Constants.Debug.METHOD_TRACE_FILE);
                    Helpers.toast(this, "Method tracing started", Helpers.ToastLength.SHORT);
                }
            }

            // Connect to service and authenticate the device
            async(new AsyncWork() {

                @Override
                public void background() throws Throwable {
                    // The echo's return value is ignored; the call only has to complete for the
                    // foreground step to move on.
                    getClient().EchoAuthenticated("ping...");
                }

                @Override
                public void foreground() {
                    connectSucceeded();
                }

                @Override
                public void cancelled() {
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache warm-up below is queued as its own async work after connect(), so it is not
        // tied to the echo's outcome.
        connect(); // connect to service
        async(new AsyncWork() {

            @Override
            public void background() throws Throwable {
                prePopulateImageCache();
            }

            @Override
            public void foreground() {
                // Empty implementation
            }

            @Override
            public void cancelled() {
            }
        });
    }

    private void prePopulateImageCache() {
        ResourceCache resourceCache = getDataAccess().getResourceCache();
        // Resource ids are taken in relevance order, so the most relevant images are offered to
        // the cache first.
        for(Integer resourceId : resourceCache.getResourceIdsByRelevance()) {
            ResourceCache.Resource resource = resourceCache.tryFetch(resourceId);
            // Missing or expired entries are skipped but do not end the loop.
            if ((resource != null) && (!resource.hasExpired())) {
                if (!BaseActivity.tryAddToCache(resource.uri, resource.content)) {
                    // The first time tryAddToCache returns false the loop stops, so every less
                    // relevant resource after it is left out of the cache.
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (Constants.Debug.ENABLED == true) {
            if (Constants.Debug.METHOD_TRACING) {
                // Guarded by the same two flags that started tracing in connect(), so stop is only
                // called when a start was made.
                Debug.stopMethodTracing();
                Helpers.toast(this, "Method tracing ended", Helpers.ToastLength.SHORT);
            }
        }
    }

    @Override
    protected void userCancelled() {
        super.userCancelled();
        // Closing on user cancel also makes connectSucceeded's isFinishing check skip the
        // hand-off.
        finish();
    }
}
