/*
 * Reports app usage to a statistics server with HTTP GET: a one-time uuid registration with device
 * details, at most one resume per calendar day, named events, and app version changes. onResume
 * drives the flow: it first retries queued requests when a network is up, then either registers
 * the uuid or checks for a new version, and then reports the resume. Each network call runs on a
 * new thread of its own, so calls started together can finish in any order. A reply counts as
 * success only when it is non-empty and starts with "ok". Some requests made while offline are
 * queued through ZGStatisticsDataUtils for a later checkUnsendRequests pass.
 */
package a.a.a.a.b.utils.app;

import com.zennolix.sdk.lib.stats.logs.MyLogUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ZGStatisticsUtils {

    /**
     * Cache of the uuid for the whole process, filled lazily by getUuid.
     */
    private static String uuid;
    /**
     * Null until isNewUpdateVersion first computes it, then true or false. It is set to false
     * after a successful registration or version report, so later checks in the same process skip
     * the update call.
     */
    private static Boolean isNewVersion = null;

    /**
     * to stat on resume for one user.
     * @param context
     */
    public static void onResume(Context context){
        // Called before the uuid branch so that queued requests are retried on every resume while
        // a network is available.
        checkUnsendRequests(context);

        if(isDisabled(context)) {
            log("onResume", "disabled");
        } else {
            // The version check runs only after the server has acknowledged the uuid; until then,
            // registration is attempted on every resume. In both cases the resume report starts on
            // a separate thread and may reach the server before the registration does.
            if (ZGStatisticsDataUtils.isUuidSent(context)) {
                checkNewUpdatedVersion(context);
                sendOnResumeMsg(context, getUuid(context));
            } else {
                initUuid(context);
                sendOnResumeMsg(context, getUuid(context));
            }
        }

    }

    /**
     * Starts a new thread on every call. An unacknowledged uuid is only logged and does not stop
     * the send.
     */
    public static void onEvent(final Context context, final String eventName){

        if(isDisabled(context)) {
            log("onEvent", "disable");
        } else {
            if (!ZGStatisticsDataUtils.isUuidSent(context)) {
                log("onEvent", "uuid not inited");
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String uuid = getUuid(context);
                    String ver = ZGStatisticsDeviceUtils.currentAppVersion(context);
                    int code = ZGStatisticsConstants.ServerCode.event;
                    String params = "&i=" + encodeParam(uuid) + "&e=" + encodeParam(eventName) + "&v=" + encodeParam(ver);
                    String url = getUrl(context, code, params);

                    // Without a network, the event is queued with its version and name as
                    // unencoded params, and checkUnsendRequests wraps them later.
                    if (isNetworkUsable(context)) {
                        String ret = ZGStatisticsHttpUtils.httpGet(context, url);
                        if (TextUtils.isEmpty(ret)||!ret.startsWith("ok")) {
                            log("onEvent_run", "error=|" + ret + "|");
                        } else {
                            log("onEvent_run", eventName + " event sent!");
                        }
                    } else {
                        // save request;
                        saveRequest(context, code, "&ver=" + ver + "&ename=" + eventName);
                    }
                }
            }).start();
        }
    }

    /**
     * send message at the first time for a day.
     * @param context
     */
    private static void sendOnResumeMsg(final Context context, final String uuid){
        // The stored day is compared as a "yyyy-MM-dd" string in the device's default time zone,
        // so the report passes this check once per local calendar day.
        String lastDay = ZGStatisticsDataUtils.getLastResumeDay(context);

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        final String today = simpleDateFormat.format(new Date());


        if(today.equals(lastDay)){
            log("sendOnResumeMsg", "in one day, do not send!");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    int code = ZGStatisticsConstants.ServerCode.onResume;
                    String params = "&i=" + encodeParam(uuid);

                    String ver = ZGStatisticsDeviceUtils.currentAppVersion(context);
                    params += "&v=" + encodeParam(ver);


                    String url =getUrl(context, code, params);

                    if (isNetworkUsable(context)) {
                        String ret = ZGStatisticsHttpUtils.httpGet(context, url);
                        log("sendOnResumeMsg", "sending resume request.");
                        if (TextUtils.isEmpty(ret)||!ret.startsWith("ok")) {
                            log("sendOnResumeMsg", "error=|" + ret + "|");
                        } else {
                            // The day is recorded only on an "ok" reply, so a failed reply leaves
                            // the next resume free to try again on the same day.
                            ZGStatisticsDataUtils.setLastResumeDay(context, today);
                        }
                    } else {
                        // save request;
                        saveRequest(context, code, "&v=" + ver);
                        // When offline, the request is queued and the day is still recorded, so
                        // the queued copy is the only report for that day.
                        ZGStatisticsDataUtils.setLastResumeDay(context, today);
                    }
                }
            }).start();
        }
    }

    /**
     * Registers the uuid together with the device details from getOnResumeParmas. On "ok" it marks
     * the uuid as sent and saves the current app version, which keeps the next version check from
     * reporting an update. When offline it queues only the app version.
     */
    private static void initUuid(final Context context){

        new Thread(new Runnable() {

            @Override
            public void run() {
                String uuid = getUuid(context);
                int code = ZGStatisticsConstants.ServerCode.initUuid;
                String params = getOnResumeParmas(context);
                params = "&i=" + encodeParam(uuid) + params;
                String url = getUrl(context, code, params);

                if (isNetworkUsable(context)) {

                    String ret = ZGStatisticsHttpUtils.httpGet(context, url);
                    if (TextUtils.isEmpty(ret)||!ret.startsWith("ok")) {

                        log("initUuid", "error:|" + ret + "|");
                    } else {
                        ZGStatisticsDataUtils.uuidIsSent(context);
                        ZGStatisticsDataUtils.saveVersion(context, ZGStatisticsDeviceUtils.currentAppVersion(context));
                        isNewVersion = false;
                        log("initUuid", "http sent ok!");
                    }
                } else{
                    // save request;
                    saveRequest(context, code, "&v=" + ZGStatisticsDeviceUtils.currentAppVersion(context));
                }
            }

        }).start();
    }

    /**
     * check new version. if has new version, send
     * @param context
     */
    private static void checkNewUpdatedVersion(Context context){

        log("checkNewUpdatedVersion", "");

        // Because the result is cached, a failed update report leaves the value true, and each
        // later resume in the same process retries until one report succeeds.
        if( isNewUpdateVersion(context)){
            log("checkNewUpdatedVersion", "will update");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String uuid = getUuid(context);
                    int code = ZGStatisticsConstants.ServerCode.updateVersion;

                    String cver = ZGStatisticsDeviceUtils.currentAppVersion(context);
                    String params = "&i=" + encodeParam(uuid) + "&cv="+encodeParam(cver);

                    String url = getUrl(context, code, params);

                    // without network the version update is not saved for resending
                    if (isNetworkUsable(context)) {
                        String ret = ZGStatisticsHttpUtils.httpGet(context, url);
                        if (TextUtils.isEmpty(ret)||!ret.startsWith("ok")) {
                            log("checkNewUpdatedVersion_run", "error=|" + ret + "|");
                        } else {
                            log("checkNewUpdatedVersion_run", "update new version finished");
                            // Saving the reported version gives later processes a baseline to
                            // compare against, so each version change is reported once.
                            ZGStatisticsDataUtils.saveVersion(context, cver);
                            isNewVersion = false;
                        }
                    }

                }
            }).start();


        }
    }

    /**
     * Stamps the request with the current time in milliseconds, which checkUnsendRequests later
     * sends as the ct value.
     */
    private static void saveRequest(Context context, int code, String params){
        log("saveRequest", "code="+code+"&params="+params);
        ZGStatisticsRequestBean bean = new ZGStatisticsRequestBean(code, System.currentTimeMillis(), params);
        ZGStatisticsDataUtils.saveOneRequest(context, bean);
    }

    /**
     * check if has unsend request. if has, send them and delete each one that was sent.
     * @param context
     */
    private static void checkUnsendRequests(final Context context){
        if(isNetworkUsable(context)) {
            log("checkUnsendRequests", "");
            List<ZGStatisticsRequestBean> beans = ZGStatisticsDataUtils.getAllSavedRequests(context);

            log("checkUnsendRequests", "beans size=" + beans.size());
            // Starts one thread per queued bean. Each bean is removed only after its own "ok", so
            // failed ones stay queued for the next pass.
            for (final ZGStatisticsRequestBean bean : beans) {
                log("checkUnsendRequests", "code="+bean.getCode()+"params="+bean.getParams());

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String uuid = getUuid(context);
                        int code = ZGStatisticsConstants.ServerCode.resend;
                        String ver = ZGStatisticsDeviceUtils.currentAppVersion(context);
                        // The original code, client time and params are sent inside a resend
                        // request (code 1099), each encoded separately; e.g. a queued event goes
                        // out with code=1099 and c carrying the encoded 1004.
                        String params = "&i=" + encodeParam(uuid)
                                + "&c=" + encodeParam(bean.getCode()+"")
                                + "&v=" + encodeParam(ver)
                                + "&ct=" + encodeParam(bean.getClientTime()+"")
                                + "&p=" + encodeParam(bean.getParams());

                        String url = getUrl(context, code, params);

                        String ret = ZGStatisticsHttpUtils.httpGet(context, url);
                        if (TextUtils.isEmpty(ret)||!ret.startsWith("ok")) {
                            log("checkUnsendRequests", "error:|" + ret + "|");
                        } else {
                            ZGStatisticsDataUtils.removeOneRequest(context, bean);
                            log("checkUnsendRequests", "resend: code="+code+"params="+params);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * check if is disabled using statistics.
     * @param context
     * @return
     */
    private static boolean isDisabled(Context context){
        return false;
    }

    /**
     * The params already begin with "&", so they follow the code directly, e.g. code 1004 gives
     * "...app.php?code=1004&i=...".
     */
    private static String getUrl(Context context, int code, String params){
        return ZGStatisticsConstants.baseUrl + "/statistics/app.php?code=" + code + params ;
    }

    /**
     * 初始上传参数：设备型号，语言，应用版本号，api，系统版本，屏幕像素，用户组
     * @param context
     * @return
     */
    private static String getOnResumeParmas(Context context){
        // Every value is encoded on its own, and the result begins with "&" so that initUuid can
        // append it right after the uuid parameter.
        String deviceType = ZGStatisticsDeviceUtils.getDeviceType();
        String lan = ZGStatisticsDeviceUtils.getSystemLanguage();
        int apiCode = ZGStatisticsDeviceUtils.getOsVersionCode();
        String versionName = ZGStatisticsDeviceUtils.getOsVersionName();
        String screenSize = ZGStatisticsDeviceUtils.getScreenSizeDesc(context);
        String userGroup = "u";                                                             // u - unknown
        String cver = ZGStatisticsDeviceUtils.currentAppVersion(context);           // current version

        return     "&a=" + encodeParam(deviceType)
                 + "&b=" + encodeParam(lan)
                 + "&v=" + encodeParam(cver)
                 + "&c=" + encodeParam(apiCode+"")
                 + "&d=" + encodeParam(versionName)
                 + "&e=" + encodeParam(screenSize)
                 + "&f=" + encodeParam(userGroup);
    }

    /**
     * The text from ZGAESCryptUtils.encryptString is turned into bytes in the default charset and
     * Base64-encoded with Base64.DEFAULT, which inserts line breaks. The result is then
     * URL-encoded as UTF-8 so that it fits in a query string. If UnsupportedEncodingException is
     * thrown, the input is returned unchanged.
     */
    public static String encodeParam(String origin){
        try {
            String originAES = ZGAESCryptUtils.encryptString(origin);
            origin = URLEncoder.encode(Base64.encodeToString(originAES.getBytes(), Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return origin;
    }

    /**
     * Synchronized so that threads started together get the same value. It uses the cached field
     * if set, otherwise the stored uuid, otherwise it generates a random UUID and stores it, so an
     * install keeps one uuid across processes.
     */
    public static synchronized String getUuid(Context context){
        if(TextUtils.isEmpty(uuid)){
            uuid = ZGStatisticsDataUtils.getUuid(context);
            if(TextUtils.isEmpty(uuid)){
                uuid = UUID.randomUUID().toString();
                ZGStatisticsDataUtils.setUuid(context, uuid);
            }
        }
        return uuid;
    }

    /**
     * Any connection state other than 0 counts as usable, including unknown network types (100).
     */
    public static boolean isNetworkUsable(Context context){
        boolean ret;
        if( getConnectingType(context) == 0){
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 获得当前网络连接状态
     * @param context
     * @return 0-未连接 1-wifi 3-GPRS/EDGE/CDMA 4-LTE 10-其他移动网络 100-其他
     */
    private static int getConnectingType(Context context){
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the check below
        // turns that into 0. A mobile subtype not listed in the switch, such as HSPA, falls to the
        // default branch and gives 10.
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        int ret = 0;
        if(activeNetworkInfo != null && activeNetworkInfo.isAvailable()){
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // WIFI
                ret = 1;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                // MOBILE
                int type = activeNetworkInfo.getSubtype();
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        ret = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // 4G
                        ret = 4;
                        break;
                    default:
                        ret = 10;
                        break;
                }
            } else {
                // Unknow
                ret = 100;
            }
        } else {
            ret = 0;
        }

        return ret;
    }

    /**
     * Computed once per process and then served from isNewVersion. The comparison ignores case:
     * saved "4.0.1" with current "4.0.1" gives false, and saved "4.0.1" with current "4.0.2" gives
     * true.
     */
    private static boolean isNewUpdateVersion(Context context){
        boolean ret = false;
        if(isNewVersion == null){
            String saved = ZGStatisticsDataUtils.getCurrentSavedVersion(context);
            log("isNewUpdateVersion", "saved = " + saved);
            if(TextUtils.isEmpty(saved)){
                isNewVersion = true;
            }
            String cVersion = ZGStatisticsDeviceUtils.currentAppVersion(context);
            log("isNewUpdateVersion", "currentVersion = " + cVersion);

            isNewVersion = cVersion.equalsIgnoreCase(saved) ? false : true; // if the same, then it is not new version
            ret = isNewVersion;
        } else {
            ret = isNewVersion;
        }
        return ret;
    }





    private static void log(String method, String msg){ MyLogUtils.log("ZGStatisticsUtils", method, msg); }




}
