/*
 * Exposes a key/value configuration store as a content provider. onCreate fetches a shared
 * ConfigFactory. Queries, single-key lookups and inserts are passed on to it. Delete and update
 * change nothing and report zero rows.
 */
package com.jalsaren.security.applock.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class DubaConfigProvider extends ContentProvider {

    private ConfigFactory mFactory;

    public static final Uri URI_CONFIG = Uri.parse("content://cms.lock.config");

    public static final String CONTENT_KEY = "config_key";
    public static final String CONTENT_VALUE = "config_value";

    @Override
    public boolean onCreate() {
        mFactory = ConfigFactory.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort order are ignored and only the projection is passed on.
        // Returns null if onCreate has not set the factory.
        return mFactory != null ? mFactory.query(projection) : null;
    }

    @Override
    public String getType(Uri uri) {
        String key = uri.getLastPathSegment();
        return mFactory != null ? mFactory.getValue(key) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A missing entry gives a null key or value. An entry put as a non-String type throws
        // ClassCastException on these casts.
        String key = (String) values.get(CONTENT_KEY);
        String value = (String) values.get(CONTENT_VALUE);

        if (mFactory != null) {
            mFactory.setValue(key, value);
        }

        // Returns null instead of a row URI, so a caller cannot tell from the result whether the
        // value was stored.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
