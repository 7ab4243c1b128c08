/*
 * Same fields as MovieData; the eachKindGetsItsOwnData test expects it for AdfurikunMovieInter
 * objects.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieInterData extends MovieData {
    public MovieInterData(String adfurikunAppId, String adnetworkKey, String adnetworkName) {
        super(adfurikunAppId, adnetworkKey, adnetworkName);
    }
}
