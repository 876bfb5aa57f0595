// Stand-in for the mobile ads SDK (ad services are not rebuilt): told when a shown ad closes.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
