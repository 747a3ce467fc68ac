// Stand-in for the Google Ads SDK: an ad unit. This stand-in never has an ad ready.
package com.google.ads;

public interface Ad {
    /** Whether the ad is loaded and ready to show. */
    boolean isReady();
}
