// Stand-in for the Google Ads SDK: a full-screen ad that never loads; every request
// ends with onFailedToReceiveAd(NO_FILL), posted to the main looper.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private volatile AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (l != null) {
                    l.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Never ready. */
    @Override
    public boolean isReady() {
        return false;
    }

    /** There is nothing to show. */
    public void show() {
    }
}
