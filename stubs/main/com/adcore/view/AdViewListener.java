// Stand-in for the adcore ad view's listener: the callbacks the ad view makes.
package com.adcore.view;

public interface AdViewListener {
    void onPrepared();

    void onStart();

    void onPause();

    void onResume();

    void onSkip();

    void onReplay();

    void onFinish(boolean isFinishedAtSkippable);

    void onClose(boolean isCompletion);

    void onFailure(AdView.ErrorType errorType, String errorMessage);

    void onClicked(AdView.ClickTarget clickTarget);

    void onSoundChange(boolean isSoundMuted);

    void onChangedPlayTime(int currentPosition, int duration);
}
