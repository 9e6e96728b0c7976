/*
 * Stand-in for Google Analytics v4's GoogleAnalytics, which no registry here serves. It queues the
 * hits of its trackers and, on dispatch, writes each to logcat under the tag "GAv4"; no hit is
 * ever sent anywhere.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleAnalytics {

    private static final String TAG = "GAv4";
    private static GoogleAnalytics instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable periodicDispatch = this::dispatchLocalHits;
    private final List<Map<String, String>> queue = new ArrayList<Map<String, String>>();
    private final List<Tracker> trackers = new CopyOnWriteArrayList<Tracker>();
    private boolean dryRun;
    /** Seconds between dispatches of queued hits. */
    private int localDispatchPeriod = 1800;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public boolean isInitialized() {
        return instance == this;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setLocalDispatchPeriod(int seconds) {
        // A period of zero or less still dispatches in this stub, after no delay, whereas the real
        // class disables periodic dispatch for such values.
        localDispatchPeriod = seconds;
    }

    /** trackerId stands for the tracker's configuration and is kept as its id. */
    public Tracker newTracker(int trackerId) {
        Tracker tracker = new Tracker(this, trackerId);
        trackers.add(tracker);
        return tracker;
    }

    public void reportActivityStart(Activity activity) {
        Log.i(TAG, "Activity started: " + activity.getClass().getName());
        for (Tracker tracker : trackers) {
            tracker.activityStarted(activity);
        }
    }

    public void reportActivityStop(Activity activity) {
        Log.i(TAG, "Activity stopped: " + activity.getClass().getName());
    }

    /** Queued hits wait for the next dispatch, at most one period away. */
    synchronized void queue(Map<String, String> hit) {
        queue.add(hit);
        if (!handler.hasCallbacks(periodicDispatch)) {
            handler.postDelayed(periodicDispatch, localDispatchPeriod * 1000L);
        }
    }

    public synchronized void dispatchLocalHits() {
        handler.removeCallbacks(periodicDispatch);
        for (Map<String, String> hit : queue) {
            Log.i(TAG, (dryRun ? "Dry run, not sent: " : "Dispatched: ") + hit);
        }
        queue.clear();
    }
}
