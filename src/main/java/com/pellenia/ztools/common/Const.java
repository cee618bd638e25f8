/*
 * Holds the app's shared constants as static fields grouped in nested classes: SharedPreferences
 * file names and keys, server endpoint URLs, and an origin code. The endpoint strings are computed
 * once, when Const.URL is initialized.
 */
package com.pellenia.ztools.common;

public class Const {
    public static final boolean DEBUG = false;

    public static class SP_NAME {
        public static final String NETWORK = "NETWORK";
        public static final String DUPLICATE_FILE = "DUPLICATE_FILE";
    }

    public static class SP_KEY {
        public static final String CONFIG_CACHE = "config_cache";
        public static final String DEEP_CLEAN_SIZE = "deep_clean_size";
        public static final String ONE_KEY_CLICK = "ONE_KEY_CLICK";
        public static final String DUPLICATE_FILE = "duplicate_file";
        public static final String NEWBIE_SPLASH = "newbie_splash";
        /**
         * WallpaperGuideActivity reads this with a default of true, so while it is unset the
         * post-picker accelerate step is considered.
         */
        public static final String NEWBIE_ACCELERATE = "newbie_accelerate";
        public static final String IS_FIRST_NOTIFICATION = "notification";
        public static final String IS_FIRST_CAMERA = "camera";
    }

    public static class URL {
        /**
         * The server's address, read once: the system property "cleaner.server" points it at
         * another host, such as the server stand-in on this machine.
         */
        public static final String URL = System.getProperty("cleaner.server", "http://tool-api.example");
        public static final String API_VERSION = "1.0";
        /**
         * Each endpoint is URL plus a path, fixed at class initialization. The cleaner.server
         * property only takes effect if set before Const.URL is first used.
         */
        public static final String CLEANER_CONFIG = URL + "/api/cleaner_action";
        public static final String FEEDBACK_URL = URL + "/api/feedback";
        public static final String PIC_UPLOAD_URL = URL + "/api/upload";

    }

    public static class FromWhat {
        public static final int ONE_KEY = 1;
    }
}
