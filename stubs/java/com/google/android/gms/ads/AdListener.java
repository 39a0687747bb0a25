// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the app
// calls. No ad is ever filled; every load reports onAdFailedToLoad(3), later, on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }

    /** Reports "no fill" (code 3) to the listener set at the time the main looper runs it. */
    static void reportNoFill(final Supplier<AdListener> source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.get();
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
