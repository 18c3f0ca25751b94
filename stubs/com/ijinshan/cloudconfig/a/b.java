// Stand-in for the cloud-config SDK's callback registry: holds the one callback run after a new config is taken.
package com.ijinshan.cloudconfig.a;

public class b {
    private static Runnable callback;

    public static synchronized void a(Runnable configCallback) {
        callback = configCallback;
    }

    public static void c() {
        Runnable current;
        synchronized (b.class) {
            current = callback;
        }
        if (current != null) {
            current.run();
        }
    }
}
