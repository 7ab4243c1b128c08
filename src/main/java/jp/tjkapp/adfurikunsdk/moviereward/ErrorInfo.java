/*
 * Details sent with a video error report. AdData sends code 0 and an empty message, while
 * AdHandler.notifyPlayFailed passes on its caller's code and message.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

class ErrorInfo {
    // AdfurikunMovieError.MovieErrorType の名前
    private final String type;
    private final int code;
    private final String message;

    ErrorInfo(String type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    String getType() {
        return type;
    }

    int getCode() {
        return code;
    }

    String getMessage() {
        return message;
    }
}
