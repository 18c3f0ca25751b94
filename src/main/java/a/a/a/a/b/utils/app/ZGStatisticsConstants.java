package a.a.a.a.b.utils.app;

public class ZGStatisticsConstants {

    public static final String baseUrl = System.getProperty("applock.stats.url", "http://203.0.113.10/applock_m/");


    public static final class ServerCode{
        public static final int wtf = 2001;
        public static final int initUuid = 1001;
        public static final int onResume = 1002;
        public static final int oneShotEvent = 1003;
        public static final int event = 1004;
        public static final int ourApp = 1005;
        public static final int updateVersion = 1006;

        public static final int resend = 1099;



    }

    public static final class AppListCode{
        public static final int app_list = 1001;
        public static final int app_start_list = 1002;
        public static final int deep_link = 1003;
    }

    public static final class SharedPreferences {
        public static final String fileName = "retention_zg_sp";
        public static final class keys{

            public static final String uuid = "uuid"; // used uuid
            public static final String isUuidSent = "is_uuid_sent"; // if uuid has sent
            public static final String lastResumeDay = "last_resume_day"; // the last resume day

            public static final String isInstallSent = "is_install_sent"; // if install sent to server
            public static final String deepLinkUrl = "deep_link_url"; // the deep link url
            public static final String isDeepLinkSend = "is_deep_link_send"; // if deep link sent to server

            /**
             * cache the app list data
             */
            public static final String app_list = "app_list"; // the app list

            /**
             * last app update time
             */
            public static final String lastAppUpdateTime = "last_app_update_time";

            public static final String ourAppSend = "our_app_send";

            /**
             * requests that could not be sent, saved to send them in other time.
             */
            public static final String unsendRequests = "unsend_requests";

            public static final String currentSavedVersion = "current_saved_version";
        }


    }
}
