/*
 * Lazily builds one Volley queue, with a disk cache in the cache directory's "volley" folder and
 * an HTTP network stack, and starts its dispatchers once.
 */
package com.jalsaren.net;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.jalsaren.applocklib.base.AppContext;

import java.io.File;

/**
 * The app's one Volley request queue, started on first use.
 */
public class RequestQueueHolder {
    private static RequestQueue queue;

    /**
     * Synchronized so that two first callers cannot each create and start a queue.
     */
    public static synchronized RequestQueue getInstance() {
        if (queue == null) {
            File cacheDir = new File(AppContext.getContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
