/*
 * Returns a context whose resources resolve with the process default Locale, for example one set
 * by UiDispatcher.setLocale.
 */
package app.support;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleWrapper {
    /** Returns the context with the default Locale in its configuration. */
    public static Context wrap(Context context) {
        // The configuration is copied, so the original context's resources keep their own locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.getDefault());
        return context.createConfigurationContext(config);
    }
}
