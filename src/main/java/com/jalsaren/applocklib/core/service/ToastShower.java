/*
 * Runnable posted by ServiceLockCallback.showToast that replaces the controller's current toast
 * with one showing guide. Under the controller's toastLock it picks a toast kind from
 * Logger.useCustomToast(): a CompatToast kept in compatToast, or the result of createToast kept in
 * toast. The earlier toast of the same kind is cancelled first, so repeated calls show one message
 * at a time.
 */
package com.jalsaren.applocklib.core.service;

import android.view.Gravity;
import android.widget.Toast;

import com.jalsaren.applocklib.ui.CompatToast;
import com.jalsaren.applocklib.util.Logger;

// 잠금 대상 앱을 실행했을 경우 띄워 주는 안내 메시지를 띄워주기 위한 Runnable.
class ToastShower implements Runnable {
    final String guide;
    final boolean show;
    final ServiceLockCallback callback;

    ToastShower(final ServiceLockCallback callback, final String guide, boolean show) {
        this.callback = callback;
        this.guide = guide;
        this.show = show;
    }

    @Override
    public void run() {
        synchronized (callback.controller.toastLock) {
            if (Logger.useCustomToast()) {
                if (callback.controller.compatToast != null) {
                    callback.controller.compatToast.cancel();
                }

                callback.controller.compatToast = CompatToast.makeText(callback.controller.context, guide, Toast.LENGTH_SHORT);
                if (callback.controller.compatToast != null) {
                    // The show flag only controls placement: true puts the toast at top center,
                    // offset 50 pixels down, and false keeps the default gravity, yet the toast is
                    // shown in both cases.
                    if (show) {
                        callback.controller.compatToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 50);
                    }
                    callback.controller.compatToast.show();
                }
            } else {
                if (callback.controller.toast != null) {
                    callback.controller.toast.cancel();
                }
                callback.controller.toast = callback.controller.createToast(guide);
                if (callback.controller.toast != null) {
                    if (show) {
                        callback.controller.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 50);
                    }
                    callback.controller.toast.show();
                }
            }
        }
    }
}
