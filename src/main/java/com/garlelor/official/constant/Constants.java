package com.garlelor.official.constant;

/**
 * Endpoint roots and ad and channel settings. Every URL below is built by plain concatenation, so
 * each base piece must end in "/".
 */
public class Constants {

    public static final String API_VERSION = "v1/";

    /**
     * Must keep its trailing slash: VENDOR_API and TOP_UP_API append to it with no separator. The
     * system property rewards.root_url points a run at another backend.
     */
    public static final String ROOT_URL = System.getProperty("rewards.root_url", "https://rewards-api.example/api/");

    /**
     * Versioned base for the endpoints below: ROOT_URL followed by "v1/".
     */
    public static final String VENDOR_API = ROOT_URL + API_VERSION;

    /**
     * Sits beside the versioned API rather than under it, so changing API_VERSION does not move
     * it.
     */
    public static final String TOP_UP_API = ROOT_URL + "web/";

    //user login
    public static final String URL_LOGIN = VENDOR_API + "userLogin.php";

    //register
    public static final String REGISTER_API = VENDOR_API + "register.php";

    //app api
    public static final String APP_API = VENDOR_API + "app-api.php";

    //user data
    public static final String API_USER_DATA = VENDOR_API + "user_data.php";

    //user payment history
    public static final String USER_PAYMENT_HISTORY = VENDOR_API + "history/user-history.php";

    //pending payments
    public static final String PENDING_PAYMENT_HISTORY = VENDOR_API + "history/history-pending.php";

    //paid payments
    public static final String PAID_PAYMENT_HISTORY = VENDOR_API + "history/history-paid.php";

    //income History
    public static final String INCOME_HISTORY = VENDOR_API + "income_history.php";

    //daily check
    public static final String DAILY_CHECKUP = VENDOR_API + "daily_checkup.php";

    //math_start
    public static final String MATH_START = VENDOR_API + "math_start.php";

    //math_bonus_claim
    public static final String MATH_BONUS_CLAIM = VENDOR_API + "math_bonus_claim.php";

    //math_instant_claim
    public static final String MATH_INSTANT_CLAIM = VENDOR_API + "math_instant_claim.php";

    //spin_start
    public static final String SPIN_START = VENDOR_API + "spin_start.php";

    //spin_bonus_claim
    public static final String SPIN_BONUS_CLAIM = VENDOR_API + "spin_bonus_claim.php";

    //spin_instant_claim
    public static final String SPIN_INSTANT_CLAIM = VENDOR_API + "spin_instant_claim.php";

    //watch_start
    public static final String WATCH_VIDEO_START = VENDOR_API + "watch_start.php";

    //watch_bonus_claim
    public static final String WATCH_BONUS_CLAIM = VENDOR_API + "watch_bonus_claim.php";

    //watch_instant_claim
    public static final String WATCH_INSTANT_CLAIM = VENDOR_API + "watch_instant_claim.php";
    
    //admob Interstitial
    public static String ADMOB_INTER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Unlike the endpoint constants, these ad and channel settings are not final, so any code can
     * reassign them at runtime.
     */
    public static String ADMOB_REWARD = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

    public static String START_APP_ID = "YOUR_START_APP_ID";

    /**
     * Flag for the StartApp integration, read elsewhere; false here.
     */
    public static boolean START_APP_TEST = false;

    public static String TELEGRAM_CHANNEL = "https://t.me/example_channel";
}
