/*
 * A LinearLayout built from layout XML. It looks up its back button by id each time it is needed
 * instead of caching it.
 */
package com.jalsaren.applocklib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsaren.applocklib.R;

/**
 * A screen's title row with its back (or close) button.
 */
public class TitleBar extends LinearLayout {
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getBackView() {
        return findViewById(R.id.title_back);
    }

    public void setBackListener(View.OnClickListener listener) {
        // The layout must contain a title_back view, or this call fails with a
        // NullPointerException.
        getBackView().setOnClickListener(listener);
    }
}
