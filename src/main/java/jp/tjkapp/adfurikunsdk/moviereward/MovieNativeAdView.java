/*
 * Shows one native movie ad inside a black FrameLayout, using one of two back ends: an AdView
 * built from the ad info's settings when the info marks it as an AdView ad, or else the
 * NativeAdPlayer that the info supplies. loadAd first tears everything down through destroy and
 * then binds the new info, so each load starts with no AdView, no player and a cleared skipped
 * flag. play, pause, start and resize check for an AdView first and fall back to the native
 * player. The AdView listener reports start, finish, clicks and errors to the bound ad info. The
 * view's own layout params are rebuilt from the shared size object so it stays centred in common
 * parent layouts.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adcore.util.Utils;
import com.adcore.view.AdView;
import com.adcore.view.AdViewConfig;
import com.adcore.view.AdViewListener;

import java.util.Map;

class MovieNativeAdView extends FrameLayout {

    private Context context;
    private String appId;
    private AdfurikunMovieNativeAdInfo adInfo;
    private AdViewListener adViewListener;
    private AdView adView;
    private NativeAdPlayer nativeAdPlayer;
    /**
     * Size object shared with the caller: resize writes new dimensions into it, and later loads,
     * AdView creation and layout updates read them back.
     */
    private ViewSize sizeProvider;
    /**
     * Set by the skip and replay callbacks and cleared only in destroy, which every loadAd calls
     * first.
     */
    private boolean skipped = false;

    /**
     * constructor
     *
     * @param context Context
     */
    public MovieNativeAdView(Context context, String appId, ViewSize sizeProvider) {
        super(context);
        this.context = context;
        this.appId = appId;
        this.sizeProvider = sizeProvider;
        // No parent exists yet during construction, so this first layout pass always installs
        // plain ViewGroup.LayoutParams at the current size.
        init();
    }

    private void init() {
        updateLayoutParams();
        setBackgroundColor(Color.BLACK);
    }

    public void loadAd(AdfurikunMovieNativeAdInfo adInfo) {
        // destroy also clears adInfo, so the new info must be assigned after this call, not
        // before.
        destroy();
        updateLayoutParams();
        this.adInfo = adInfo;

        // The player may be null; the AdView branch below does not need it, but it is still kept
        // and configured by later calls.
        nativeAdPlayer = this.adInfo.getNativeAdPlayer();

        // The AdView path wins whenever either flag is set, and every other method checks
        // hasAdView before hasNativeAd, so the player is never played in that case.
        if (this.adInfo.isAdViewAd() || this.adInfo.isAltAdViewAd()) {
            createAdView();
        } else if (nativeAdPlayer != null) {
            // The player is loaded at the size held in the shared size object at the time of the
            // call.
            nativeAdPlayer.load(sizeProvider.getWidth(), sizeProvider.getHeight());
        }
    }

    public void play(Map<String, String> customParams) {
        // Custom params reach only the native player; an AdView never receives them, even when it
        // is the one playing.
        applyParams(customParams);

        if (hasAdView()) {
            adView.play();
        } else if (hasNativeAd()) {
            View view = nativeAdPlayer.getView();
            // The player's view is attached on the first play only; adding a view that already has
            // a parent throws in Android, so repeated play calls must skip this.
            if (view.getParent() == null) {
                this.addView(view);
            }
            nativeAdPlayer.play();
        }
    }

    public void pause() {
        if (hasAdView()) {
            adView.pause();
        } else if (hasNativeAd()) {
            nativeAdPlayer.pause();
        }
    }

    public void resume() {
        // Only an AdView is resumed here; the native player gets no resume call from this view.
        if (hasAdView()) {
            adView.resume();
        }
    }

    public void start() {
        if (hasAdView()) {
            adView.start();
        } else if (hasNativeAd()) {
            nativeAdPlayer.start();
        }
    }

    public void resize(int width, int height) {
        // Zero or negative dimensions are ignored completely; for example resize(0, 300) changes
        // neither the shared size nor any view.
        if (width > 0 && height > 0) {
            sizeProvider.setWidth(width);
            sizeProvider.setHeight(height);
            updateLayoutParams();

            // The player's size is updated even when an AdView is active, so it matches the new
            // size if it is used later.
            if (nativeAdPlayer != null) {
                nativeAdPlayer.setSize(width, height);
            }

            if (hasAdView()) {
                adView.resize(width, height);
            } else if (hasNativeAd()) {
                nativeAdPlayer.changeViewSize(width, height);
            }
        }
    }

    public void setVideoListener(AdfurikunNativeAdVideoListener adfurikunVideoListener) {
        // Only a player present at call time receives the listener, so this must be called after
        // loadAd and again after each later load.
        if (nativeAdPlayer != null) {
            nativeAdPlayer.setVideoListener(adfurikunVideoListener);
        }
    }

    protected void notifyError(AdfurikunMovieError error) {
        // Errors are dropped when no info is bound, for example after destroy.
        if (adInfo != null) {
            adInfo.notifyError(error);
        }
    }

    private void createAdView() {
        AdViewConfig config = new AdViewConfig();
        config.setAdType(AdViewConfig.AdType.NATIVE_AD);
        String couponCode = adInfo.getCouponCode();
        // A non-blank coupon code switches the config to coupon mode; otherwise the default
        // setting is used.
        if (couponCode != null && Utils.isNotBlank(couponCode)) {
            config.setCouponCode(couponCode);
            config.setUseCouponCode(true);
        } else {
            config.setUseDefault(true);
        }
        String appName = adInfo.getAppName();
        if (appName != null && Utils.isNotBlank(appName)) {
            config.setAppName(appName);
        }
        config.setWidth(sizeProvider.getWidth());
        config.setHeight(sizeProvider.getHeight());

        // The AdView is created at the current shared size and added as a child, so destroy's
        // removeAllViews detaches it again.
        adView = new AdView(context, config);
        adView.setAdViewListener(getAdViewListener());
        addView(adView);
    }

    private AdViewListener getAdViewListener() {
        // Created once per load: destroy clears this field, so the next createAdView builds a
        // fresh listener.
        if (adViewListener == null) {
            adViewListener = new AdViewListener() {
                @Override
                public void onPrepared() {
                    // do nothing.
                }

                @Override
                public void onStart() {
                    // Start is reported only while no skip or replay has happened since the last
                    // load.
                    if (!skipped && adInfo != null) {
                        adInfo.notifyStart();
                    }
                }

                @Override
                public void onPause() {
                    // do nothing.
                }

                @Override
                public void onResume() {
                    // do nothing.
                }

                @Override
                public void onSkip() {
                    skipped = true;
                }

                @Override
                public void onReplay() {
                    // A replay is treated like a skip, so the start and finish of a replayed movie
                    // are not reported again.
                    skipped = true;
                }

                @Override
                public void onFinish(boolean isFinishedAtSkippable) {
                    if (!skipped && adInfo != null) {
                        adInfo.notifyFinish(isFinishedAtSkippable);
                    }
                }

                @Override
                public void onClose(boolean isCompletion) {
                    // do nothing.
                }

                @Override
                public void onFailure(AdView.ErrorType errorType, String errorMessage) {
                    AdfurikunMovieError error;
                    // Only a network error maps to NO_NETWORK; every other error type becomes
                    // PLAYER_ITEM_PLAY_FAILURE.
                    if (AdView.ErrorType.NETWORK_ERROR == errorType) {
                        error = new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_NETWORK);
                    } else {
                        error = new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE);
                    }
                    notifyError(error);
                }

                @Override
                public void onClicked(AdView.ClickTarget clickTarget) {
                    // Only clicks on the end card or the movie itself count; other click targets
                    // are ignored.
                    if (AdView.ClickTarget.END_CARD == clickTarget || AdView.ClickTarget.MOVIE_DISPLAY == clickTarget) {
                        adInfo.notifyClick();
                    }
                }

                @Override
                public void onSoundChange(boolean isSoundMuted) {
                    // do nothing.
                }

                @Override
                public void onChangedPlayTime(int currentPosition, int duration) {
                    // do nothing.
                }
            };
        }
        return adViewListener;
    }

    private void applyParams(Map<String, String> customParams) {
        if (nativeAdPlayer != null) {
            nativeAdPlayer.setCustomParams(customParams);
        }
    }

    private boolean hasAdView() {
        return adView != null;
    }

    private boolean hasNativeAd() {
        // A player without a view does not count as a native ad, so play, pause and start do
        // nothing for it.
        return nativeAdPlayer != null && nativeAdPlayer.getView() != null;
    }

    private void updateLayoutParams() {
        if (sizeProvider == null) {
            return;
        }

        int width = sizeProvider.getWidth();
        int height = sizeProvider.getHeight();
        // The params class follows the parent type. For example, 320×180 inside a RelativeLayout
        // gives RelativeLayout.LayoutParams(320, 180) with CENTER_IN_PARENT. Other parents, or no
        // parent, get uncentred ViewGroup params.
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent instanceof FrameLayout) {
                setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
            } else if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(params);
            } else if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER;
                setLayoutParams(params);
            } else {
                setLayoutParams(new ViewGroup.LayoutParams(width, height));
            }
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }

    private void releaseAdView() {
        if (hasAdView()) {
            adView.destroy();
            adView = null;
        }
    }

    public void destroy() {
        // The AdView is destroyed before the children are removed; the player's view is removed
        // here too and the player is destroyed right after.
        releaseAdView();
        removeAllViews();

        if (nativeAdPlayer != null) {
            nativeAdPlayer.destroy();
            nativeAdPlayer = null;
        }

        adInfo = null;
        adViewListener = null;

        // Resetting the flag lets the next loaded ad report start and finish again.
        skipped = false;
    }

}
