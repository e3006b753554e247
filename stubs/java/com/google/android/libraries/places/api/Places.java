/*
 * Stand-in for com.google.android.libraries.places.api.Places (Google Places SDK). The registry
 * serves Places only as 6.x, which no longer has the calls the app makes, and the service behind
 * it is Google's. Written from the app's one call: initialize(Context, String).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
