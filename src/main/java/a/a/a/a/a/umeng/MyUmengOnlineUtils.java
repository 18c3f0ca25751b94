/*
 * Wraps OnlineConfigAgent. init asks the agent to update online parameters for this install's A/B
 * app key and channel, and the getters read stored values by key, turning them into a Long or a
 * JSONObject with a fixed result on any failure.
 */
package a.a.a.a.a.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUmengOnlineUtils {
    public static void init(Context context) {
        // Passing the application context means the agent never receives a short-lived Activity
        // context.
        Context ctx = context.getApplicationContext();
        String umengId = MyUmengUtils.getUmengId(ctx);
        String umengChannel = MyUmengUtils.getUmengChannel(ctx);
        OnlineConfigAgent.getInstance().updateOnlineConfig(ctx, umengId, umengChannel);
    }

    public static String getParams(Context ctx, String key) {
        return OnlineConfigAgent.getInstance().getConfigParams(ctx, key);
    }

    /**
     * Returns -1 for a null context, an empty or absent value, or text that Long.parseLong
     * rejects, so a stored -1 cannot be told apart from a failure.
     */
    public static Long getLongParams(Context ctx, String key) {
        if (ctx == null) {
            return -1L;
        }

        String paramsStr = getParams(ctx, key);
        Long params = -1L;
        try {
            if (TextUtils.isEmpty(paramsStr)) {
                params = -1L;
            } else {
                params = Long.parseLong(paramsStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            params = -1L;
        }
        return params;
    }

    /**
     * Null for a null context, an empty value, or text that is not a JSON object; "[1]", for
     * example, fails to parse and gives null.
     */
    public static JSONObject getJsonParams(Context ctx, String key) {
        JSONObject params = null;
        if (ctx == null) {
            return null;
        }

        String paramsStr = getParams(ctx, key);
        if (!TextUtils.isEmpty(paramsStr)) {
            try {
                params = new JSONObject(paramsStr);
            } catch (JSONException e) {
                e.printStackTrace();
                params = null;
            }
        }
        return params;
    }
}
