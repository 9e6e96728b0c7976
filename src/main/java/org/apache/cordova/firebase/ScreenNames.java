/*
 * Screen identifiers whose constant names GAHelper passes as the screen for events.
 */
package org.apache.cordova.firebase;

public enum ScreenNames {
    USER_APP_HOME("home"),
    HOME_SCREEN("HomeScreen"),
    NOTIFICATION("Notification"),
    UNKNOWN("UnknownScreen");

    ScreenNames(String screenName) {
    }
}
