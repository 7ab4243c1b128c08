// Stand-in for the adcore ad view, a video renderer that is not rebuilt here: a solid-coloured view
// (green for a coupon ad, blue for the default creative) whose "video" finishes on the main looper.
package com.adcore.view;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    public enum ErrorType { NETWORK_ERROR, PLAYBACK_ERROR }

    public enum ClickTarget { END_CARD, MOVIE_DISPLAY }

    private final AdViewConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewListener listener;
    private boolean playing;
    private boolean paused;
    private final Runnable finish = () -> {
        if (playing && !paused) {
            playing = false;
            listener.onFinish(false);
        }
    };

    public AdView(Context context, AdViewConfig config) {
        super(context);
        this.config = config;
        setBackgroundColor(config.isUseCouponCode() ? Color.rgb(46, 125, 50) : Color.rgb(21, 101, 192));
        setLayoutParams(new ViewGroup.LayoutParams(config.getWidth(), config.getHeight()));
        setOnClickListener(v -> listener.onClicked(ClickTarget.MOVIE_DISPLAY));
    }

    public AdViewConfig getConfig() {
        return config;
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void play() {
        NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onFailure(ErrorType.NETWORK_ERROR, "network is not connected");
            return;
        }
        playing = true;
        paused = false;
        listener.onStart();
        handler.post(finish);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        handler.post(finish);
    }

    public void start() {
        resume();
    }

    public void resize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void destroy() {
        playing = false;
    }
}
