/*
 * Queue entry base; AdHandler.findAd matches entries by adnetworkKey with equals.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

class AdNetworkItem {
    String adnetworkKey;
}
