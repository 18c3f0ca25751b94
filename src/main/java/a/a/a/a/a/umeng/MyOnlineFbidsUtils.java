/*
 * Resolves per-slot ad placement id strings from the online "fbadid" configuration object, and
 * lets only a share of devices use the online id. Each public getter asks adid for its slot key
 * and returns its own built-in id when that yields null. adid looks up the slot through getConfig,
 * which fetches and parses the whole root object on every call. It then places the device in one
 * of 1000 buckets derived from ANDROID_ID and compares that bucket with the slot's "percent".
 */
package a.a.a.a.a.umeng;

import com.zennolix.sdk.lib.stats.logs.MyLogUtils;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOnlineFbidsUtils {

    /**
     * Gives the online id for slot "pr1" when this device falls inside the slot's rollout, and the
     * built-in id otherwise; the seven getters below follow the same pattern with their own key.
     */
    public static String pr1(Context ctx) {
        String result = adid(ctx, "pr1");
        if (null == result) {
            result = "YOUR_FB_PLACEMENT_ID_PR1";
        }
        return result;
    }

    public static String pr2(Context ctx) {
        String result = adid(ctx, "pr2");
        if (null == result) {
            result = "YOUR_FB_PLACEMENT_ID_PR2";
        }
        return result;
    }

    public static String p1(Context ctx) {
        String result = adid(ctx, "p1");
        if (null == result) {
            result = "YOUR_FB_PLACEMENT_ID_P1";
        }
        return result;
    }

    public static String p2(Context ctx) {
        String result = adid(ctx, "p2");
        if (null == result) {
            result = "YOUR_FB_PLACEMENT_ID_P2";
        }
        return result;
    }

    public static String b1(Context ctx) {
        String result = adid(ctx, "b1");
        if (null == result) {
            result = "YOUR_FB_PLACEMENT_ID_B1";
        }
        return result;
    }

    public static String b2(Context ctx) {
        String result = adid(ctx, "b2");
        if (null == result) {
            result = "YOUR_FB_PLACEMENT_ID_B2";
        }
        return result;
    }

    public static String l1(Context ctx) {
        String result = adid(ctx, "l1");
        if (null == result) {
            result = "YOUR_FB_PLACEMENT_ID_L1";
        }
        return result;
    }

    public static String l2(Context ctx) {
        String result = adid(ctx, "l2");
        if (null == result) {
            result = "YOUR_FB_PLACEMENT_ID_L2";
        }
        return result;
    }

    /**
     * Null when the root object is absent or unparseable, or when keyId is missing or not a JSON
     * object.
     */
    private static JSONObject getConfig(Context ctx, String keyId) {
        JSONObject params = MyUmengOnlineUtils.getJsonParams(ctx, Keys.root);
        JSONObject obj = null;
        if (params != null) {
            try {
                obj = params.getJSONObject(keyId);
            } catch (JSONException e) {
                obj = null;
            }
        }

        return obj;
    }

    /**
     * Returns null when the config, the slot object, "percent" or "adid" is missing or of the
     * wrong type, when the device has no ANDROID_ID, or when this device is outside the rollout.
     */
    public static String adid(Context ctx, String keyId) {
        JSONObject obj = getConfig(ctx, keyId);
        if (null != obj) {
            try {
                int percent = obj.getInt(Keys.percent);
                String udid = getDeviceUDID(ctx);
                if (udid == null) {
                    return null;
                }
                // The bucket is the sum of the id's character codes modulo 1000, so it ranges from
                // 0 to 999 and a given id always lands in the same bucket. Example: id "ab" sums
                // to 97 + 98 = 195, so a percent of 200 lets the device in and 150 keeps it out.
                // Because the scale is 1000, a percent of 0 admits no device and 1000 or more
                // admits every device.
                int sum = 0;
                for (int i = 0; i < udid.length(); i++) {
                    char ch = udid.charAt(i);
                    sum += (int) ch;
                }

                // the device is in the online rollout when its id bucket falls below the percent
                if (sum % 1000 < percent) {
                    String id = obj.getString(Keys.adid);
                    log("adid", "use online id =" + id);

                    return id;
                } else {
                    return null;
                }
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * ANDROID_ID may be null, and adid treats that as outside the rollout.
     */
    private static String getDeviceUDID(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    private static void log(String method, String message) {
        MyLogUtils.log("MyOnlineFbidsUtils", method, message);
    }

    private static final class Keys {
        public static final String root = "fbadid";

        public static final String percent = "percent";
        public static final String adid = "adid";
    }
}
