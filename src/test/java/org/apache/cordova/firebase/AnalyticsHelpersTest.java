/*
 * Tests GAHelper, FAHelper and the custom dimensions by reading back what the analytics stubs log,
 * with no mocks. The Google Analytics stub only queues hits and writes them when its delayed
 * dispatch runs, so each Google Analytics check first idles the main looper past the dispatch
 * period. Firebase events are logged at once. The logcat helpers are static so the receiver tests
 * can reuse them, and each read returns everything logged under the tag in the running test.
 */
package org.apache.cordova.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Set;

/**
 * GAHelper, FAHelper and the dimensions. The stand-ins write what they would send to logcat:
 * Firebase under "FA", Google Analytics under "GAv4" when it dispatches.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelpersTest {

    private final GAHelper gaHelper = new GAHelper();

    /**
     * Joins the messages logged under one tag, one per line, so a test can search them with
     * contains. An empty string means nothing was logged under that tag.
     */
    static String logcat(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** The Google Analytics hits dispatched once GAHelper's 120 s period has passed. */
    static String dispatchedHits() {
        // Advancing the paused main looper's clock runs the dispatch the stub posted with
        // postDelayed. Idling for less than the period, as dispatchLocalHitsSendsQueuedHitsAtOnce
        // does, leaves the hits queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        return logcat("GAv4");
    }

    @Test
    public void eventByCategoryAndScreen() {
        gaHelper.logEvent(Category.SIDEBAR, "open", "menu", ScreenNames.HOME_SCREEN);
        // The Dry run prefix shows that GAHelper turned dry run on, and 153438897 is the tracker
        // id the test expects on every hit.
        assertTrue(dispatchedHits().contains("Dry run, not sent: {type=event, category=SIDEBAR, action=open, label=menu, tracker=153438897"));
        String event = logcat("FA");
        assertTrue(event, event.contains("Event open: "));
        assertTrue(event.contains("meta=action=open;category=SIDEBAR;label=menu;"));
        // No value parameter reaches the Firebase event on this path.
        assertFalse(event.contains("value="));
    }

    @Test
    public void eventByPlainStrings() {
        gaHelper.logEvent("Feature", "tap", "button");
        assertTrue(dispatchedHits().contains("category=Feature, action=tap, label=button"));
        assertTrue(logcat("FA").contains("Event tap: "));
    }

    @Test
    public void customEventFillsCallersBundle() {
        Bundle bundle = new Bundle();
        // A null label and a value of 5 are passed, and the helper fills the caller's bundle
        // instead of making its own, storing the value as a string.
        FAHelper.recordCustomEvent("SIDEBAR", "open", null, 5L, bundle);
        assertEquals("5", bundle.getString("value"));
        assertFalse(bundle.containsKey("label"));
        // meta lists the kept parameters in the order action, category, label, value, each ending
        // in a semicolon; a skipped parameter leaves no gap.
        assertEquals("action=open;category=SIDEBAR;value=5;", bundle.getString("meta"));
        assertTrue(logcat("FA").contains("Event open: "));
    }

    @Test
    public void customEventLeavesOutEmptyParamsAndZeroValue() {
        Bundle bundle = new Bundle();
        // An empty category, an empty label and a zero value are all dropped, from the bundle keys
        // and from meta alike.
        FAHelper.recordCustomEvent("", "open", "", 0L, bundle);
        assertEquals(Set.of("action", "meta"), bundle.keySet());
        assertEquals("action=open;", bundle.getString("meta"));
    }

    @Test
    public void metaIsKeptUpTo100CharactersAndCutTo99Above() {
        // "action=" + action + ";category=C;" is 19 characters longer than the action.
        Bundle kept = new Bundle();
        // With an 81-character action, meta is 100 characters long and is kept whole. With 82 it
        // would be 101, and it is cut to its first 99 characters, not to 100.
        FAHelper.recordCustomEvent("C", "a".repeat(81), null, 0L, kept);
        assertEquals(100, kept.getString("meta").length());
        Bundle cut = new Bundle();
        FAHelper.recordCustomEvent("C", "a".repeat(82), null, 0L, cut);
        assertEquals(("action=" + "a".repeat(82) + ";category=C;").substring(0, 99), cut.getString("meta"));
    }

    @Test
    public void screenView() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Sends a Google Analytics screen view under the given name and sets Firebase's current
        // screen. The logged class, Activity, is the activity's simple class name.
        gaHelper.logScreenViews(activity, "Offers");
        assertTrue(dispatchedHits().contains("type=screenview, tracker=153438897, screen=Offers"));
        assertTrue(logcat("FA").contains("Current screen Offers (Activity)"));
    }

    @Test
    public void userPropertiesSendScreenViewForAppHome() {
        // The app-home string shows up as the screen of a Google Analytics screen view.
        gaHelper.trackUserProperties("home");
        assertTrue(dispatchedHits().contains("type=screenview, tracker=153438897, screen=home"));
    }

    @Test
    public void activityStartAndStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        gaHelper.reportActivityStart(activity);
        // The stub logs start and stop at once instead of queuing them.
        gaHelper.reportActivityStop(activity);
        String log = dispatchedHits();
        assertTrue(log.contains("Activity started: android.app.Activity"));
        assertTrue(log.contains("Activity stopped: android.app.Activity"));
        // The stub's tracker sends a screen view on activity start only while auto activity
        // tracking is on, so no screen view shows that GAHelper leaves that tracking off.
        assertFalse(log.contains("screenview"));
    }

    @Test
    public void dispatchLocalHitsSendsQueuedHitsAtOnce() {
        gaHelper.logEvent("Feature", "swipe", "card");
        // 119 s is one second short of the period, so the swipe hit is still queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(logcat("GAv4").contains("action=swipe"));
        // Writes the queue out at once and cancels the pending periodic dispatch.
        gaHelper.dispatchLocalHits();
        assertTrue(logcat("GAv4").contains("action=swipe"));
    }

    @Test
    public void uncaughtExceptionSendsExceptionHit() throws InterruptedException {
        gaHelper.logEvent("Feature", "tap", "button");
        // The worker dies from an uncaught exception, so the default handler installed by
        // exception reporting runs on that thread. join returns only after the handler has
        // finished.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        worker.join();
        // No idling is needed because the handler dispatches the queue itself. The description is
        // the thread name, a colon and the exception's toString.
        assertTrue(logcat("GAv4").contains("type=exception, description=worker: java.lang.IllegalStateException: boom"));
    }

    @Test
    public void dimensions() {
        // fromInt maps an int to its dimension and gives UNKNOWN for 4, yet it gives null for
        // UNKNOWN's own value.
        assertEquals(CustomDimension.USER_CITY, CustomDimension.fromInt(2));
        assertEquals(CustomDimension.UNKNOWN, CustomDimension.fromInt(4));
        assertNull(CustomDimension.fromInt(CustomDimension.UNKNOWN.getValue()));
        // toString gives the dimension's reported key, not its constant name.
        assertEquals("user_pid", CustomDimension.USER_ID.toString());
        // prepareUserDimensions gives three dimensions numbered 1 to 3 in order, each with an
        // empty value.
        List<AnalyticsDimension> dimensions = DimensionHelper.prepareUserDimensions();
        assertEquals(3, dimensions.size());
        for (int i = 0; i < dimensions.size(); i++) {
            assertEquals(i + 1, dimensions.get(i).getDimension().getValue());
            assertEquals("", dimensions.get(i).getValue());
        }
    }
}
