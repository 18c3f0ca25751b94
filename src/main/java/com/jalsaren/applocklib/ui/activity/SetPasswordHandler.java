/*
 * Handler that treats each message's what value as the new state for the set-password activity and
 * applies it through changeState, so state changes can be posted or delayed.
 */
package com.jalsaren.applocklib.ui.activity;

import android.os.Handler;
import android.os.Message;

class SetPasswordHandler extends Handler {

    private AppLockSetPasswordActivity activity;

    SetPasswordHandler(AppLockSetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int newState = msg.what;
        AppLockSetPasswordActivity.changeState(this.activity, newState);
    }
}
