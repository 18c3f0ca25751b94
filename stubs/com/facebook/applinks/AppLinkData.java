// Stand-in for Facebook's deferred app links: no Facebook service is reached. The deferred link is the URL in
// the system property "facebook.deferred_link"; without it the fetch hands back null.
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;

public class AppLinkData {
    private final Bundle argumentBundle = new Bundle();

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        String url = System.getProperty("facebook.deferred_link");
        AppLinkData data = null;
        if (url != null) {
            data = new AppLinkData();
            data.argumentBundle.putString("com.facebook.platform.APPLINK_NATIVE_URL", url);
        }
        handler.onDeferredAppLinkDataFetched(data);
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }
}
