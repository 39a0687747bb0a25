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

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.c_2;
import com.google.android.gms.ads.formats.k_2;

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

import q1.o_2;
import q1.t_2;
import q1.u_2;

import r1.m_2;

public class MoreAppsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Static, so the list outlives this activity and is reused by later instances within the same
     * process.
     */
    public static ArrayList<AppItem> appList = new ArrayList<AppItem>();
    public String requestTag = "string_req";
    private CategoryAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Collects every id in the response, including ones filtered out below.
     */
    List<String> seenAppIds = new ArrayList<>();
    List<String> allowedAppIds;
    private ImageView backButton;

    /**
     * Each element of "moreapp" needs id, appname, appimage and applink. The first missing key
     * throws into the catch, and the remaining elements are skipped.
     */
    private void loadMoreApps() {
        // 0 is the GET method
        m_2 strReq = new m_2(0, MyApplication.BASE_URL + AppConfig.myAppsPath + AppConfig.moreAppsScript, new o_2.b<String>() {

            @Override
            public void a(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray jsonArray = jsonObj.getJSONArray("moreapp");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject e = jsonArray.getJSONObject(i);

                            String id = e.getString("id");
                            String appname = e.getString("appname");
                            String appimage = e.getString("appimage");
                            String link = e.getString("applink");

                            // Only ids listed in AppConfig.middleAppList are shown. Matching is
                            // exact string equality.
                            seenAppIds.add(id);
                            if (allowedAppIds.contains(id)) {
                                AppItem item = new AppItem();
                                item.setId(id);
                                item.setName(appname);
                                item.setIconUrl(appimage);
                                item.setPackageId(link);
                                appList.add(item);

                                if (getPackageName().equalsIgnoreCase(appimage)) {
                                    appList.remove(i);
                                }
                            }
                            // The adapter is rebuilt after each element, so items added before a
                            // failing element stay visible.
                            adapter = new CategoryAdapter(MoreAppsActivity.this, appList);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new o_2.a() {
            @Override
            public void a(t_2 error) {
                // A failed request is only logged. The list keeps whatever it held before.
                u_2.b("", "Error: " + error.getMessage());
            }
        });
        MyApplication.getInstance().addToRequestQueue(strReq, requestTag);
    }

    /**
     * adLayout is hidden both when an ad loads and when loading fails.
     */
    public void loadNativeAd(final LinearLayout nativeAdContainer, final RelativeLayout adLayout) {
        d_2.a builder = new d_2.a(MoreAppsActivity.this, AppConfig.admobNativeId);
        builder.a(new k_2.a() {

            @Override
            public void a(k_2 unifiedNativeAd) {
                try {

                    adLayout.setVisibility(View.GONE);
                    final UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_big, null);
                    com.google.android.gms.ads.t_2 vc = unifiedNativeAd.j();

                    vc.a(new com.google.android.gms.ads.t_2.a() {
                        @Override
                        public void a() {
                            super.a();
                        }
                    });

                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    final ImageView mainImageView = adView.findViewById(R.id.ad_image);

                    if (vc.a()) {
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                        mainImageView.setImageDrawable(((c_2.b) unifiedNativeAd.f().get(0)).a());
                    }

                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.d());
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.b());
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.c());

                    // The icon uses GONE, which collapses its space. Price, store, rating and
                    // advertiser use INVISIBLE, which keeps their space in the layout.
                    if (unifiedNativeAd.e() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.e().a());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.g() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.g());
                    }

                    if (unifiedNativeAd.i() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.i());
                    }

                    if (unifiedNativeAd.h() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.h().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.a() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.a());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    adView.setNativeAd(unifiedNativeAd);
                    // Clearing first makes a repeated load replace the previous ad instead of
                    // stacking another one.
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        com.google.android.gms.ads.u_2 videoOptions = new com.google.android.gms.ads.u_2.a().a();
        com.google.android.gms.ads.formats.d_2.a adOptions = new com.google.android.gms.ads.formats.d_2.a();
        adOptions.a(videoOptions);
        builder.a(adOptions.a());

        builder.a(new com.google.android.gms.ads.c_2() {

            @Override
            public void a(int errorCode) {
                Log.e("Kim's", "Failed to load native: " + errorCode);
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void A() {
                super.A();
            }

            @Override
            public void B() {
                super.B();
            }

            @Override
            public void i() {
                super.i();
                Log.e("Kim's", "native closed : ");
            }

            @Override
            public void n() {
                super.n();
            }

            @Override
            public void o() {
                super.o();
            }

            @Override
            public void s() {
                super.s();
                Log.e("Kim's", "native click : ");
            }
        });

        builder.a().a(new e_2.a().a());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        loadNativeAd(nativeAdContainer, adLayout);

        // Split on "," without trimming. For example, "3,7" gives ["3","7"], but "3, 7" gives "
        // 7", which never equals "7". Arrays.asList returns a fixed-size list.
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
        // Span count 1 with horizontal orientation lays the items out as one scrolling row.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        // With ads disabled, no adapter is ever set and the list stays empty.
        if (AppConfig.adsEnabled) {
            // Fetches when nothing is cached or on every tenth session count. For example, 20
            // fetches, while 21 reuses the cached list.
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
