package com.jalsaren.applocklib.util;

import android.content.Context;
import android.content.Intent;

import com.jalsaren.applocklib.R;

public class ShareUtils {
    /** Opens the system share sheet with the app's share text. */
    public static void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.applock_share_text));
        // The chooser makes the system ask which app to use, titled by the share string.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.applock_share)));
    }
}
