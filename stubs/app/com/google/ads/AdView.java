// Stand-in for the Google Ads SDK: a banner view that never receives an ad and stays empty.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    /** No ad: the view stays empty. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
        removeAllViews();
    }
}
