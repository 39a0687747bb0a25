/*
 * Gives every screen that extends it two ad flows on the Google Mobile Ads SDK. loadNativeAd and
 * loadSmallNativeAd differ only in the layout they inflate; both put the filled ad view into the
 * caller's container and hide the caller's placeholder layout. showInterstitialThenStart keeps the
 * user behind a loading dialog until the interstitial loads or fails. The target screen starts
 * only after the ad closes or fails, so callers hand over a ready Intent and must not start it
 * themselves.
 */
package pellazo.full.screen.video.status.Activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.Splash.ADLoading;

/**
 * The ads every screen shares: native ads in a container, and an interstitial shown before a
 * screen is started.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Uses the big native layout; loadSmallNativeAd is the same flow with the small layout.
     */
    public void loadNativeAd(LinearLayout nativeAdContainer, RelativeLayout adLayout) {
        loadNativeAd(nativeAdContainer, adLayout, R.layout.ad_unit_admob_big);
    }

    public void loadSmallNativeAd(LinearLayout nativeAdContainer, RelativeLayout adLayout) {
        loadNativeAd(nativeAdContainer, adLayout, R.layout.ad_unit_admob_small);
    }

    /**
     * adLayout is hidden both when an ad loads and when loading fails.
     */
    private void loadNativeAd(final LinearLayout nativeAdContainer, final RelativeLayout adLayout, final int adLayoutId) {
        // Both listeners go on the same builder before build(). A load then ends in either the
        // loaded callback or onAdFailedToLoad, and both hide adLayout.
        AdLoader.Builder builder = new AdLoader.Builder(this, AppConfig.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                adLayout.setVisibility(View.GONE);
                // The view is inflated with no parent. The root of the layout must be a
                // UnifiedNativeAdView, or this cast throws.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(adLayoutId, null);
                // The headline, body and call-to-action views are registered with the ad view
                // before setNativeAd, so the SDK treats them as the ad's assets.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                adView.setNativeAd(unifiedNativeAd);
                // Clears any ad from an earlier load, so repeated calls replace the ad instead of
                // stacking a second one.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("admob", "Failed to load native: " + errorCode);
                adLayout.setVisibility(View.GONE);
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loading dialog and an interstitial, then starts intentX when the ad is closed or
     * fails to load.
     */
    public void showInterstitialThenStart(final Intent intentX) {
        // setCancelable(false) keeps back presses and outside taps from closing the dialog. Only
        // the ad callbacks dismiss it.
        final ADLoading loading = new ADLoading();
        loading.setCancelable(false);
        // Uses the platform FragmentManager because ADLoading extends android.app.DialogFragment.
        loading.show(getFragmentManager(), "");
        final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(AppConfig.admobInterstitialId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad first and then removes the dialog beneath it. The screen starts
                // later, in onAdClosed.
                interstitialAd.show();
                loading.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // On failure the dialog closes and the target screen starts at once, with no ad.
                loading.dismiss();
                Log.e("admob Fail to load", ":-" + error);
                startActivity(intentX);
            }

            @Override
            public void onAdClosed() {
                // Once an ad has been shown, closing it is the only path that starts intentX.
                startActivity(intentX);
            }
        });
    }
}
