/*
 * Stand-in for Google Analytics v4's Tracker, which no registry here serves. send queues the hit
 * on its GoogleAnalytics, which writes it to logcat when it dispatches.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final int trackerId;
    private String screenName;
    private boolean autoActivityTracking;
    private boolean exceptionReporting;
    private Thread.UncaughtExceptionHandler exceptionHandler;
    /** Seconds of quiet after which the next hit starts a new session. */
    private long sessionTimeout = 1800;
    private long lastHitAt = -1;

    Tracker(GoogleAnalytics analytics, int trackerId) {
        this.analytics = analytics;
        this.trackerId = trackerId;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    /**
     * While on, an uncaught exception on any thread sends an exception hit at once, before the
     * handler that was there before runs.
     */
    public synchronized void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
        if (enabled && exceptionHandler == null) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            exceptionHandler = (thread, error) -> {
                if (exceptionReporting) {
                    Map<String, String> hit = new LinkedHashMap<String, String>();
                    hit.put("type", "exception");
                    hit.put("description", thread.getName() + ": " + error);
                    hit.put("fatal", "1");
                    send(hit);
                    analytics.dispatchLocalHits();
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
    }

    public void setSessionTimeout(long seconds) {
        sessionTimeout = seconds;
    }

    /** Later hits carry this screen name until it is set again. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<String, String>(params);
        hit.put("tracker", String.valueOf(trackerId));
        if (screenName != null) {
            hit.put("screen", screenName);
        }
        long now = SystemClock.elapsedRealtime();
        // A negative timeout makes every hit start a session in this stub, since elapsed time
        // always exceeds it; the real tracker then never starts a new session.
        if (lastHitAt < 0 || now - lastHitAt > sessionTimeout * 1000) {
            hit.put("session", "start");
        }
        lastHitAt = now;
        analytics.queue(hit);
    }

    void activityStarted(Activity activity) {
        if (autoActivityTracking) {
            setScreenName(activity.getClass().getName());
            send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
