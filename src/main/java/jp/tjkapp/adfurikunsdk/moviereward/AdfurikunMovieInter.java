/*
 * Ad object that inherits all behavior from MovieRewardBase and passes ad type 14 with its app id.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieInter extends MovieRewardBase {
    public AdfurikunMovieInter(String appId) {
        super(appId, 14);
    }
}
