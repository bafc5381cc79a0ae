package com.valretia.kashmirlife.others;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Turns the language codes of R.array.language_locale into locales and applies them.
 */
public class LocaleUtils {

    /**
     * "en" gives the language alone; "pt_BR" or "pt-BR" gives language and country.
     */
    public static Locale transform(String code) {
        String[] parts = code.split("[_-]");
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }

    /**
     * Makes locale the default and the locale of the context's resources, so strings and layout
     * direction loaded afterwards follow it.
     */
    public static void updateLocaleConfiguration(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
