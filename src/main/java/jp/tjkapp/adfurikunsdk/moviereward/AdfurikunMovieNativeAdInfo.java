/*
 * Adapter handed to MovieNativeAdView: it exposes the player, the view kind and the coupon from
 * the AdData's UserAdInfo, and passes video callbacks back to that AdData.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import com.adcore.device.DeviceInfo;

public class AdfurikunMovieNativeAdInfo implements AdfurikunNativeAdVideoListener {
    private final AdData adData;
    private NativeAdPlayer nativeAdPlayer;

    AdfurikunMovieNativeAdInfo(AdData adData) {
        this.adData = adData;
    }

    NativeAdPlayer getNativeAdPlayer() {
        if (nativeAdPlayer == null) {
            // Made on first call and then reused, so later calls get the same player that
            // AdData.play muted or unmuted.
            nativeAdPlayer = new NativeAdPlayer(adData.adHandler.activity);
        }
        return nativeAdPlayer;
    }

    boolean isAdViewAd() {
        return adData.userAdInfo.adView == 1;
    }

    boolean isAltAdViewAd() {
        return adData.userAdInfo.adView == 2;
    }

    String getCouponCode() {
        return adData.userAdInfo.couponCode;
    }

    String getAppName() {
        return DeviceInfo.getAppName(adData.adHandler.activity);
    }

    void notifyStart() {
        adData.notifyStart();
    }

    void notifyFinish(boolean isFinishedAtSkippable) {
        adData.notifyFinish(isFinishedAtSkippable);
    }

    void notifyError(AdfurikunMovieError error) {
        adData.notifyError(error);
    }

    void notifyClick() {
        // Clicks are only logged with the app id and network key; no listener or reporter call
        // follows.
        AdfurikunSdk.getLogger().info("adfurikun", "[" + adData.adHandler.appId + "] クリック: " + adData.adnetworkKey);
    }

    @Override
    public void onStart() {
        notifyStart();
    }

    @Override
    public void onFinish() {
        notifyFinish(false);
    }
}
