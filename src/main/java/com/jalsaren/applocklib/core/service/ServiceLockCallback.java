/*
 * Maps LockCallback onto LockController. Toasts are posted to the controller's handler as
 * ToastShower tasks, lockApp forwards only non-null components, reset and resetSilently call
 * reset(true) and reset(false), and cancelToast clears the plain toast.
 */
package com.jalsaren.applocklib.core.service;

import android.content.ComponentName;

import com.jalsaren.applocklib.core.LockCallback;

class ServiceLockCallback implements LockCallback {

    final LockController controller;

    ServiceLockCallback(LockController controller) {
        this.controller = controller;
    }

    @Override
    public void showToast(String guide, boolean show) {
        controller.handler.post(new ToastShower(this, guide, show));
    }

    @Override
    public void lockApp(ComponentName cmp, boolean refresh) {
        if (cmp != null) {
            controller.lockApp(cmp, refresh);
        }
    }

    @Override
    public void reset() {
        controller.reset(true);
    }

    @Override
    public void resetSilently() {
        controller.reset(false);
    }

    @Override
    public void cancelToast() {
        // ToastShower holds the same lock, so a cancel cannot interleave with a new toast being
        // created.
        synchronized (controller.toastLock) {
            if (controller.toast != null) {
                controller.toast.cancel();
                controller.toast = null;
            }
        }
    }
}
