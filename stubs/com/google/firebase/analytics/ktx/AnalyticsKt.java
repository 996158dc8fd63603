// Stand-in for Firebase Analytics' Kotlin accessor (Firebase.analytics).
package com.google.firebase.analytics.ktx;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.ktx.Firebase;

public final class AnalyticsKt {
    private AnalyticsKt() {}

    public static FirebaseAnalytics getAnalytics(Firebase firebase) {
        // Null context; the stub's getInstance ignores it.
        return FirebaseAnalytics.getInstance(null);
    }
}
