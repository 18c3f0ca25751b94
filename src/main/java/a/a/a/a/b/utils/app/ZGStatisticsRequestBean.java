/*
 * Holds one statistics request (server code, client time in milliseconds, query-string params) and
 * converts it to and from the text form that ZGStatisticsDataUtils keeps in its queue.
 */
package a.a.a.a.b.utils.app;

import com.zennolix.sdk.lib.stats.logs.MyLogUtils;

import android.text.TextUtils;

public class ZGStatisticsRequestBean {

    private int code;
    private String params;
    private long clientTime;

    private static final String splitor = "_-_";

    public ZGStatisticsRequestBean(int code, long clientTime, String params) {
        this.code = code;
        this.clientTime = clientTime;
        this.params = params;
    }

    /**
     * Joins the three fields with "_-_", e.g. code 1002, time 5 and params "&v=1" give
     * "1002_-_5_-_&v=1". A null params is written as the text "null".
     */
    public String toSavingString(){
        return code + splitor + clientTime + splitor + params;
    }

    /**
     * Returns null for empty input or fewer than three parts, and ignores any parts after the
     * third. A non-numeric first or second part makes parseInt or parseLong throw
     * NumberFormatException, which reaches the caller.
     */
    public static ZGStatisticsRequestBean fromString(String str){
        ZGStatisticsRequestBean ret = null;
        if(!TextUtils.isEmpty(str)) {
            String[] arr = str.split(splitor);
            if(arr.length >= 3){
                log("fromString", arr[0]);
                log("fromString", arr[1]);
                log("fromString", arr[2]);

                ret = new ZGStatisticsRequestBean(Integer.parseInt(arr[0]), Long.parseLong(arr[1]), arr[2]);
            }
        }
        return ret;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    private static void log(String method, String msg){ MyLogUtils.log("ZGStatisticsRequestBean", method, msg); }
}
