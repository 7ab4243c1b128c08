/*
 * Ad object that inherits all behavior from MovieRewardBase and passes ad type 12 with its app id.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieReward extends MovieRewardBase {
    public AdfurikunMovieReward(String appId) {
        super(appId, 12);
    }
}
