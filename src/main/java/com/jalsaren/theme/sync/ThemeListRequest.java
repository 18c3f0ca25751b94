package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.common.DebugLogger;
import com.c.a.s;
import com.c.a.v;
import com.c.a.w;
import com.c.a.x;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListRequest extends com.c.a.a.h {

    private static final String TAG = ThemeListRequest.class.getSimpleName();

    public ThemeListRequest(String url,
                            x listener,
                            w errorListener) {
        super(0, url, null, listener, errorListener);
    }

    /**
     * Decodes the bytes in response.b as UTF-8 JSON. On a decode or parse error this returns null,
     * and logs the error only when debug logging is on.
     */
    @Override
    protected v a(s response) {
        try {
            String jsonString =
                    new String(response.b, "UTF-8");
            return v.a(new JSONObject(jsonString),
                    com.c.a.a.d.a(response));
        } catch (UnsupportedEncodingException e) {
            if (DebugLogger.enabled)
                DebugLogger.log(TAG, "unable to decode response data: " + e);
        } catch (JSONException e) {
            if (DebugLogger.enabled)
                DebugLogger.log(TAG, "unable to parse JSON: " + e);
        }
        return null;
    }

}
