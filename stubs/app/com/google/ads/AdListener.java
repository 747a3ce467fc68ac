// Stand-in for the Google Ads SDK: listener for ad lifecycle events.
package com.google.ads;

public interface AdListener {
    /** Ad received. */
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
}
