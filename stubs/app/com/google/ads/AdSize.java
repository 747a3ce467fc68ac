// Stand-in for the Google Ads SDK: ad sizes; only the standard banner is used.
package com.google.ads;

public class AdSize {
    /** The standard banner size. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
