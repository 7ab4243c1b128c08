/*
 * Internal callbacks from AdHandler; AdfurikunSdk passes them to every registered ad object, with
 * the app id for filtering.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

interface MovieEventListener {
    void onPrepareSuccess(String appId);

    void onStartPlaying(MovieData data);

    void onFinishedPlaying(MovieData data);

    void onFailedPlaying(MovieData data);

    void onAdClose(MovieData data);
}
