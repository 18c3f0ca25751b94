/*
 * VolleyError subclass whose message is the URL given to its constructor.
 */
package com.jalsaren.theme.sync;

public class ThemeUrlRequest extends com.android.volley.VolleyError {

    public ThemeUrlRequest(String url) {
        super(url);
    }

}
