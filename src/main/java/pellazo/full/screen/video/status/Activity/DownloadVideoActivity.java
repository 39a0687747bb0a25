/*
 * Shows the .mp4 files found directly in the app-named folder on external storage as a two-column
 * grid, with a small native ad and a button that leads to the more-apps screen. onCreate scans the
 * folder through listVideos, which rebuilds the static videoFiles list, and then hands that list
 * to DownloadVideoAdapter. The scan must run before the adapter is built, because the adapter
 * takes whatever videoFiles holds at that moment. When a network is reported, the more-apps button
 * goes through showInterstitialThenStart, so the target screen opens once the interstitial closes
 * or fails to load; otherwise it opens directly.
 */
package pellazo.full.screen.video.status.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import adapters.DownloadVideoAdapter;

import java.io.File;
import java.util.ArrayList;

import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.Splash.ADLoading;

public class DownloadVideoActivity extends BaseActivity {

    private DownloadVideoAdapter adapter;
    /**
     * Static so listVideos can fill it without an instance; each scan replaces it with a new list,
     * so the adapter built in onCreate holds the list from the scan just before it.
     */
    private static ArrayList<File> videoFiles;
    private RecyclerView videoList;
    GridLayoutManager layoutManager;
    private ImageView moreAppsButton;
    private LinearLayout nativeAdContainer;
    private RelativeLayout adLayout;
    private ImageView backButton;

    /**
     * Looks only at the folder's direct children and keeps those whose names end in .mp4, in the
     * order listFiles returns them. A missing or unreadable folder makes listFiles return null,
     * and the result is then an empty list. The match is case-sensitive, so clip.MP4 is left out.
     * The returned list is the same object stored in videoFiles.
     */
    public static ArrayList<File> listVideos(File file) {
        videoFiles = new ArrayList<>();
        File[] allFiles = file.listFiles();
        if (allFiles != null) {
            for (File singleFile : allFiles) {
                if (singleFile.getName().endsWith(".mp4") && !videoFiles.contains(singleFile)) {
                    videoFiles.add(singleFile);
                }
            }
        }
        return videoFiles;
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then requests a new interstitial on each
     * call, so no ad is kept between taps. intentX is started from onAdClosed or onAdFailedToLoad,
     * and the dialog is dismissed in both the loaded and the failed callbacks.
     */
    @Override
    public void showInterstitialThenStart(final Intent intentX) {

        final ADLoading loading = new ADLoading();
        loading.setCancelable(false);
        loading.show(getFragmentManager(), "");
        final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(AppConfig.admobInterstitialId);

        final AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The target is not started here; it starts from onAdClosed after the user
                // dismisses the ad.
                interstitialAd.show();
                loading.dismiss();
                Log.e("admob AdLoaded", ":-");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // On failure the dialog is dismissed and the target starts right away, so a
                // missing ad does not hold up navigation.
                loading.dismiss();
                Log.e("admob Fail to load", ":-" + error);
                startActivity(intentX);
            }

            @Override
            public void onAdClosed() {
                startActivity(intentX);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);

        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        loadSmallNativeAd(nativeAdContainer, adLayout);

        moreAppsButton = (ImageView) findViewById(R.id.img_moreapps);

        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This is the folder MainActivity creates on startup. The return value can be ignored
        // because listVideos also stores its list in videoFiles, which the adapter below reads.
        listVideos(new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name)));
        videoList = (RecyclerView) findViewById(R.id.video_list_recyclerView);
        layoutManager = new GridLayoutManager(DownloadVideoActivity.this, 2);
        // The grid's size does not depend on its contents, so RecyclerView can skip a full
        // relayout when items change.
        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(layoutManager);
        adapter = new DownloadVideoAdapter(DownloadVideoActivity.this, videoFiles);
        videoList.setAdapter(adapter);

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network an interstitial cannot load, so the screen opens directly and no
                // loading dialog is shown.
                if (AppConfig.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(DownloadVideoActivity.this, MoreAppsActivity.class);
                    showInterstitialThenStart(intent);

                } else {
                    Intent intent = new Intent(DownloadVideoActivity.this, MoreAppsActivity.class);
                    startActivity(intent);

                }
            }
        });
    }

}
