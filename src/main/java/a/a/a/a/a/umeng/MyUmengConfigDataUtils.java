/*
 * Reads typed settings out of the "config" online parameter, with a built-in default for each.
 * Every getter fetches and re-parses the whole "config" JSON through MyUmengOnlineUtils, so values
 * follow the latest fetched parameters and nothing is cached here. A missing object, a missing key
 * or a value of the wrong type leaves the default in place. The top-level getters swallow that
 * error silently, while LockAppAd reads a nested "lockApp" object and prints the stack trace
 * before keeping its default.
 */
package a.a.a.a.a.umeng;

import com.zennolix.sdk.lib.stats.logs.MyLogUtils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyUmengConfigDataUtils {

    public static final class Config {
        /**
         * Null when the parameter is empty, missing or not valid JSON, which sends each getter to
         * its default.
         */
        private static JSONObject getConfigJsonObject(Context ctx) {
            return MyUmengOnlineUtils.getJsonParams(ctx, "config");
        }

        /**
         * Returns 60 when the object or the "lock_after_launch" key is absent or not numeric.
         */
        public static long getShowLockIntervalAfterFirstLaunchTime(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            long time = 60;
            if (obj != null) {
                try {
                    time = obj.getLong("lock_after_launch");
                } catch (JSONException e) {
                    // use default
                }
            }
            return time;
        }

        /**
         * Returns 86400 when "lock_remove_ads_term" cannot be read.
         */
        public static long getShowLockerAdAfterUserDisableTime(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            long time = 86400;
            if (obj != null) {
                try {
                    time = obj.getLong("lock_remove_ads_term");
                } catch (JSONException e) {
                    // use default
                }
            }
            return time;
        }

        /**
         * Returns 6 when "push_ad_deley" cannot be read; the key must match the online parameter's
         * spelling exactly.
         */
        public static long getPushAdDeley(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            long time = 6;
            if (obj != null) {
                try {
                    time = obj.getLong("push_ad_deley");
                } catch (JSONException e) {
                    // use default
                }
            }
            return time;
        }

        /**
         * Returns 1 when "push_boost_delay" cannot be read.
         */
        public static long getPushBoostDelay(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            long time = 1;
            if (obj != null) {
                try {
                    time = obj.getLong("push_boost_delay");
                } catch (JSONException e) {
                    // use default
                }
            }
            return time;
        }

        /**
         * Returns 90 * 60 = 5400 when "push_ad_interval" cannot be read.
         */
        public static long getPushAdInterval(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            long time = 90 * 60;
            if (obj != null) {
                try {
                    time = obj.getLong("push_ad_interval");
                } catch (JSONException e) {
                    // use default
                }
            }
            return time;
        }

        /**
         * Returns 120 * 65 = 7800 when "push_boost_interval" cannot be read.
         */
        public static long getPushBoostInterval(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            long time = 120 * 65;
            if (obj != null) {
                try {
                    time = obj.getLong("push_boost_interval");
                } catch (JSONException e) {
                    // use default
                }
            }
            return time;
        }

        /**
         * Off unless "io_ad_p" can be read as true. The three getters below read "io_ad_pr",
         * "io_ad_b" and "is_myserver_open" the same way, each also defaulting to false.
         */
        public static boolean isNotifyAdOpened(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            boolean opened = false;
            if (obj != null) {
                try {
                    opened = obj.getBoolean("io_ad_p");
                } catch (JSONException e) {
                    // use default
                }
            }
            return opened;
        }

        public static boolean isNotifyBoostOpened(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            boolean opened = false;
            if (obj != null) {
                try {
                    opened = obj.getBoolean("io_ad_pr");
                } catch (JSONException e) {
                    // use default
                }
            }
            return opened;
        }

        public static boolean isBatteryLockerOpened(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            boolean opened = false;
            if (obj != null) {
                try {
                    opened = obj.getBoolean("io_ad_b");
                } catch (JSONException e) {
                    // use default
                }
            }
            return opened;
        }

        public static boolean isMyserverOpened(Context ctx) {
            JSONObject obj = getConfigJsonObject(ctx);
            boolean opened = false;
            if (obj != null) {
                try {
                    opened = obj.getBoolean("is_myserver_open");
                } catch (JSONException e) {
                    // use default
                }
            }

            return opened;
        }

        /**
         * Holds settings in the nested object config.lockApp; a missing config, lockApp or key
         * keeps the default passed by the caller.
         */
        public static final class LockAppAd {
            /**
             * Null when config is absent or when "lockApp" is missing or not an object; the latter
             * case prints a stack trace.
             */
            private static JSONObject getLockAppAdJsonObject(Context ctx) {
                JSONObject config = Config.getConfigJsonObject(ctx);
                JSONObject obj = null;
                if (config != null) {
                    try {
                        obj = config.getJSONObject("lockApp");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return obj;
            }

            /**
             * Each call of this and the other typed readers fetches and parses config and lockApp
             * anew.
             */
            private static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
                JSONObject obj = getLockAppAdJsonObject(ctx);
                boolean result = defaultValue;
                if (obj != null) {
                    try {
                        result = obj.getBoolean(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }

            private static double getDouble(Context ctx, String key, double defaultValue) {
                JSONObject obj = getLockAppAdJsonObject(ctx);
                double result = defaultValue;
                if (obj != null) {
                    try {
                        result = obj.getDouble(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }

            private static String getString(Context ctx, String key, String defaultValue) {
                JSONObject obj = getLockAppAdJsonObject(ctx);
                String result = defaultValue;
                if (obj != null) {
                    try {
                        result = obj.getString(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }

            /**
             * Off unless lockApp.isOpen can be read as true.
             */
            public static boolean isOpen(Context ctx) {
                return getBoolean(ctx, "isOpen", false);
            }

            /**
             * Returns 0.5 when lockApp.showRate is absent or not numeric; the value read is
             * returned as is and not limited to any range.
             */
            public static double showRate(Context ctx) {
                return getDouble(ctx, "showRate", 0.5);
            }
        }
    }
    /**
     * Prefixes each message with this class name and hands it to MyLogUtils.
     */
    private static void log(String method, String message) {
        MyLogUtils.log("MyUmengConfigDataUtils", method, message);
    }
}
