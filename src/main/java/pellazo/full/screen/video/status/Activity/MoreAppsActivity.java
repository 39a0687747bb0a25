/*
 * Shows a horizontal strip of other apps fetched from a server and filtered to the ids listed in
 * AppConfig.middleAppList, plus a large native ad. onCreate starts the native ad load and splits
 * the allowed id list. When ads are enabled, it either fetches the list with Volley or reuses the
 * static appList kept from an earlier fetch; a fetch happens when the cache is empty or when
 * AppConfig.sessionCount is a multiple of 10. loadMoreApps parses the JSON, fills appList and
 * binds CategoryAdapter from the response callback, so allowedAppIds must be set before the
 * request returns. loadNativeAd inflates an ad layout, fills each asset view and swaps it into the
 * container.
 */
package pellazo.full.screen.video.status.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.Controller.MyApplication;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.Splash.AppItem;
import pellazo.full.screen.video.status.Splash.CategoryAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import com.android.volley.toolbox.StringRequest;

public class MoreAppsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Static, so it outlives this activity and is reused by later visits; it is cleared and
     * refilled on each successful fetch.
     */
    public static ArrayList<AppItem> appList = new ArrayList<AppItem>();
    /**
     * Tag under which the request is queued in MyApplication's request queue.
     */
    public String requestTag = "string_req";
    private CategoryAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Receives every id in each response, allowed or not, and is not cleared between fetches.
     */
    List<String> seenAppIds = new ArrayList<>();
    /**
     * Filled from AppConfig.middleAppList in onCreate before any fetch starts; only apps whose id
     * is in this list are shown.
     */
    List<String> allowedAppIds;
    private ImageView backButton;

    /**
     * GET to BASE_URL followed by myAppsPath and moreAppsScript. The body must be a JSON object
     * with a moreapp array whose entries each carry id, appname, appimage and applink strings.
     */
    private void loadMoreApps() {
        StringRequest strReq = new StringRequest(Request.Method.GET, MyApplication.BASE_URL + AppConfig.myAppsPath + AppConfig.moreAppsScript, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // A malformed body or an entry missing one of the four keys throws
                        // JSONException, which is caught below; appList then keeps the entries
                        // added before the bad one.
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray jsonArray = jsonObj.getJSONArray("moreapp");
                        // A fetch replaces the cached list.
                        appList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject e = jsonArray.getJSONObject(i);

                            String id = e.getString("id");
                            String appname = e.getString("appname");
                            String appimage = e.getString("appimage");
                            String link = e.getString("applink");

                            seenAppIds.add(id);
                            // Exact string match against the split config, so a space after a
                            // comma in middleAppList keeps that id from ever matching. For
                            // example, "12,15" allows the ids "12" and "15", but "12, 15" allows
                            // "12" and " 15".
                            if (allowedAppIds.contains(id)) {
                                AppItem item = new AppItem();
                                item.setExtra(id);
                                item.setName(appname);
                                item.setIconUrl(appimage);
                                item.setPackageId(link);
                                appList.add(item);

                                // An entry whose link equals this app's package name, ignoring
                                // case, is removed right after being added, so the app never lists
                                // itself.
                                if (getPackageName().equalsIgnoreCase(link)) {
                                    appList.remove(item);
                                }
                            }
                            // Binding happens inside the loop, so after an exception partway
                            // through, the items parsed so far are already on screen; an empty
                            // moreapp array leaves the recycler without an adapter.
                            adapter = new CategoryAdapter(MoreAppsActivity.this, appList);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged. appList keeps any earlier cached items, but this path
                // does not bind them, so the strip stays empty.
                VolleyLog.e("", "Error: " + error.getMessage());
            }
        });
        // Volley delivers both callbacks on the main thread, which is why they can touch
        // recyclerView directly.
        MyApplication.getInstance().addToRequestQueue(strReq, requestTag);
    }

    /**
     * Requests one unified native ad for admobNativeId; when it arrives, the ad fills
     * R.layout.ad_unit_admob_big and replaces the container's contents. adLayout is hidden on both
     * success and failure.
     */
    public void loadNativeAd(final LinearLayout nativeAdContainer, final RelativeLayout adLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(MoreAppsActivity.this, AppConfig.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                try {

                    // Hidden as soon as an ad arrives, before the ad view is built; an exception
                    // in the steps below leaves it hidden and the container unchanged.
                    adLayout.setVisibility(View.GONE);
                    final UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_big, null);
                    VideoController vc = unifiedNativeAd.getVideoController();

                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });

                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    final ImageView mainImageView = adView.findViewById(R.id.ad_image);

                    // Video ads use the MediaView and hide the image. Otherwise the first image is
                    // shown, and an ad without images throws here, which the catch below absorbs.
                    if (vc.hasVideoContent()) {
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                        mainImageView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                    }

                    // Each asset view is registered on the UnifiedNativeAdView before setNativeAd,
                    // so the SDK knows which views belong to the ad.
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                    // The icon is set to GONE when missing, while a missing price, store, rating
                    // or advertiser is set to INVISIBLE, so those keep their space in the layout.
                    if (unifiedNativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                    }

                    if (unifiedNativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                    }

                    if (unifiedNativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    // setNativeAd comes after every view is filled; any previous ad view is then
                    // removed so the container holds a single ad.
                    adView.setNativeAd(unifiedNativeAd);
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Default video options are attached to the native ad request.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());

        builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Kim's", "Failed to load native: " + errorCode);
                // On failure the ad area is hidden, so no empty placeholder remains.
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Kim's", "native closed : ");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("Kim's", "native click : ");
            }
        });

        builder.build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        // Local variables here; loadNativeAd keeps them through its final parameters for its
        // callbacks.
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        loadNativeAd(nativeAdContainer, adLayout);

        // For example, "3,7,9" gives the allowed ids "3", "7" and "9". Arrays.asList returns a
        // fixed-size list, which here is only read by contains.
        String[] parts = AppConfig.middleAppList.split(",");
        allowedAppIds = new ArrayList<>();
        allowedAppIds = Arrays.asList(parts);

        recyclerView = (RecyclerView) findViewById(R.id.listimage);

        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.setFocusable(false);
        // A single row that scrolls sideways.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        // With ads disabled nothing is fetched or bound, and the app strip stays empty.
        if (AppConfig.adsEnabled) {
            // A sessionCount of 20 refetches even when appList holds items, while 21 reuses a
            // non-empty cache. Because 0 % 10 is 0, a count of 0 also refetches.
            if (appList.size() == 0 || AppConfig.sessionCount % 10 == 0) {
                loadMoreApps();
            } else {
                adapter = new CategoryAdapter(this, appList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
