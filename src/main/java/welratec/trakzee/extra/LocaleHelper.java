/*
 * Switches the app's language at runtime from a language code. changeLanguage builds a Locale and
 * makes it the process default. It writes that locale and its layout direction into the context's
 * current resource Configuration and pushes the change back into the resources. It then sets the
 * locale again through a companion helper chosen by API level and creates configuration contexts
 * from it. Any exception is printed and reported to the user through AppHelper instead of being
 * thrown.
 */
package welratec.trakzee.extra;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleHelper {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Calls Configuration.setLocale, which exists from API 24; changeLanguage picks this
         * branch only on N and above.
         */
        @TargetApi(24)
        public final void setConfigLocale(Configuration config, Locale locale) {
            Intrinsics.checkNotNullParameter(config, "config");
            Intrinsics.checkNotNullParameter(locale, "locale");
            config.setLocale(locale);
        }

        /**
         * Writes the locale field directly, for releases before N.
         */
        public final void setConfigLocaleLegacy(Configuration config, Locale locale) {
            Intrinsics.checkNotNullParameter(config, "config");
            Intrinsics.checkNotNullParameter(locale, "locale");
            config.locale = locale;
        }
    }

    public final void changeLanguage(Context mContext, String lngCode) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(lngCode, "lngCode");
        try {
            Resources res = mContext.getResources();
            Intrinsics.checkNotNullExpressionValue(res, "mContext.resources");
            Configuration conf = res.getConfiguration();
            // Only a language is given, with no country. For example, "ar" gives a language-only
            // locale, and setLayoutDirection below then makes the layout right-to-left.
            Locale newLocale = new Locale(lngCode);
            // As the default, it also affects any code in the process that formats text with
            // Locale.getDefault().
            Locale.setDefault(newLocale);
            conf.locale = newLocale;
            conf.setLayoutDirection(newLocale);
            // conf is the object returned by getConfiguration, so this applies the new locale to
            // the existing resources before the version-specific steps run.
            mContext.getResources().updateConfiguration(conf, mContext.getResources().getDisplayMetrics());
            Configuration config = conf;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Companion.setConfigLocale(config, newLocale);
            } else {
                Companion.setConfigLocaleLegacy(config, newLocale);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N on, mContext is replaced by a context built from the application context,
                // so the next step and any error message use that context.
                mContext = mContext.getApplicationContext().createConfigurationContext(config);
                Intrinsics.checkNotNullExpressionValue(mContext, "mContext.applicationCont\u2026figurationContext(config)");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mContext.createConfigurationContext(config);
            } else {
                mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            AppHelper.INSTANCE.showMessage(mContext, "Error in Language Change.");
        }
    }
}
