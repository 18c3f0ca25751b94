/*
 * Fetches a URL with a plain GET and returns the body as text, or null on any failure. Connect and
 * read each get their own 15-second limit, the whole body is buffered in memory and decoded as
 * UTF-8, and every failure is logged under this class's tag before null is returned. The finally
 * block disconnects the connection on every path, early returns included.
 */
package a.a.a.a.b.utils.app;

import com.zennolix.sdk.lib.stats.logs.MyLogUtils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZGStatisticsHttpUtils {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Sends a GET request and returns the response body, or null when the request fails.
     */
    public static String httpGet(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only 200 counts as success; any other status, even another 2xx, yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                log("httpGet", "http code=" + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            log("httpGet", "failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void log(String method, String msg){ MyLogUtils.log("ZGStatisticsHttpUtils", method, msg); }
}
