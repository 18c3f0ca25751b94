/*
 * Formats a calendar time with the default locale's best pattern for the given skeleton; below API
 * level 18 it returns null.
 */
package com.jalsaren.theme.custom;

import android.os.Build;
import android.text.format.DateFormat;

import com.jalsaren.applocklib.common.DebugLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class LocalizedDateFormatter implements com.a.a.a.f {
    final CustomCropPhotoActivity activity;

    LocalizedDateFormatter(CustomCropPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence a(CharSequence formatString, Calendar clockTime) {
        String timeString = null;
        // Before getBestDateTimePattern existed, this method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Locale locale = Locale.getDefault();
            // A skeleton such as "MMMd" becomes a locale-specific pattern, e.g. "MMM d" for US
            // English.
            String pattern = DateFormat.getBestDateTimePattern(locale, formatString.toString());
            // A new SimpleDateFormat is built on each call, so no formatter instance is shared
            // between calls.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            Date date = clockTime.getTime();
            timeString = sdf.format(date);// 得到时间字符串

            if (DebugLogger.enabled) {
                DebugLogger.log("AppLock.CustomCropPhotoActivity", "pattern:" + pattern
                        + " text:" + timeString);
            }
        }
        return timeString;
    }
}
