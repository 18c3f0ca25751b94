// Stand-in for the sign-in screen: no sign-in service is reached; it says so and closes on a tap.
package com.jalsaren.applocklib.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalsaren.applocklib.R;

public class AppLockOAuthActivity extends Activity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AppLockOAuthActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.applock_oauth_unavailable);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
    }
}
