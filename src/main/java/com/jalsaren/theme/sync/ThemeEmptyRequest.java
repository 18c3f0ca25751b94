/*
 * A VolleyError subclass that adds no fields, constructors or behaviour.
 */
package com.jalsaren.theme.sync;

public class ThemeEmptyRequest extends com.android.volley.VolleyError {

}
