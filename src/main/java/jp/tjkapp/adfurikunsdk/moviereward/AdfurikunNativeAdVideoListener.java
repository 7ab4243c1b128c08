/*
 * Video start and finish callbacks; AdfurikunMovieNativeAdInfo forwards them to its AdData.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdVideoListener {
    void onStart();

    void onFinish();
}
