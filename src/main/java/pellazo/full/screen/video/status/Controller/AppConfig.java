/*
 * Static settings and shared state read by every screen. Request URLs are joined as BASE_URL +
 * apiBasePath + endpoint, for example BASE_URL + "api/" + "category_status". The counters are
 * plain static fields, so they live only as long as the process and start at 0 on each launch.
 * sessionCount is the exception: MyApplication reloads it from preferences.
 */
package pellazo.full.screen.video.status.Controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Backend paths (appended to MyApplication.BASE_URL), ad unit ids and the counters the screens
 * share.
 */
public class AppConfig {
    public static final String apiBasePath = "api/";
    public static final String listCategoryEndpoint = "category_list";
    public static final String trendingStatusEndpoint = "trending_status";
    public static final String popularStatusEndpoint = "popular_status";
    public static final String randomStatusEndpoint = "random_status";
    public static final String categoryStatusEndpoint = "category_status";
    public static final String updateViewEndpoint = "update_view";
    public static final String updateLikeEndpoint = "update_like";
    public static final String updateDownloadEndpoint = "update_download";
    public static final String myAppsPath = "myapps/";
    public static final String moreAppsScript = "more_apps";
    public static final String privacyPolicyPath = "privacy_policy.html";

    public static final String admobInterstitialId = "admob-interstitial-unit";
    public static final String admobNativeId = "admob-native-unit";

    /** Ids of the more-apps entries to show, comma separated. */
    public static String middleAppList = "1,2,3";
    public static final String accountLink = "Pellazo";
    public static boolean adsEnabled = true;

    /** Taps that may open a screen through an interstitial; every second one does. */
    public static int interstitialCount = 0;
    /** App starts so far, kept by MyApplication. */
    public static int sessionCount = 0;

    /**
     * Returns true only when an active network reports itself connected. With no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
