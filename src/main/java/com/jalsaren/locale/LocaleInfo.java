/*
 * Wraps a Locale and exposes its country and language codes exactly as Locale reports them.
 */
package com.jalsaren.locale;

import java.util.Locale;

public class LocaleInfo {
    private final Locale locale;

    public LocaleInfo(Locale locale) {
        this.locale = locale;
    }

    public String getCountryCode() {
        return locale.getCountry();
    }

    public String getLanguageCode() {
        return locale.getLanguage();
    }
}
