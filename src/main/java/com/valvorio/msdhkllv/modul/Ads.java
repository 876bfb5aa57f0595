/*
 * Loads one interstitial and shows it as soon as it arrives. The caller waits on onAdsfinish,
 * which comes either after the user closes the ad or straight away when loading fails. The ad unit
 * id comes from the intersplash string resource.
 */
package com.valvorio.msdhkllv.modul;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valvorio.msdhkllv.R;

/**
 * The splash interstitial: shows it when the ad network has one, and reports onAdsfinish when it
 * is closed or when there is none.
 */
public class Ads {
    private final Activity activity;
    private MyCustomObjectListener listener;

    public interface MyCustomObjectListener {
        void onAdsfinish();
    }

    public Ads(Activity activity) {
        this.activity = activity;
    }

    public void setCustomObjectListener(MyCustomObjectListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts a new load; nothing is cached between calls, and the shown ad is not kept.
     */
    public void showinteradmob2() {
        InterstitialAd.load(activity, activity.getString(R.string.intersplash), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Closing the ad is the only shown-ad event that ends the wait.
                                finish();
                            }
                        });
                        interstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        finish();
                    }
                });
    }

    /**
     * The listener is optional, and a listener set after the ad has finished misses the call.
     */
    private void finish() {
        if (listener != null) {
            listener.onAdsfinish();
        }
    }
}
