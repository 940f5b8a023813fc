/*
 * Hands out a SimpleTracker that records page views and events. getInstance builds a GaTracker
 * when the app config enables tracking, and a LogTracker otherwise. Callers call init first, then
 * pageView or trackEvent, and destroy when done. GaTracker sends each call to the Google Analytics
 * SDK and logs any exception through ErrorLog, so the exception never reaches the caller.
 * LogTracker only writes each call to ErrorLog.info.
 */
package com.cybebex.android.utils;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.cybebex.android.App;
import com.cybebex.property24.ErrorLog;

public class Tracker {

    /**
     * Builds a new tracker on every call, so state set by init lives only in the returned object.
     */
    public static SimpleTracker getInstance() {
        return App.getConfig().trackingEnabled() ? new GaTracker() : new LogTracker();
    }

    public static interface SimpleTracker {

        public void init(Context ctx);

        public void pageView(String path);

        public void trackEvent(String category, String action, String label, int value);

        public void pageView(Class<?> klass);

        public void destroy();
    }

    static class LogTracker implements SimpleTracker {

        @Override
        public void init(Context ctx) {
            ErrorLog.info("tracker - init");
        }

        @Override
        public void pageView(String path) {
            ErrorLog.info("tracker - pageview - " + path);
        }

        @Override
        public void trackEvent(String category, String action, String label, int value) {
            ErrorLog.info(String.format("tracker - event - %s - %s - %s - %d", category, action, label, value));
        }

        @Override
        public void pageView(Class<?> klass) {
            // Concatenating a Class uses its toString, so the logged text reads like class
            // com.example.Foo rather than a path.
            ErrorLog.info("tracker - pageview - " + klass);
        }

        @Override
        public void destroy() {
            ErrorLog.info("tracker - destroy");
        }
    }

    /**
     * Keeps the SDK handle and the context given to init. If another method is called before init,
     * tracker is still null, and the resulting exception is caught and logged.
     */
    static class GaTracker implements SimpleTracker {

        private GoogleAnalytics tracker;
        private Context ctx;

        @Override
        public void init(Context ctx) {
            try {
                this.ctx = ctx;
                // The SDK instance comes from the application context; the context passed to init
                // is kept only for error logging.
                this.tracker = GoogleAnalytics.getInstance(App.getContext());
                tracker.getTracker(App.getConfig().getTrackingCode());
                tracker.setDebug(true);
            } catch (Exception e) {
                ErrorLog.log(ctx, e);
            }
        }

        @Override
        public void pageView(String path) {
            try {
                tracker.getDefaultTracker().sendView(path);
            } catch (Exception e) {
                ErrorLog.log(ctx, e);
            }
        }

        @Override
        public void pageView(Class<?> klass) {
            try {
                // A class named Foo is reported as the path /Foo.
                pageView("/" + klass.getSimpleName());
            } catch (Exception e) {
                ErrorLog.log(ctx, e);
            }
        }

        @Override
        public void trackEvent(final String category, final String action, final String label, final int value) {
            try {
                tracker.getDefaultTracker().sendEvent(category, action, label, (long) value);
            } catch (Exception e) {
                ErrorLog.log(ctx, e);
            }
        }

        @Override
        public void destroy() {

        }
    }
}
