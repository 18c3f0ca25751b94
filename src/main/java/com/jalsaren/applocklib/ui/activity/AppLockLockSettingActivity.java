/*
 * Shows the lock settings layout and wires its close button to a CloseListener built on this
 * activity.
 */
package com.jalsaren.applocklib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.ui.CloseListener;

/**
 * The lock settings page; its close button ends it through a CloseListener.
 */
public class AppLockLockSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_lock_setting);
        // Declared final so the anonymous click handler can capture it. The close action itself is
        // in FinishListener.
        final CloseListener closeListener = new FinishListener(this);
        findViewById(R.id.lock_setting_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClose();
            }
        });
    }
}
