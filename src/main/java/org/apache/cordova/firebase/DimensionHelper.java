/*
 * Builds the user dimension list, USER_ID, USER_CITY and DEVICE_ID, each with an empty value, for
 * GAHelper and FAHelper. Any exception while building is logged, and the entries added so far are
 * returned, so callers get a list rather than null.
 */
package org.apache.cordova.firebase;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DimensionHelper {

    public static List<AnalyticsDimension> prepareUserDimensions() {
        ArrayList<AnalyticsDimension> list = new ArrayList<AnalyticsDimension>();
        try {

            list.add( new AnalyticsDimension(CustomDimension.USER_ID, ""));
            list.add(new AnalyticsDimension(CustomDimension.USER_CITY, ""));
            list.add(new AnalyticsDimension(CustomDimension.DEVICE_ID, ""));
        } catch (Exception e) {
            Log.e(DimensionHelper.class.getName(), e.getLocalizedMessage());
        }
        return list;
    }
}
