/*
 * Sends Google Analytics events and screen views through a shared, lazily configured tracker and
 * mirrors each one to Firebase Analytics through FAHelper. The GoogleAnalytics instance and the
 * tracker are static and built from ApplicationClass.instance, so the Application must already
 * exist. The instance is set to dry-run mode with a 120-second local dispatch period. The tracker
 * has automatic activity tracking off, exception reporting on and a 1800-second session timeout.
 */
package org.apache.cordova.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class GAHelper {

    private static final int DISPATCH_PERIOD = 120;
    private static final int SESSION_TIMEOUT = 1800;
    private static GoogleAnalytics mGoogleAnalytics;
    /**
     * Tracker for Google Analytics Reporting.
     */
    private static Tracker mTracker;

    public static GoogleAnalytics getGAInstance() {
        // A new instance is fetched and configured when the field is null or when isInitialized()
        // returns true; otherwise the cached one is returned as is.
        if (mGoogleAnalytics == null || mGoogleAnalytics.isInitialized()) {
            mGoogleAnalytics = GoogleAnalytics.getInstance(ApplicationClass.instance);
            /** Enable DryRun forever **/
            mGoogleAnalytics.setDryRun(true);
            // Queued hits are dispatched every 120 seconds unless dispatchLocalHits forces them
            // out sooner.
            mGoogleAnalytics.setLocalDispatchPeriod(DISPATCH_PERIOD);
            Log.d("GAHELPER", "GA instance initialized..");
        }
        return mGoogleAnalytics;
    }

    /**
     * Builds the tracker once and caches it in the static field; every event and screen view in
     * this class goes through it, so its settings apply to all of them.
     */
    private static Tracker getDefaultTracker() {
        if (mTracker == null) {
            // tracker configuration resource
            mTracker = getGAInstance().newTracker(153438897);
            /**
             * Do not sent automatic hits for all reporting activities in the app.
             */
            mTracker.enableAutoActivityTracking(false);
            /**
             * crashes and exceptions should be caught and sent
             */
            mTracker.enableExceptionReporting(true);
            /**
             * sessionTimeOut of 30 minutes
             */
            mTracker.setSessionTimeout(SESSION_TIMEOUT);
        }

        return mTracker;
    }

    void setUserIdentity() {

    }

    /**
     * The prepared list normally holds three entries, so addCustomDimension runs and sends a
     * screen view named appHome; it is skipped only when building the list failed before the first
     * entry.
     */
    void trackUserProperties(String appHome) {
        List<AnalyticsDimension> list = DimensionHelper.prepareUserDimensions();
        if (!list.isEmpty()) {
            addCustomDimension(appHome, list);
        }
    }

    void reportActivityStart(Activity activity) {
        getGAInstance().reportActivityStart(activity);
    }

    void reportActivityStop(Activity activity) {
        getGAInstance().reportActivityStop(activity);
    }

    /**
     * Sends the event to Google Analytics using the category's enum name, then mirrors it to
     * Firebase with the same category, action and label. Any extra Firebase parameters go into the
     * given bundle.
     */
    private static void logEvent(Category category, String action, String label, String campaignUrl, String screen, AnalyticsDimension dimension, Bundle bundle) {
        Tracker tracker = getDefaultTracker();
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category.name())
                .setAction(action)
                .setLabel(label)
                .setCampaignParamsFromUrl(campaignUrl);
        trackAndSend(tracker, eventBuilder);
        // Passing -1 keeps the value key out of the Firebase bundle, because recordCustomEvent
        // only adds values above zero.
        FAHelper.recordCustomEvent(category.name(), action, label, -1L, bundle);
    }

    private static void trackAndSend(Tracker tracker, HitBuilders.EventBuilder eventBuilder) {
        tracker.send(eventBuilder.build());
    }

    /**
     * Static entry point for callers that supply their own bundle; that bundle gets the Firebase
     * parameters added to it. screen must not be null, since its name() is read.
     */
    static void logEventWithBundle(Category category, String action, String label, ScreenNames screen, Bundle bundle) {
        logEvent(category, action, label, "", screen.name(), null, bundle);
    }

    /**
     * Same as logEventWithBundle, but with an empty new bundle, so Firebase receives only the
     * parameters built from category, action and label.
     */
    void logEvent(Category category, String action, String label, ScreenNames screen) {
        logEvent(category, action, label, "", screen.name(), null, new Bundle());
    }

    /**
     * String-category variant: the GA hit is built directly, without campaign parameters, and the
     * Firebase copy goes through the three-argument overload with a value of 0.
     */
    void logEvent(String category, String action, String label) {
        Tracker tracker = getDefaultTracker();
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category)
                .setAction(action)
                .setLabel(label);

        tracker.send(eventBuilder.build());

        Log.d("GAHELPER", "Feature: " + category + " Action: " + action + " Label: " + label);
        FAHelper.recordCustomEvent(category, action, label);
    }

    /**
     * Sets the screen name on the shared tracker before sending the view, so later hits from this
     * tracker also carry it. The screen is then recorded as Firebase's current screen for the
     * activity.
     */
    void logScreenViews(Activity activity, String screenName) {
        Tracker tracker = getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        FAHelper.recordCurrentScreen(activity, screenName);
    }

    /**
     * Sets the tracker's screen name to screen and sends a screen view for it.
     */
    private void addCustomDimension(String screen, List<AnalyticsDimension> dimensions) {
        Tracker tracker = getDefaultTracker();
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sends queued hits immediately instead of waiting for the 120-second dispatch period.
     */
    public void dispatchLocalHits() {
        getGAInstance().dispatchLocalHits();
    }
}
