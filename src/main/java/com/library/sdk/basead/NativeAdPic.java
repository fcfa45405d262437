package com.library.sdk.basead;

/**
 * Picture addresses of one ad.
 */
public class NativeAdPic {
    public String banner1;
    public String banner2;
    public String icon;
    public String splash;
    public String interstitial;
}
