/*
 * Same fields as MovieData; the eachKindGetsItsOwnData test expects it for AdfurikunMovieReward
 * objects.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieRewardData extends MovieData {
    public MovieRewardData(String adfurikunAppId, String adnetworkKey, String adnetworkName) {
        super(adfurikunAppId, adnetworkKey, adnetworkName);
    }
}
