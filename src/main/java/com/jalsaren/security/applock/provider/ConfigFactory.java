/*
 * Stores string values by key in the "lock_config" shared preferences and exposes them as a
 * cursor. Every getInstance call builds a new object, but all of them use the same preferences
 * file, so a write through one is seen by the others. query copies every entry into a
 * MatrixCursor.
 */
package com.jalsaren.security.applock.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.Map;
import java.util.TreeMap;

/**
 * The shared lock config behind DubaConfigProvider: string values by key.
 */
public class ConfigFactory {
    private final SharedPreferences prefs;

    private ConfigFactory(Context context) {
        prefs = context.getSharedPreferences("lock_config", Context.MODE_PRIVATE);
    }

    public static ConfigFactory getInstance(Context context) {
        return new ConfigFactory(context);
    }

    public String getValue(String key) {
        // A null key reads as missing and never reaches the preferences.
        return key == null ? null : prefs.getString(key, null);
    }

    public void setValue(String key, String value) {
        if (key != null) {
            // apply writes to disk in the background, but the new value is visible in memory at
            // once.
            prefs.edit().putString(key, value).apply();
        }
    }

    /** One row per stored key, in key order, with the asked columns (key and value by default). */
    public Cursor query(String[] projection) {
        String[] columns = projection != null ? projection
                : new String[] {DubaConfigProvider.CONTENT_KEY, DubaConfigProvider.CONTENT_VALUE};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Copying into a TreeMap sorts the rows by key.
        for (Map.Entry<String, ?> entry : new TreeMap<>(prefs.getAll()).entrySet()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Columns other than key and value get null; for example, a projection of value
                // and "x" gives rows such as "v" and null.
                row[i] = DubaConfigProvider.CONTENT_KEY.equals(columns[i]) ? entry.getKey()
                        : DubaConfigProvider.CONTENT_VALUE.equals(columns[i]) ? entry.getValue() : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }
}
