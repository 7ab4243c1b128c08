// Stand-in for an ad network's native video player, which is not rebuilt here: a solid orange view of the
// loaded size whose "video" finishes on the main looper.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

class NativeAdPlayer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdfurikunNativeAdVideoListener videoListener;
    private View view;
    private boolean playing;
    private boolean paused;
    private final Runnable finish = () -> {
        if (playing && !paused) {
            playing = false;
            videoListener.onFinish();
        }
    };

    NativeAdPlayer(Context context) {
        this.context = context;
    }

    void load(int width, int height) {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(239, 108, 0));
        changeViewSize(width, height);
    }

    View getView() {
        return view;
    }

    // The stand-in keeps no size of its own: load and changeViewSize size its view.
    void setSize(int width, int height) {
    }

    void changeViewSize(int width, int height) {
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    void setVideoListener(AdfurikunNativeAdVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    // The stand-in sends no request and plays no sound.
    void setCustomParams(Map<String, String> customParams) {
    }

    void setMuted(boolean muted) {
    }

    void play() {
        playing = true;
        paused = false;
        videoListener.onStart();
        handler.post(finish);
    }

    void pause() {
        paused = true;
    }

    void start() {
        paused = false;
        handler.post(finish);
    }

    void destroy() {
        playing = false;
        view = null;
    }
}
