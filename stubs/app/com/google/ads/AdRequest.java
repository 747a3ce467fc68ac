// Stand-in for the Google Ads SDK: an ad request (carries nothing here).
package com.google.ads;

public class AdRequest {
    public AdRequest() {
    }

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }
}
