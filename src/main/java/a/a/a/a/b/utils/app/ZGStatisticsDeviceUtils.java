package a.a.a.a.b.utils.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class ZGStatisticsDeviceUtils {

    /**
     * get current os version name. eg. "4.1.2"
     * @return
     */
    public static String getOsVersionName(){
        return Build.VERSION.RELEASE;
    }

    /**
     * get os api level.
     * @return
     */
    public static int getOsVersionCode(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * Get phone device type, eg. "SM-N9008V"
     * @return
     */
    public static String getDeviceType(){
        return Build.MODEL;
    }

    /**
     * get current screen size. eg. "1920x1080"
     * @param context
     * @return
     */
    public static String getScreenSizeDesc(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        String resolution;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
            resolution = display.getWidth()+"x"+display.getHeight();

        } else {
            Point size = new Point();
            display.getSize(size);
            resolution = size.x+"x"+size.y;
        }
        return resolution;
    }

    /**
     * Get current system language, eg. "zh_CN"
     * @return
     */
    public static String getSystemLanguage(){
        return Locale.getDefault().toString();
    }

    /**
     * Get current application version name. eg. "4.0.1"
     * @return
     */
    public static String currentAppVersion(Context context){
        String versionName = "unknown";

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
