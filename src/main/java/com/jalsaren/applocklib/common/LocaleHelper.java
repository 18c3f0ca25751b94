package com.jalsaren.applocklib.common;

import android.content.Context;

import com.jalsaren.locale.LocaleInfo;

import java.util.Locale;

public class LocaleHelper {
    /** The theme list's language: null for English (the plain list), else the language code. */
    public static String getLanguageSuffix() {
        String language = Locale.getDefault().getLanguage();
        return language.isEmpty() || language.equals("en") ? null : language;
    }

    public static LocaleInfo getLocaleInfo(Context context) {
        return new LocaleInfo(context.getResources().getConfiguration().getLocales().get(0));
    }
}
