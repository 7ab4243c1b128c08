/*
 * Per-network settings from the config's networks array; AdHandler keeps one AdData per
 * adnetworkKey.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

class UserAdInfo {
    String adnetworkKey;
    String adnetworkName;
    String userAdId;
    // 1: AdView, 2: 別形式のAdView, 0: ネットワークのNativeAdPlayer
    int adView;
    String couponCode;
}
