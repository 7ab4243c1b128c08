/*
 * Ad object that inherits all behavior from MovieRewardBase and passes ad type 16 with its app id.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieNativeAdFlex extends MovieRewardBase {
    public AdfurikunMovieNativeAdFlex(String appId) {
        super(appId, 16);
    }
}
