/*
 * Callbacks for a call becoming active and for the phone going idle.
 */
package com.jalsaren.applock.receiver;

public interface CallStateListener {
    void onCallActive();

    void onCallIdle();
}
