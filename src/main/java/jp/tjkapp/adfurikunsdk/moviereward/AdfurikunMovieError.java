/*
 * Wraps one MovieErrorType; AdData.notifyError reports it by enum name, with code 0 and an empty
 * message.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {
    public enum MovieErrorType { NO_NETWORK, PLAYER_ITEM_PLAY_FAILURE }

    private final MovieErrorType errorType;

    public AdfurikunMovieError(MovieErrorType errorType) {
        this.errorType = errorType;
    }

    public MovieErrorType getErrorType() {
        return errorType;
    }
}
