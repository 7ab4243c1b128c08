/*
 * One network's ad inside an AdHandler. play covers the activity content with a display-sized view
 * and starts the video. The player's start and finish callbacks come back through notifyStart and
 * notifyFinish, which call the listener and the reporter. A finish or an error removes the view
 * and hands this object back to AdHandler.onReady, so it can be played again.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.adcore.util.Utils;

import java.util.Map;

class AdData extends AdNetworkItem {
    final AdHandler adHandler;
    final UserAdInfo userAdInfo;
    /**
     * Fixed at construction; onReady reports now minus this, so an ad made ready again after a
     * later play still counts from its first lookup.
     */
    final long lookupTime = System.currentTimeMillis();
    // 再生中(閉じるまで)
    boolean showing;
    private Map<String, String> customParams;
    private MovieNativeAdView adView;

    AdData(AdHandler adHandler, UserAdInfo userAdInfo) {
        this.adHandler = adHandler;
        this.userAdInfo = userAdInfo;
        this.adnetworkKey = userAdInfo.adnetworkKey;
    }

    String getAdnetworkKey() {
        return adnetworkKey;
    }

    void setCustomParams(Map<String, String> customParams) {
        this.customParams = customParams;
    }

    MovieData getMovieData() {
        return new MovieData(adHandler.appId, adnetworkKey, userAdInfo.adnetworkName);
    }

    /**
     * Shows the ad in a view the size of the display on top of the activity's content.
     */
    void play() {
        // Set first so AdHandler.lookup skips this ad while its view is up.
        showing = true;
        DisplayMetrics metrics = Utils.getDisplayMetrics(adHandler.activity);
        adView = new MovieNativeAdView(adHandler.activity, adHandler.appId, new ViewSize(metrics.widthPixels, metrics.heightPixels));
        ((ViewGroup) adHandler.activity.findViewById(android.R.id.content)).addView(adView);
        AdfurikunMovieNativeAdInfo adInfo = new AdfurikunMovieNativeAdInfo(this);
        adView.loadAd(adInfo);
        // The same info object is both the loaded ad and the video listener, so its onStart and
        // onFinish route back to this AdData.
        adView.setVideoListener(adInfo);
        adInfo.getNativeAdPlayer().setMuted(adHandler.muted);
        adView.play(customParams);
    }

    void notifyStart() {
        if (adHandler.listener != null) {
            adHandler.listener.onStartPlaying(getMovieData());
        }
        MovieRewardEventReporter.reportVideoImpression(adHandler, adnetworkKey, customParams);
    }

    void notifyFinish(boolean isFinishedAtSkippable) {
        if (adHandler.listener != null) {
            adHandler.listener.onFinishedPlaying(getMovieData());
        }
        MovieRewardEventReporter.reportVideoFinish(adHandler, adnetworkKey, customParams);
        // Clears showing and drops the view before onAdClose, so listeners see the ad already
        // gone.
        removeAdView();
        if (adHandler.listener != null) {
            adHandler.listener.onAdClose(getMovieData());
        }
        MovieRewardEventReporter.reportVideoClose(adHandler, adnetworkKey, customParams);
        // Requeues this same object; onReady drops it while loading is off, and the next lookup
        // readies it.
        adHandler.onReady(this);
    }

    void notifyError(AdfurikunMovieError error) {
        if (adHandler.listener != null) {
            adHandler.listener.onFailedPlaying(getMovieData());
        }
        MovieRewardEventReporter.reportVideoError(adHandler, adnetworkKey, new ErrorInfo(error.getErrorType().name(), 0, ""));
        removeAdView();
        adHandler.onReady(this);
    }

    private void removeAdView() {
        showing = false;
        if (adView != null) {
            adView.destroy();
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView = null;
        }
    }
}
