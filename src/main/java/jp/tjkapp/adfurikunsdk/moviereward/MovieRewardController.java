/*
 * Wraps the AdHandler for one app ID and ad type. The handler is created in the constructor and
 * dropped in onDestroy. play checks connectivity and readiness, takes one playable ad and plays
 * it. Any failure on that path is logged, reported to the handler when an ad had already been
 * chosen, and sent to the listener as a failed play. Lifecycle calls are forwarded to the handler
 * while it exists, and hasAds and isPrepared return false once it is gone.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

import java.util.Map;

class MovieRewardController {
	protected String appId;
	protected int adType;
    /**
     * Kept here as well as in the handler so that play failures can be reported even when the
     * handler has been destroyed.
     */
    private MovieEventListener listener;
    
    // 各種設定等の管理. null放置可
    protected AdHandler adHandler;
	
	public MovieRewardController(String appId, int adType){
		this.appId = appId;
		this.adType = adType;

        // 初期化
        adHandler = new AdHandler(this.appId, this.adType);
	}

	public boolean hasAds(){
        if(adHandler != null){
            // True when at least one ad is in the handler's ready list.
            return !adHandler.getReadyAds().isEmpty();
        }

        return false;
    }

    public void setListener(MovieEventListener listener){
        this.listener = listener;

        if(this.adHandler != null){
            // A listener set after onDestroy is stored here but reaches no handler.
            this.adHandler.setListener(listener);
        }
    }
	
	public boolean isPrepared(){
		return adHandler == null ? false : adHandler.isPrepared();
	}
	
	public synchronized void play(Map<String, String> customParams) {
        AdData movieAd = null;

        try {
            // Network Connectionのチェック
            if(!AdfurikunSdk.isConnected()){
                // These calls run before the null check in hasAds(), so play() after onDestroy()
                // throws a NullPointerException, which the catch below handles like any other play
                // failure.
                adHandler.onNetworkUnavailable();

                // The exceptions on this path exist only to jump into the shared failure handling
                // below.
                throw new IllegalStateException("ネットワークに接続していません。");
            }

            // Ad Movieのチェック
            if(!hasAds()){
                adHandler.onAdNotReady();

                throw new IllegalStateException("動画の準備ができていません。");
            }

            // Ad Movieの取り出し
            movieAd = (AdData) adHandler.getPlayableAd();
            // hasAds can be true while no ad is playable, so the chosen ad is checked separately.
            if (movieAd == null) {
                adHandler.onAdNotReady();

                throw new IllegalStateException("動画の準備ができていません。");
            }

            // 再生
            AdfurikunSdk.getLogger().info("adfurikun", "[" + appId + "] 再生開始: " + movieAd.getAdnetworkKey());
            // Custom params are attached to the chosen ad just before it plays, so each play can
            // carry its own params.
            movieAd.setCustomParams(customParams);
            movieAd.play();
        } catch (Exception e) {
            AdfurikunSdk.getLogger().logException("adfurikun", e);
            if(adHandler != null && movieAd != null){
                // The handler hears of the failure only when an ad was already chosen, and then
                // always with code 0 and an empty message.
                adHandler.notifyPlayFailed(movieAd.getMovieData().adnetworkKey, 0, "");
            }

            if (listener != null) {
                MovieData movieData;
                if(movieAd != null) {
                    movieData = movieAd.getMovieData();
                }else{
                    // With no chosen ad, the listener gets a placeholder MovieData built from this
                    // controller's app ID.
                    movieData = new MovieData(appId, "Unknown", "Play error.");
                }

                listener.onFailedPlaying(movieData);
            }
        }
	}
	
	public void onStart() {
        AdfurikunSdk.getLogger().verbose("adfurikun", "onStart()");
        if(adHandler != null) {
            adHandler.start();
        }
	}

	public void onResume(Activity activity) {
		AdfurikunSdk.getLogger().verbose("adfurikun", "onResume()");

        if(adHandler != null){
            adHandler.resume(activity);
        }
	}
	
	public void onPause() {
		AdfurikunSdk.getLogger().verbose("adfurikun", "onPause()");

        if(adHandler != null) {
            adHandler.pause();
        }
	}
	
	public void onStop() {
        AdfurikunSdk.getLogger().verbose("adfurikun", "onStop()");

        if(adHandler != null) {
            adHandler.stop();
        }
	}
	
	public void onDestroy() {
		if(adHandler != null){
            AdfurikunSdk.getLogger().verbose("adfurikun", "onDestroy()");

            try {
                // The listener is detached before destroying the handler, so the handler's
                // teardown cannot call the old listener.
                adHandler.setListener(null);
                adHandler.destroy();
                // If destroy throws, the exception is swallowed and this line is skipped, so
                // adHandler stays non-null.
                adHandler = null;
            }catch(Exception e){
            }
        }
	}
	
	// 音声のミュート/ミュート解除
	protected void setMuted(boolean muted) {
		// Requires a live handler: after onDestroy, adHandler is null and this call throws a
		// NullPointerException.
		adHandler.setMuted(muted);
	}
	
	// Activityをセットする
	protected void setActivity(Activity activity) {
		adHandler.setActivity(activity);
	}
	
	protected int getAdType() {
		return adType;
	}
	
	protected void reset() {
		if (adHandler != null) {
			adHandler.reset();
		}
	}
}
