/*
 * Event categories; GAHelper sends each constant's name() as the event category string.
 */
package org.apache.cordova.firebase;

public enum Category {
    NOTIFICATION,
    HOME_UPGRADE,
    HOME_NOTIFICATION_NUDGE,
    SIDEBAR,
    BUSINESS_CONSENT
}
