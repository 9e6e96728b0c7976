/*
 * Builds the same notification analytics bundle as InstanceIdReceiver when a notification is
 * dismissed, but its label ends in "_dismiss". The bundle is sent through
 * FirebasePlugin.sendNotification. Unlike the receive path, the intent is not null-checked.
 * Missing extras only skip the logging step: the bundle is still built and sent, with null values
 * for the absent string extras.
 */
package org.apache.cordova.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.net.URI;
import java.util.Objects;

public class NotificationDismissReceiver extends BroadcastReceiver {
    public final static String TAG = "NotificationDismissReceiver";

    /**
     * This method is called when the BroadcastReceiver is receiving
     * notification dismiss data.
     *
     * @param context received Context.
     * @param intent received Intent.
     */

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                // As in the receive path, an extra with a null value makes requireNonNull throw,
                // so no bundle is sent.
                Log.v("NotificationDismissTru", "key:value " + key + ":" + Objects.requireNonNull(intent.getExtras().get(key)).toString());
            }
        }
        String actionName = intent.getStringExtra("TemplateTypeName");
        Bundle bundle = new Bundle();
        bundle.putString("ACTION", actionName);
        String clickActionUrl = intent.getStringExtra("ClickActionUrl");
        if (clickActionUrl != null) {
            try {
                // Keeps only the path of the click URL; if parsing fails, the error is logged and
                // LandingScreen is omitted.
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
            bundle.putString("Label", intent.getStringExtra("TemplateName") + "_dismiss");
        bundle.putString("Category", "Notification");
        bundle.putString("mid", intent.getStringExtra("MessageId"));
        // The int flag identifier gates copying the separate BusinessAppIdentifier string; a
        // missing flag defaults to 0 and leaves it out.
        if (intent.getIntExtra("identifier", 0) > 0)
            bundle.putString("identifier", intent.getStringExtra("BusinessAppIdentifier"));

        FirebasePlugin.sendNotification(bundle, context);
    }
}
