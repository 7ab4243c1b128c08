/*
 * Public callbacks an app registers on an ad object; unlike MovieEventListener, onPrepareSuccess
 * carries no app id.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieObjectListener {
    void onPrepareSuccess();

    void onStartPlaying(MovieData data);

    void onFinishedPlaying(MovieData data);

    void onFailedPlaying(MovieData data);

    void onAdClose(MovieData data);
}
