/*
 * Plain data holder for one house ad, with only getters and setters. BannerAds fills just apk and
 * big, so the other fields stay null unless a caller sets them.
 */
package com.jalletec.ads;

/**
 * One entry of the stored house-ads list: the advertised package and its image URLs ("ic" is the
 * icon).
 */
public class HouseAd {
    /**
     * Package name, used both to test whether the app is installed and to build its store link.
     */
    private String apk;
    private String icon;
    /**
     * Image URL that BannerAds loads into the banner with Glide.
     */
    private String big;
    private String iv1;
    private String iv2;
    private String iv3;

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getIv1() {
        return iv1;
    }

    public void setIv1(String iv1) {
        this.iv1 = iv1;
    }

    public String getIv2() {
        return iv2;
    }

    public void setIv2(String iv2) {
        this.iv2 = iv2;
    }

    public String getIv3() {
        return iv3;
    }

    public void setIv3(String iv3) {
        this.iv3 = iv3;
    }
}
