/*
 * Same fields as MovieData; the eachKindGetsItsOwnData test expects it for
 * AdfurikunMovieNativeAdFlex objects.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieNativeAdFlexData extends MovieData {
    public MovieNativeAdFlexData(String adfurikunAppId, String adnetworkKey, String adnetworkName) {
        super(adfurikunAppId, adnetworkKey, adnetworkName);
    }
}
