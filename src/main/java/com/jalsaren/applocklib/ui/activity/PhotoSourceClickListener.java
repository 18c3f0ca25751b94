/*
 * Click handler shared by the photo-source options. The from_gallery id calls pickFromGallery, the
 * from_cm_applock id calls pickFromCmAppLock, and any other view id does nothing.
 */
package com.jalsaren.applocklib.ui.activity;

import android.view.View;

import com.jalsaren.applocklib.ResourceIds;

class PhotoSourceClickListener implements android.view.View.OnClickListener {

    final AppLockSettingActivity activity;

    PhotoSourceClickListener(AppLockSettingActivity appLockSettingActivity) {
        this.activity = appLockSettingActivity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.from_gallery) {
            this.activity.pickFromGallery();
        } else if (id == ResourceIds.from_cm_applock) {
            this.activity.pickFromCmAppLock();
        }
    }
}
