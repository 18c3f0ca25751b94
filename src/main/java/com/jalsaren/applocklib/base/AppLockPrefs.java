/*
 * Reads and writes the app lock's settings, theme state and intruder options in one private
 * preferences file. getInstance builds a new wrapper on every call from AppContext.getContext, so
 * AppContext.init must have run first; all wrappers read the same file. Every setter uses apply,
 * so later reads see the new value at once while the disk write happens in the background. Some
 * flags have two names: the pick-hint, close-preview and selected-theme methods use the same keys
 * as setBackgroundChanged, setCustomBackgroundSet, setThemeChanged and setPendingThemeId.
 */
package com.jalsaren.applocklib.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsaren.applocklib.core.watch.LockMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app lock's settings, kept in one SharedPreferences file.
 */
public class AppLockPrefs {
    private static final String FILE_NAME = "applock_prefs";
    private final SharedPreferences prefs;

    private AppLockPrefs(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static AppLockPrefs getInstance() {
        return new AppLockPrefs(AppContext.getContext());
    }

    public boolean isAppLockEnabled() {
        // The lock is off until enabled is saved.
        return prefs.getBoolean("lock_enabled", false);
    }

    public void setLockEnabled(boolean enabled) {
        prefs.edit().putBoolean("lock_enabled", enabled).apply();
    }

    public int getLockMode() {
        // Modes are stored as plain ints; with none saved, LockWhenScreenOff's value is returned.
        return prefs.getInt("lock_mode", LockMode.LockWhenScreenOff.getValue());
    }

    public void setLockMode(int mode) {
        prefs.edit().putInt("lock_mode", mode).apply();
    }

    public Set<String> getLockedApps() {
        // Copies the stored set, so callers can change the result without touching the set
        // SharedPreferences hands out, which must not be modified.
        return new HashSet<>(prefs.getStringSet("locked_apps", new HashSet<String>()));
    }

    public void setLockedApps(Collection<String> packageNames) {
        // Copied into a set, so duplicate package names collapse and order is not kept.
        prefs.edit().putStringSet("locked_apps", new HashSet<>(packageNames)).apply();
    }

    public String getPassword() {
        // Returns an empty string when no password has been saved.
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).apply();
    }

    public boolean isPatternPassword() {
        return prefs.getBoolean("pattern_password", false);
    }

    public void setPatternPassword(boolean pattern) {
        prefs.edit().putBoolean("pattern_password", pattern).apply();
    }

    public void setSysLockScreenShown(boolean shown) {
        prefs.edit().putBoolean("sys_lock_screen_shown", shown).apply();
    }

    public int getAppLockStyle(String component) {
        // Each component has its own key, "lock_style_" followed by the component string;
        // components with nothing saved give 0.
        return prefs.getInt("lock_style_" + component, 0);
    }

    public long getConfigUpdateTime() {
        return prefs.getLong("config_update_time", 0);
    }

    public void setConfigUpdateTime(long time) {
        prefs.edit().putLong("config_update_time", time).apply();
    }

    public void setNeedSetPassword(boolean need) {
        prefs.edit().putBoolean("need_set_password", need).apply();
    }

    public void setSetupFinished(boolean finished) {
        prefs.edit().putBoolean("setup_finished", finished).apply();
    }

    public boolean isFingerprintEnabled() {
        return prefs.getBoolean("fingerprint_enabled", false);
    }

    public void setFingerprintEnabled(boolean enabled) {
        prefs.edit().putBoolean("fingerprint_enabled", enabled).apply();
    }

    public void setSafeQuestion(int question, String answer) {
        // Both values go in one edit, so they are applied together and a reader never sees only
        // one of them changed.
        prefs.edit().putInt("safe_question", question).putString("safe_answer", answer).apply();
    }

    public int getIntruderThreshold() {
        // With nothing saved, the threshold is 3 attempts.
        return prefs.getInt("intruder_threshold", 3);
    }

    public void setIntruderThreshold(int attempts) {
        prefs.edit().putInt("intruder_threshold", attempts).apply();
    }

    public void setIntruderThresholdDefault(boolean isDefault) {
        prefs.edit().putBoolean("intruder_threshold_default", isDefault).apply();
    }

    public String getIntruderEmail() {
        return prefs.getString("intruder_email", "");
    }

    public void setIntruderEmail(String email) {
        prefs.edit().putString("intruder_email", email).apply();
    }

    public boolean isIntruderEmailEnabled() {
        return prefs.getBoolean("intruder_email_enabled", false);
    }

    public void setIntruderEmailEnabled(boolean enabled) {
        prefs.edit().putBoolean("intruder_email_enabled", enabled).apply();
    }

    public boolean isToggleEnabled() {
        return prefs.getBoolean("toggle_enabled", false);
    }

    public void setToggleEnabled(boolean enabled) {
        prefs.edit().putBoolean("toggle_enabled", enabled).apply();
    }

    public String getCurrentThemeId() {
        // With no theme saved, "::classic" is returned as the current theme id.
        return prefs.getString("current_theme_id", "::classic");
    }

    public void setCurrentThemeId(String themeId) {
        prefs.edit().putString("current_theme_id", themeId).apply();
    }

    public List getKnownThemeIds() {
        // Returns a fresh list the caller may change; its order follows the stored set, not the
        // list that was saved.
        return new ArrayList<>(prefs.getStringSet("known_theme_ids", new HashSet<String>()));
    }

    public void setKnownThemeIds(List themeIds) {
        // Saved as a string set: duplicate ids are dropped and the list order is lost.
        prefs.edit().putStringSet("known_theme_ids", new HashSet<String>(themeIds)).apply();
    }

    public int getNewThemeCount() {
        return prefs.getInt("new_theme_count", 0);
    }

    public void setNewThemeCount(int count) {
        prefs.edit().putInt("new_theme_count", count).apply();
    }

    public long getThemeFirstSeenTime(String themeId) {
        // One key per theme id, "theme_first_seen_" plus the id; 0 means no time has been saved.
        return prefs.getLong("theme_first_seen_" + themeId, 0);
    }

    public void setThemeFirstSeenTime(String themeId, long time) {
        prefs.edit().putLong("theme_first_seen_" + themeId, time).apply();
    }

    public String getThemeListData() {
        // The cached theme list text, empty until something is saved.
        return prefs.getString("theme_list_data", "");
    }

    public void setThemeListData(String data) {
        prefs.edit().putString("theme_list_data", data).apply();
    }

    public long getThemeListExpiry() {
        // Expiry is 0 when none has been saved, and the list version likewise starts at 0.
        return prefs.getLong("theme_list_expiry", 0);
    }

    public void setThemeListExpiry(long time) {
        prefs.edit().putLong("theme_list_expiry", time).apply();
    }

    public int getThemeListVersion() {
        return prefs.getInt("theme_list_version", 0);
    }

    public void setThemeListVersion(int version) {
        prefs.edit().putInt("theme_list_version", version).apply();
    }

    public String getCustomImagePath() {
        return prefs.getString("custom_image_path", "");
    }

    public void setCustomImagePath(String path) {
        prefs.edit().putString("custom_image_path", path).apply();
    }

    public void setBackgroundRefreshed(boolean value) {
        prefs.edit().putBoolean("background_refreshed", value).apply();
    }

    public void setPickingPhoto(boolean value) {
        prefs.edit().putBoolean("picking_photo", value).apply();
    }

    public void setCustomThemeSelected(boolean value) {
        prefs.edit().putBoolean("custom_theme_selected", value).apply();
    }

    public void setCustomBackgroundSet(boolean value) {
        prefs.edit().putBoolean("custom_background_set", value).apply();
    }

    public void setThemeChanged(boolean value) {
        prefs.edit().putBoolean("theme_changed", value).apply();
    }

    public void setBackgroundChanged(boolean value) {
        prefs.edit().putBoolean("background_changed", value).apply();
    }

    public void setCustomThemeTimestamp(String timestamp) {
        prefs.edit().putString("custom_theme_timestamp", timestamp).apply();
    }

    /** The stamp of the custom background; it changes with every saved photo. */
    public String getCustomThemeTimestamp() {
        return prefs.getString("custom_theme_timestamp", "0");
    }

    public boolean isPickHintPending() {
        // Reads the key setBackgroundChanged writes, so the two names share one flag.
        return prefs.getBoolean("background_changed", false);
    }

    public void setPickHintPending(boolean pending) {
        setBackgroundChanged(pending);
    }

    public boolean isAltPickHintPending() {
        // Reads the key setCustomBackgroundSet writes, so both setters change the same flag.
        return prefs.getBoolean("custom_background_set", false);
    }

    public void setAltPickHintPending(boolean pending) {
        setCustomBackgroundSet(pending);
    }

    /** No purchases can be made here, so the app is never premium. */
    public boolean isPremium() {
        return false;
    }

    public boolean isThemeTabShown() {
        return prefs.getBoolean("theme_tab_shown", false);
    }

    public void setThemeTabShown() {
        // Only ever set to true here; once shown, isThemeTabShown stays true for this file.
        prefs.edit().putBoolean("theme_tab_shown", true).apply();
    }

    /** A theme chosen elsewhere (the custom photo saved) closes the preview it was chosen from. */
    public boolean shouldClosePreview() {
        // Same key as setThemeChanged.
        return prefs.getBoolean("theme_changed", false);
    }

    public void setClosePreview(boolean close) {
        setThemeChanged(close);
    }

    public String getSelectedThemeId() {
        // Reads pending_theme_id, which both setPendingThemeId and setThemeAppThemeId write.
        return prefs.getString("pending_theme_id", "");
    }

    public void setPendingThemeId(String themeId) {
        prefs.edit().putString("pending_theme_id", themeId).apply();
    }

    public void setThemeAppThemeId(String themeId) {
        setPendingThemeId(themeId);
    }

    public void setShowThemeHint(boolean show) {
        prefs.edit().putBoolean("show_theme_hint", show).apply();
    }

    public int getThemeApplyCount() {
        // Starts at 0; the setter stores whatever count the caller computed, so an increment is
        // the caller's read-then-write.
        return prefs.getInt("theme_apply_count", 0);
    }

    public void setThemeApplyCount(int count) {
        prefs.edit().putInt("theme_apply_count", count).apply();
    }
}
