/*
 * Volley GET request for the theme list JSON, sent with no request body.
 */
package com.jalsaren.theme.sync;

import com.jalsaren.applocklib.common.DebugLogger;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListRequest extends JsonObjectRequest {

    private static final String TAG = ThemeListRequest.class.getSimpleName();

    public ThemeListRequest(String url,
                            Response.Listener listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
    }

    /**
     * Decodes the bytes in response.data as UTF-8 JSON. On a decode or parse error this returns null,
     * and logs the error only when debug logging is on.
     */
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            String jsonString =
                    new String(response.data, "UTF-8");
            // Cache headers parsed from the response go into the result, so Volley's cache follows
            // the server's caching headers.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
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
