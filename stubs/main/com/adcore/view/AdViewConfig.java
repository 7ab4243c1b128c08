// Stand-in for the adcore ad view's settings.
package com.adcore.view;

public class AdViewConfig {
    public enum AdType { NATIVE_AD }

    private AdType adType;
    private String couponCode;
    private boolean useCouponCode;
    private boolean useDefault;
    private String appName;
    private int width;
    private int height;

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public boolean isUseCouponCode() {
        return useCouponCode;
    }

    public void setUseCouponCode(boolean useCouponCode) {
        this.useCouponCode = useCouponCode;
    }

    public boolean isUseDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
