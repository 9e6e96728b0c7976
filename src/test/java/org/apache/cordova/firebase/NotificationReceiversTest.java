/*
 * Drives the app's manifest-declared parts through Robolectric: the application class created at
 * start, a push broadcast delivered to the receiving receiver, and an explicit broadcast to
 * NotificationDismissReceiver. Each receiver turns the push extras into a NOTIFICATION event. The
 * tests check that event in the Firebase log and, after idling past the dispatch period, among the
 * Google Analytics hits.
 */
package org.apache.cordova.firebase;

import static org.apache.cordova.firebase.AnalyticsHelpersTest.dispatchedHits;
import static org.apache.cordova.firebase.AnalyticsHelpersTest.logcat;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App start and the two notification receivers, started as Android starts them from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent push(String clickActionUrl) {
        // The assertions below expect TemplateTypeName to become the event action and TemplateName
        // plus a suffix the label. They also expect the ClickActionUrl path to become
        // LandingScreen, and BusinessAppIdentifier rather than the int extra to become identifier.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("TemplateTypeName", "OFFER")
                .putExtra("TemplateName", "summer")
                .putExtra("Subject", "Deals")
                .putExtra("ClickActionUrl", clickActionUrl)
                .putExtra("MessageId", "m-1")
                .putExtra("ActionType", "open")
                .putExtra("identifier", 1)
                .putExtra("BusinessAppIdentifier", "biz-7");
    }

    /** The manifest takes RECEIVE only from a sender holding SEND, as the push service does. */
    private void receive(Intent intent) {
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendBroadcast(intent);
        // Robolectric queues delivery to receivers on the main looper, so nothing is logged until
        // the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostStartsApplicationClass() {
        // Robolectric builds the application class the manifest names before the test runs. Its
        // start stored the instance and initialized FirebaseApp, which the stub logs.
        assertTrue(app instanceof ApplicationClass);
        assertSame(app, ApplicationClass.instance);
        assertTrue(logcat("FirebaseApp").contains("initialized"));
    }

    @Test
    public void receivedPushIsReportedAsNotificationEvent() {
        receive(push("https://example.com/offers/today?from=push"));
        String event = logcat("FA");
        assertTrue(event, event.contains("Event OFFER: "));
        assertTrue(event.contains("Label=summer_received"));
        // Only the URL's path is kept; the host and the from=push query are dropped.
        assertTrue(event.contains("LandingScreen=/offers/today"));
        assertTrue(event.contains("identifier=biz-7"));
        assertTrue(dispatchedHits().contains("category=NOTIFICATION, action=OFFER, label=summer_received"));
    }

    @Test
    public void malformedClickActionUrlLeavesOutLandingScreen() {
        // The space makes the URL malformed. The event is still reported, only without
        // LandingScreen.
        receive(push("https://example.com/bad path"));
        String event = logcat("FA");
        assertTrue(event, event.contains("Event OFFER: "));
        assertFalse(event.contains("LandingScreen"));
    }

    @Test
    public void dismissedNotificationIsReported() {
        // An explicit intent reaches the dismiss receiver directly with the same push extras, and
        // the label then ends in _dismiss instead of _received.
        app.sendBroadcast(new Intent(app, NotificationDismissReceiver.class).putExtras(push("https://example.com/offers")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logcat("FA").contains("Label=summer_dismiss"));
        assertTrue(dispatchedHits().contains("category=NOTIFICATION, action=OFFER, label=summer_dismiss"));
    }
}
