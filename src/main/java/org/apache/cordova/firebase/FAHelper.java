/*
 * Records screens and custom events in Firebase Analytics through one lazily created instance. An
 * event's action, category, label and value are each put into the caller's bundle under their own
 * key when non-empty. The same pairs are joined into a "key=value;" meta string, which is capped
 * in length. The event is then logged with the action as its name. getInstance reads
 * ApplicationClass.instance, so the Application's onCreate must have run first.
 */
package org.apache.cordova.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class FAHelper {

    private static final String PARAM_ACTION = "action";
    private static final String PARAM_CATEGORY = "category";
    private static final String PARAM_LABEL = "label";
    private static final String PARAM_VALUE = "value";
    private static final String PARAM_META = "meta";
    private static FirebaseAnalytics instance;

    /**
     * Created on first call with analytics collection switched on, then reused by every later
     * call.
     */
    static FirebaseAnalytics getInstance() {
        if (instance == null) {
            instance = FirebaseAnalytics.getInstance(ApplicationClass.instance);
            instance.setAnalyticsCollectionEnabled(true);
        }
        return instance;
    }

    static void recordCurrentScreen(Activity activity, String screen) {
        FAHelper.getInstance().setCurrentScreen(activity, screen, null);
    }

    void recordUserProperties() {
        DimensionHelper.prepareUserDimensions();
    }

    static void recordCustomEvent(String category, String action, String label) {
        recordCustomEvent(category, action, label, 0L, new Bundle());
    }

    static void recordCustomEvent(String category, String action, String label, Long value, Bundle bundle) {
        ArrayList<Pair<String, String>> analyticsParam = new ArrayList<Pair<String, String>>();
        analyticsParam.add(new Pair<String, String>(PARAM_ACTION, action));
        analyticsParam.add(new Pair<String, String>(PARAM_CATEGORY, category));
        if (label != null) {
            analyticsParam.add(new Pair<String, String>(PARAM_LABEL, label));
        }
        // Only positive values are recorded, so the 0 from the three-argument overload and the -1
        // from GAHelper both leave out the value key; a null Long would fail on unboxing here.
        if (value > 0) {
            analyticsParam.add(new Pair<String, String>(PARAM_VALUE, value.toString()));
        }
        StringBuilder stringBuilder=new StringBuilder();
        for (Pair<String, String> param : analyticsParam) {
            // Null or empty parts, for example a null action, are skipped in both the bundle and
            // the meta string.
            if (param.second != null && !param.second.isEmpty()) {
                stringBuilder.append(param.first);
                stringBuilder.append("=");
                stringBuilder.append(param.second);
                stringBuilder.append(";");

                bundle.putString(param.first, param.second);
            }
        }
        // Example: "action=open;category=SIDEBAR;" is 30 characters and is stored whole, while a
        // 120-character string is cut to its first 99 characters.
        if (stringBuilder.toString().length() <= 100) {
            bundle.putString(PARAM_META, stringBuilder.toString());
        } else {
            bundle.putString(PARAM_META, stringBuilder.toString().substring(0,99));
        }
        FAHelper.getInstance().logEvent(action, bundle);
    }
}
