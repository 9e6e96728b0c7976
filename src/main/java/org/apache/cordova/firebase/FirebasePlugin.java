/*
 * Forwards a notification receiver's bundle to GAHelper as a single NOTIFICATION event. The action
 * comes from the bundle's ACTION key and the label from its Label key.
 */
package org.apache.cordova.firebase;

import android.content.Context;
import android.os.Bundle;

public class FirebasePlugin {

    /**
     * Reports the analytics bundle that a notification receiver built as a NOTIFICATION event
     * named after its ACTION. The bundle also receives the event's parameters.
     */
    public static void sendNotification(Bundle bundle, Context context) {
        GAHelper.logEventWithBundle(Category.NOTIFICATION, bundle.getString("ACTION"), bundle.getString("Label"), ScreenNames.NOTIFICATION, bundle);
    }
}
