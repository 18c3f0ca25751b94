/*
 * Keeps the statistics client's state in one private SharedPreferences file: the uuid and whether
 * the server acknowledged it, the last day a resume was reported, one-shot event flags, the last
 * reported app version, and a queue of requests that could not be sent. The queue is a single
 * string of ZGStatisticsRequestBean saving strings joined by "^_^". saveOneRequest appends to it,
 * getAllSavedRequests splits and parses it, and removeOneRequest deletes one entry by its exact
 * text. Every write uses apply(), so readers in the same process see the new value at once while
 * the disk write happens in the background.
 */
package a.a.a.a.b.utils.app;

import com.zennolix.sdk.lib.stats.logs.MyLogUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZGStatisticsDataUtils {

    /**
     * Each accessor reopens the same file by name, and within a process the platform returns the
     * same SharedPreferences instance for that name.
     */
    private static SharedPreferences sharedPreference(Context context){
        return context.getSharedPreferences(ZGStatisticsConstants.SharedPreferences.fileName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor editor(Context context){
        return sharedPreference(context).edit();
    }

    /**
     * Get the saved uuid, or an empty string if none is saved.
     * @param context
     * @return
     */
    public static String getUuid(Context context){
        return sharedPreference(context).getString(ZGStatisticsConstants.SharedPreferences.keys.uuid, "");
    }

    /**
     * Set uuid value
     * @param context
     * @param uuid
     */
    public static void setUuid(Context context, String uuid){
        SharedPreferences.Editor editor = editor(context);
        editor.putString(ZGStatisticsConstants.SharedPreferences.keys.uuid, uuid);
        editor.apply();
    }

    public static boolean isUuidSent(Context context){
        return sharedPreference(context).getBoolean(ZGStatisticsConstants.SharedPreferences.keys.isUuidSent, false);
    }

    public static void uuidIsSent(Context context){
        SharedPreferences.Editor editor = editor(context);
        editor.putBoolean(ZGStatisticsConstants.SharedPreferences.keys.isUuidSent, true);
        editor.apply();
    }

    public static String getLastResumeDay(Context context){
        return sharedPreference(context).getString(ZGStatisticsConstants.SharedPreferences.keys.lastResumeDay, "");
    }

    public static void setLastResumeDay(Context context, String day){
        SharedPreferences.Editor editor = editor(context);
        editor.putString(ZGStatisticsConstants.SharedPreferences.keys.lastResumeDay, day);
        editor.apply();
    }

    public static boolean isEventShooted(Context context, String eventName){
        SharedPreferences sp = sharedPreference(context);
        return sp.getBoolean(oneShotEventKey(eventName), false);
    }

    public static void shootOneEvent(Context context, String eventName){
        SharedPreferences.Editor editor = editor(context);
        editor.putBoolean(oneShotEventKey(eventName), true);
        editor.apply();
    }

    /**
     * Synchronized with removeOneRequest so that two read-modify-write passes over the queue
     * string cannot overwrite each other. An empty queue becomes the entry alone; otherwise "^_^"
     * and the entry are appended, e.g. "1002_-_5_-_&v=1" becomes
     * "1002_-_5_-_&v=1^_^1004_-_7_-_&v=1".
     */
    public static synchronized void saveOneRequest(Context context, ZGStatisticsRequestBean bean){
        SharedPreferences sp = sharedPreference(context);
        String saved = sp.getString(ZGStatisticsConstants.SharedPreferences.keys.unsendRequests, "");
        if(TextUtils.isEmpty(saved)){
            saved = bean.toSavingString();
        } else {
            saved += "^_^" + bean.toSavingString();
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ZGStatisticsConstants.SharedPreferences.keys.unsendRequests, saved);
        editor.apply();
    }

    /**
     * Not synchronized, so it reads whatever snapshot of the queue is current. An empty queue
     * splits into one empty string, which fromString turns into null, so the result is an empty
     * list. Entries that fromString rejects are dropped.
     */
    public static List<ZGStatisticsRequestBean> getAllSavedRequests(Context context){
        String str = sharedPreference(context).getString(ZGStatisticsConstants.SharedPreferences.keys.unsendRequests, "");

        log("getAllSavedRequests", "str=" + str);
        // Both carets are escaped because split takes a regular expression, and a bare ^ would act
        // as an anchor.
        String[] arr = str.split("\\^_\\^");
        log("getAllSavedRequests", "arr size = " + arr.length);

        List<ZGStatisticsRequestBean> ret = new ArrayList<>();
        for(String s : arr){
            ZGStatisticsRequestBean bean = ZGStatisticsRequestBean.fromString(s);
            if(bean != null)
                ret.add(bean);
        }

        return ret;
    }

    /**
     * List.remove drops only the first entry whose text equals the bean's saving string, so an
     * identical duplicate stays queued. If nothing matches, the queue is written back unchanged,
     * joined with the same "^_^" separator that saveOneRequest uses.
     */
    public static synchronized void removeOneRequest(Context context, ZGStatisticsRequestBean bean){
        String str = sharedPreference(context).getString(ZGStatisticsConstants.SharedPreferences.keys.unsendRequests, "");
        List<String> saved = new ArrayList<>(Arrays.asList(str.split("\\^_\\^")));
        saved.remove(bean.toSavingString());
        SharedPreferences.Editor editor = editor(context);
        editor.putString(ZGStatisticsConstants.SharedPreferences.keys.unsendRequests, TextUtils.join("^_^", saved));
        editor.apply();
    }

    /**
     * Removes the whole key, so getAllSavedRequests falls back to the empty default and returns an
     * empty list.
     */
    public static void clearUnsendRequests(Context context){
        SharedPreferences.Editor editor = editor(context);
        editor.remove(ZGStatisticsConstants.SharedPreferences.keys.unsendRequests);
        editor.apply();
    }

    public static String getCurrentSavedVersion(Context context){
        return sharedPreference(context).getString(ZGStatisticsConstants.SharedPreferences.keys.currentSavedVersion, "");
    }

    public static void saveVersion(Context context, String version){
        SharedPreferences.Editor editor = editor(context);
        editor.putString(ZGStatisticsConstants.SharedPreferences.keys.currentSavedVersion, version);
        editor.apply();
    }

    /**
     * Each event gets its own flag key, e.g. event "launch" is stored under "ose___launch".
     */
    private static String oneShotEventKey(String eventName){
        return "ose___" + eventName;
    }

    private static void log(String method, String msg){ MyLogUtils.log("ZGStatisticsDataUtils", method, msg); }


}
