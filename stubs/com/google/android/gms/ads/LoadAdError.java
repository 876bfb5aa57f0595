// Stand-in for the mobile ads SDK (ad services are not rebuilt): why no ad came.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
