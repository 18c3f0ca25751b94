// Stand-in for the clock-text formatter interface of an outside clock-view library: it formats a time
// for display.
package com.a.a.a;

import java.util.Calendar;

public interface f {
    CharSequence a(CharSequence formatString, Calendar clockTime);
}
