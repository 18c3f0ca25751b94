/*
 * Builds the settings screen and hands most rows a listener object created with this activity.
 * refresh reads every shown value from AppLockPrefs, and reset runs it again after writing
 * defaults. Other screens are opened through SecuredActivity's launchActivity or
 * startSecuredActivity, so the password is not asked again on return. The gallery pick sets that
 * skip itself because it needs a result. Dialogs are built fresh on each open; only the popup menu
 * and the photo-source dialog are kept in fields, for later dismissal.
 */
package com.jalsaren.applocklib.ui.activity;

import a.a.a.a.b.utils.MyStatisticsUtils;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsaren.applocklib.R;
import com.jalsaren.applocklib.base.AppLockPrefs;
import com.jalsaren.applocklib.common.ListPopup;
import com.jalsaren.applocklib.common.PopupDialog;
import com.jalsaren.applocklib.core.service.ServiceController;
import com.jalsaren.applocklib.core.watch.LockMode;
import com.jalsaren.applocklib.ui.tutorial.UsageStatsPermTutorialActivity;
import com.jalsaren.applocklib.util.UsageStatsHelper;
import com.jalsaren.theme.custom.CustomCropPhotoActivity;
import com.jalsaren.theme.custom.CustomPickPhotoActivity;
import com.jalsaren.theme.ui.AppLockThemeTabActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's settings and its launcher screen: lock mode, password, intruder alerts and more.
 * While no password is set it opens the set-password screen first; while app lock is on without
 * usage access, the usage-access settings with their tutorial. EXTRA_SECTION names the id of a
 * row to scroll to.
 */
public class AppLockSettingActivity extends SecuredActivity {
    public static final String EXTRA_SECTION = "section";
    /**
     * Matched in onActivityResult; it differs from SecuredActivity's own unlock request code,
     * which super handles.
     */
    private static final int REQUEST_GALLERY = 7101;
    /**
     * Passed to the theme tab screen to mark it as opened from here.
     */
    private static final byte LAUNCH_FROM_SETTINGS = 2;

    ScrollView scrollView;
    /**
     * Re-reads the on/off and intruder summaries; it touches views, so it must run on the main
     * thread.
     */
    final Runnable fingerprintListener = new Runnable() {
        @Override
        public void run() {
            updateSettingViews();
        }
    };
    /**
     * Null whenever no menu is open; hidePopup keeps at most one alive.
     */
    private PopupWindow settingMenu;
    /**
     * Set by showPhotoSourceDialog and dismissed by both pick methods, which therefore need that
     * dialog to have been shown first.
     */
    private PopupDialog photoSourceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_activity_setting);
        scrollView = (ScrollView) findViewById(R.id.setting_scroll);
        // TouchHideListener gets this activity, presumably so touching the list can close the
        // popup menu.
        scrollView.setOnTouchListener(new TouchHideListener(this));
        findViewById(R.id.setting_menu).setOnClickListener(new ShowDialogClickListener(this));
        // One listener object serves all three lock-mode rows and receives the clicked row.
        View.OnClickListener lockMode = new LockModeClickListener(this);
        findViewById(R.id.lock_mode_screen_off).setOnClickListener(lockMode);
        findViewById(R.id.lock_mode_3_minutes).setOnClickListener(lockMode);
        findViewById(R.id.lock_mode_every_time).setOnClickListener(lockMode);
        findViewById(R.id.lock_mode_unlock_hint).setOnClickListener(new UnlockHintClickListener(this));
        findViewById(R.id.setting_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });
        findViewById(R.id.setting_safe_question).setOnClickListener(new SafeQuestionClickListener(this));
        findViewById(R.id.setting_fingerprint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFingerprintDialog();
            }
        });
        findViewById(R.id.setting_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoSourceDialog();
            }
        });
        findViewById(R.id.setting_themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSecuredActivity(AppLockThemeTabActivity.createIntent(AppLockSettingActivity.this, LAUNCH_FROM_SETTINGS));
            }
        });
        findViewById(R.id.setting_toggle).setOnClickListener(new ToggleClickListener(this));
        findViewById(R.id.setting_share).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.setting_app_action).setOnClickListener(new AppActionClickListener(this));
        findViewById(R.id.setting_refresh).setOnClickListener(new RefreshClickListener(this));
        findViewById(R.id.setting_reset).setOnClickListener(new ResetClickListener(this));

        String section = getIntent().getStringExtra(EXTRA_SECTION);
        // A section name with no matching view leaves target null, and no scroll is set up.
        View target = section == null ? null : findViewById(getResources().getIdentifier(section, "id", getPackageName()));
        if (target != null) {
            // The scroll waits for a layout pass, since the target has no position inside the
            // ScrollView before it is laid out.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToViewLayoutListener(this, target));
        }
        if (AppLockPrefs.getInstance().getPassword().isEmpty()) {
            // launchActivity marks the next resume as skipped, so returning from setup does not
            // ask for the new password.
            launchActivity(new Intent(this, AppLockSetPasswordActivity.class));
        } else if (AppLockPrefs.getInstance().isAppLockEnabled() && !UsageStatsHelper.isUsagePermissionGranted()) {
            // App lock needs usage access: the tutorial shows over the system page that grants it.
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            // Both go through plain startActivity, not launchActivity, so coming back here asks
            // for the password again.
            startActivity(new Intent(this, UsageStatsPermTutorialActivity.class));
        }
        // The views are filled even while a setup screen is opening on top.
        refresh();
    }

    @Override
    protected boolean isSecureScreen() {
        // With true, SecuredActivity.onResume asks for the password whenever one is set and no
        // skip is pending.
        return true;
    }

    @Override
    protected void onResume() {
        MyStatisticsUtils.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyStatisticsUtils.onPause(this);
        super.onPause();
    }

    static boolean isValidEmail(String value) {
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    /**
     * Gives the listener objects a way to open screens with the password skip.
     */
    void openActivity(Intent intent) {
        launchActivity(intent);
    }

    void refresh() {
        updateLockModeViews();
        updateSettingViews();
    }

    /** Puts the settings back to their defaults and tells the service. */
    void reset() {
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        // The defaults are screen-off locking, an intruder threshold of 3 marked as default, no
        // intruder email and the toggle off.
        prefs.setLockMode(LockMode.LockWhenScreenOff.getValue());
        prefs.setIntruderThreshold(3);
        prefs.setIntruderThresholdDefault(true);
        prefs.setIntruderEmailEnabled(false);
        prefs.setToggleEnabled(false);
        ServiceController.notifyLockModeChanged();
        // The service gets the same threshold of 3 written to prefs above, so both stay in step.
        ServiceController.setIntruderThreshold(3);
        // Redraws the lock-mode rows and summaries from the values just written.
        refresh();
    }

    void updateLockModeViews() {
        int mode = AppLockPrefs.getInstance().getLockMode();
        // At most one row is selected; a stored mode matching none of the three LockMode values
        // leaves all three unselected.
        findViewById(R.id.lock_mode_screen_off).setSelected(mode == LockMode.LockWhenScreenOff.getValue());
        findViewById(R.id.lock_mode_3_minutes).setSelected(mode == LockMode.LockWhenIdle.getValue());
        findViewById(R.id.lock_mode_every_time).setSelected(mode == LockMode.LockWhenExitApp.getValue());
    }

    void updateSettingViews() {
        AppLockPrefs prefs = AppLockPrefs.getInstance();
        ((TextView) findViewById(R.id.setting_toggle_value)).setText(prefs.isToggleEnabled() ? R.string.applock_on : R.string.applock_off);
        ((TextView) findViewById(R.id.setting_fingerprint_value)).setText(
                prefs.isFingerprintEnabled() ? R.string.applock_on : R.string.applock_off);
        // With email alerts off, the summary shows the "off" text in place of the address.
        String email = prefs.isIntruderEmailEnabled() ? prefs.getIntruderEmail() : getString(R.string.applock_off);
        ((TextView) findViewById(R.id.setting_intruder_summary)).setText(
                getString(R.string.applock_intruder_summary, prefs.getIntruderThreshold(), email));
    }

    void onUnlockHintClicked() {
        PopupDialog dialog = new PopupDialog(this);
        dialog.setTitle(R.string.applock_lock_mode_title);
        dialog.setMessage(R.string.applock_lock_mode_hint);
        dialog.setPositiveButton(R.string.al_btn_confirm, new CloseDialogClickListener(this, dialog), PopupDialog.BUTTON_EMPHASIS);
        dialog.show();
    }

    void showSettingDialog() {
        View menu = LayoutInflater.from(this).inflate(R.layout.applock_setting_menu, null);
        View.OnClickListener itemListener = new SettingItemClickListener(this);
        menu.findViewById(R.id.intruder_threshold).setOnClickListener(itemListener);
        menu.findViewById(R.id.intruder_email).setOnClickListener(itemListener);
        menu.findViewById(R.id.intruder_photos).setOnClickListener(itemListener);
        menu.findViewById(R.id.setting_exit).setOnClickListener(new ExitClickListener(this));
        // Closing any earlier menu first keeps a single popup and frees the old reference before
        // it is replaced.
        hidePopup();
        settingMenu = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown at the top-end corner of the window holding the scroll view, with no offset.
        settingMenu.showAtLocation(scrollView, Gravity.TOP | Gravity.END, 0, 0);
    }

    void hidePopup() {
        if (settingMenu != null && settingMenu.isShowing()) {
            settingMenu.dismiss();
        }
        settingMenu = null;
    }

    void showIntruderThresholdDialog() {
        ListPopup popup = new ListPopup(this, R.string.applock_intruder_threshold);
        // LockTypeItemClickListener gets the popup so it can close it after a choice.
        popup.setItems(Arrays.asList(getResources().getStringArray(R.array.applock_intruder_thresholds)),
                new LockTypeItemClickListener(this, popup));
        popup.show();
    }

    /** The kept address (if any), then "another address" and "turn off". */
    void showIntruderEmailDialog() {
        ArrayList<String> items = new ArrayList<>();
        String email = AppLockPrefs.getInstance().getIntruderEmail();
        // The saved address leads the list only when non-empty, so positions shift. With an
        // address, "another" is item 1 and "turn off" item 2; without one they are items 0 and 1.
        // The listener therefore gets the list itself.
        if (!email.isEmpty()) {
            items.add(email);
        }
        items.add(getString(R.string.applock_email_another));
        items.add(getString(R.string.applock_email_turn_off));
        ListPopup popup = new ListPopup(this, R.string.applock_intruder_email);
        popup.setItems(items, new QuestionItemClickListener(this, items, popup));
        popup.show();
    }

    void showEmailInputDialog() {
        View input = LayoutInflater.from(this).inflate(R.layout.applock_email_input, null);
        EditText edit = (EditText) input.findViewById(R.id.email_edit);
        ImageView clear = (ImageView) input.findViewById(R.id.email_clear);
        // The watcher, the clear button and the save listener all share this one EditText, so
        // saving reads exactly what is on screen.
        edit.addTextChangedListener(new SearchTextWatcher(this, edit, clear));
        clear.setOnClickListener(new ClearTextClickListener(this, edit));
        PopupDialog dialog = new PopupDialog(this);
        dialog.setTitle(R.string.applock_intruder_email);
        dialog.setView(input);
        dialog.setPositiveButton(R.string.applock_save, new EmailSaveClickListener(this, edit, dialog), PopupDialog.BUTTON_EMPHASIS);
        dialog.setNegativeButton(R.string.al_btn_cancel, new CloseDialogClickListener(this, dialog));
        dialog.show();
    }

    void showChangePasswordDialog() {
        View items = LayoutInflater.from(this).inflate(R.layout.applock_change_password, null);
        PopupDialog dialog = new PopupDialog(this);
        dialog.setTitle(R.string.applock_change_password);
        dialog.setView(items);
        // Both the PIN and pattern rows share one listener, which gets the clicked row's view and
        // the dialog.
        View.OnClickListener listener = new ChangePasswordClickListener(this, dialog);
        items.findViewById(R.id.item_pin).setOnClickListener(listener);
        items.findViewById(R.id.item_pattern).setOnClickListener(listener);
        dialog.setNegativeButton(R.string.applock_close, new CloseDialogClickListener(this, dialog));
        dialog.show();
    }

    void showFingerprintDialog() {
        PopupDialog dialog = new PopupDialog(this);
        dialog.setTitle(R.string.applock_fingerprint);
        // The message follows the current setting: when fingerprint is on, the dialog offers to
        // turn it off, and vice versa.
        dialog.setMessage(AppLockPrefs.getInstance().isFingerprintEnabled()
                ? R.string.applock_fingerprint_turn_off : R.string.applock_fingerprint_turn_on);
        dialog.setPositiveButton(R.string.al_btn_confirm, new FingerprintClickListener(this, dialog), PopupDialog.BUTTON_EMPHASIS);
        dialog.setNegativeButton(R.string.al_btn_cancel, new DismissClickListener(this, dialog));
        dialog.show();
    }

    /** The lock screen background comes from the gallery or from the app's own photo picker. */
    void showPhotoSourceDialog() {
        View items = LayoutInflater.from(this).inflate(R.layout.applock_photo_source, null);
        View.OnClickListener listener = new PhotoSourceClickListener(this);
        items.findViewById(R.id.from_gallery).setOnClickListener(listener);
        items.findViewById(R.id.from_cm_applock).setOnClickListener(listener);
        photoSourceDialog = new PopupDialog(this);
        photoSourceDialog.setTitle(R.string.applock_background);
        photoSourceDialog.setView(items);
        photoSourceDialog.show();
    }

    void pickFromGallery() {
        photoSourceDialog.dismiss();
        // Another app's picker will pause this screen; the skip keeps the return from asking for
        // the password.
        skipNextLock();
        // Started for a result rather than through launchActivity, because the picked image's URI
        // is needed.
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY);
    }

    void pickFromCmAppLock() {
        photoSourceDialog.dismiss();
        // Opened as a secured screen of the app, so it does not ask for the password again.
        startSecuredActivity(new Intent(this, CustomPickPhotoActivity.class).putExtra("extra_from_settings", true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results with no URI are ignored; only an OK result carrying a URI
        // goes on to cropping.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The URI travels as a string extra to the crop screen, which is also opened without a
            // second password check.
            startSecuredActivity(new Intent(this, CustomCropPhotoActivity.class)
                    .putExtra("extra_from_settings", true).putExtra("cm_extra_pick_path", data.getData().toString()));
        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity dies would leak its window, so it is closed
        // first.
        hidePopup();
        super.onDestroy();
    }
}
