/*
 * Turns a push broadcast's extras into an analytics bundle that marks the notification as
 * received, then passes it to FirebasePlugin.sendNotification. Every extra is logged first. The
 * template type, landing path, subject, action type, template label and message id are then copied
 * under the bundle's own keys, with the category fixed to Notification. Nothing is sent when the
 * intent or its extras are null.
 */
package org.apache.cordova.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.net.URI;
import java.util.Objects;

public class InstanceIdReceiver extends WakefulBroadcastReceiver {
    public final static String TAG = "InstanceIdReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            for (final String key : intent.getExtras().keySet()) {
                // requireNonNull throws if any extra holds a null value, which ends onReceive
                // before anything is sent.
                Log.v(TAG, "key:value" + key + ":" + Objects.requireNonNull(intent.getExtras().get(key)).toString());
            }
            String actionName = intent.getStringExtra("TemplateTypeName");
            Bundle bundle = new Bundle();
            bundle.putString("ACTION", actionName);
            String clickActionUrl = intent.getStringExtra("ClickActionUrl");
            if (clickActionUrl != null) {
                try {
                    // Only the URI path is stored, so the scheme, host and query are dropped; a
                    // malformed URL is logged and LandingScreen is left out.
                    URI uri = new URI(clickActionUrl);
                    bundle.putString("LandingScreen", uri.getPath());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            if (intent.getStringExtra("Subject") != null)
                bundle.putString("FirebaseScreen", intent.getStringExtra("Subject"));
            if (intent.getStringExtra("ActionType") != null)
                bundle.putString("ActionType", intent.getStringExtra("ActionType"));
            if (intent.getStringExtra("TemplateName") != null)
                bundle.putString("Label", intent.getStringExtra("TemplateName") + "_received");
            bundle.putString("Category", "Notification");
            bundle.putString("mid", intent.getStringExtra("MessageId"));
            // The flag is read as an int extra that defaults to 0, but the stored value comes from
            // the BusinessAppIdentifier string extra; a missing or non-positive flag leaves
            // identifier out.
            if (intent.getIntExtra("identifier", 0) > 0)
                bundle.putString("identifier", intent.getStringExtra("BusinessAppIdentifier"));

            FirebasePlugin.sendNotification(bundle, context);
        }
    }
}
