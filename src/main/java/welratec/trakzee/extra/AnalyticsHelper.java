/*
 * Sends two kinds of Firebase Analytics events: a select-content event carrying a feature name and
 * value, and a screen-view event. The static methods on the outer class forward to one shared
 * companion object. The companion checks each argument for null, packs the values into a Bundle
 * and logs through the FirebaseAnalytics instance for the given context.
 */
package welratec.trakzee.extra;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsHelper {

    public static final Companion Companion = new Companion(null);

    // Kotlin callers reach the companion's methods on the class itself.
    public static void logSelectContent(Context context, String featureName, String featureValue) {
        Companion.logSelectContent(context, featureName, featureValue);
    }

    public static void logScreenView(Context context, String firebaseScreenName) {
        Companion.logScreenView(context, firebaseScreenName);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final void logSelectContent(Context context, String featureName, String featureValue) {
            // A null argument throws here, before any Bundle is built or event is sent.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(featureName, "featureName");
            Intrinsics.checkNotNullParameter(featureValue, "featureValue");
            Bundle bundle = new Bundle();
            // Example: ("map", "osm") logs select_content with content_type=map and item_id=osm.
            bundle.putString("content_type", featureName);
            bundle.putString("item_id", featureValue);
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

        public final void logScreenView(Context context, String firebaseScreenName) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(firebaseScreenName, "firebaseScreenName");
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", firebaseScreenName);
            // The same string fills both screen_name and screen_class, so the class field carries
            // nothing beyond the name.
            bundle.putString("screen_class", firebaseScreenName);
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }
}
