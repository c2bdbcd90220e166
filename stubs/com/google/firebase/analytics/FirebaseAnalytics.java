/*
 * Stand-in for Firebase Analytics (an analytics service: not rebuilt). Events and screens are
 * written to the log instead of being sent.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = FirebaseAnalytics.class.getSimpleName();
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static final class Event {
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "Event " + name + " " + params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.d(TAG, "Screen " + screenName + " (" + screenClassOverride + ")");
    }
}
