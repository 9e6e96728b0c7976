/*
 * Stand-in for Firebase's FirebaseApp, whose served AAR fails under Robolectric for want of R
 * classes that only Android's Gradle build makes. It holds just the member the plug-in calls.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    /** Makes the default app on the first call; later calls return the same one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Unlike the real one, never returns null when resources lack Firebase options.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
            Log.i("FirebaseApp", "Default FirebaseApp initialized for " + context.getPackageName());
        } else {
            Log.i("FirebaseApp", "Default FirebaseApp already initialized");
        }
        return defaultApp;
    }
}
