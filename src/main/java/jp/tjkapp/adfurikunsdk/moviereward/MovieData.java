/*
 * Public value passed to listener callbacks: the app id, plus the network key and name from
 * config, in public mutable fields.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieData {
    public String adfurikunAppId;
    public String adnetworkKey;
    public String adnetworkName;

    public MovieData(String adfurikunAppId, String adnetworkKey, String adnetworkName) {
        this.adfurikunAppId = adfurikunAppId;
        this.adnetworkKey = adnetworkKey;
        this.adnetworkName = adnetworkName;
    }
}
