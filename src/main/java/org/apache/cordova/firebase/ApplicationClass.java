/*
 * Publishes the running Application in a static field, then initializes Firebase; the analytics
 * helpers read that field for their context.
 */
package org.apache.cordova.firebase;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class ApplicationClass extends Application {

    public static ApplicationClass instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }
}
