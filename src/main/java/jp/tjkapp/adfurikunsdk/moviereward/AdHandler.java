/*
 * Keeps one app id's ads in two queues: prepareQueue holds one AdData per network key ever looked
 * up, and readyQueue holds those playable now, in play order. start fetches config on a worker
 * thread, at most one fetch at a time, then runs lookup on the main thread; lookup creates missing
 * ads and readies any that are neither ready nor showing. The loading flag, set by start and
 * cleared by pause, stop and destroy, gates both lookup and onReady. getPlayableAd hands out the
 * head, and each AdData returns through onReady after closing.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;

class AdHandler extends AdUnit {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    MovieEventListener listener;
    boolean muted;
    // 読み込みは resume から pause までの間だけ行う
    private boolean loading;
    private boolean fetchingConfig;
    // 準備完了キューが空になった時刻(秒)
    private long nofillFrom;

    AdHandler(String appId, int adType) {
        this.appId = appId;
        this.bannerType = adType;
        this.sessionId = UUID.randomUUID().toString();
        this.configManager = new ConfigManager(appId);
    }

    void setListener(MovieEventListener listener) {
        this.listener = listener;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    void setMuted(boolean muted) {
        this.muted = muted;
    }

    void resume(Activity activity) {
        setActivity(activity);
        start();
    }

    void start() {
        loading = true;
        // With config already loaded, a resume just re-runs lookup; otherwise a fetch starts
        // unless one is running.
        if (configManager.getAdConfig() != null) {
            lookup();
        } else if (!fetchingConfig) {
            fetchingConfig = true;
            new Thread(() -> {
                configManager.load();
                // Flags and queues are touched only after posting back to the main thread; a
                // failed load leaves no config, so lookup waits for the next start to fetch again.
                mainHandler.post(() -> {
                    fetchingConfig = false;
                    if (configManager.getAdConfig() != null) {
                        MovieRewardEventReporter.reportAppInit(this);
                        lookup();
                    }
                });
            }).start();
        }
    }

    void pause() {
        loading = false;
    }

    void stop() {
        loading = false;
    }

    /**
     * Each configured network not yet looked up becomes an AdData; one that closed while loading was
     * off is made ready again.
     */
    private void lookup() {
        if (!loading) {
            return;
        }
        for (UserAdInfo userAdInfo : configManager.getAdConfig().userAdInfoList) {
            AdData adData = findAd(userAdInfo.adnetworkKey);
            if (adData == null) {
                adData = new AdData(this, userAdInfo);
                prepareQueue.add(adData);
                MovieRewardEventReporter.reportAdLookup(this, userAdInfo.adnetworkKey);
                onReady(adData);
            } else if (!readyQueue.contains(adData) && !adData.showing) {
                onReady(adData);
            }
        }
    }

    private AdData findAd(String adnetworkKey) {
        for (AdNetworkItem item : prepareQueue) {
            if (item.adnetworkKey.equals(adnetworkKey)) {
                return (AdData) item;
            }
        }
        return null;
    }

    void onReady(AdData adData) {
        if (!loading) {
            return;
        }
        // Fill and onPrepareSuccess fire only on the empty-to-non-empty step: with 6001, 6002 and
        // 6003 added in turn to an empty queue, only 6001's add triggers them, while every add
        // calls reportAdReady.
        boolean wasEmpty = readyQueue.isEmpty();
        readyQueue.add(adData);
        MovieRewardEventReporter.reportAdReady(this, adData.adnetworkKey, 0, System.currentTimeMillis() - adData.lookupTime);
        if (wasEmpty) {
            MovieRewardEventReporter.reportAdFill(this);
            if (listener != null) {
                listener.onPrepareSuccess(appId);
            }
        }
    }

    List<AdNetworkItem> getReadyAds() {
        // The live list, not a copy, so changes made through it change readiness.
        return readyQueue;
    }

    boolean isPrepared() {
        return !readyQueue.isEmpty();
    }

    AdNetworkItem getPlayableAd() {
        if (readyQueue.isEmpty()) {
            return null;
        }
        AdNetworkItem item = readyQueue.remove(0);
        if (readyQueue.isEmpty()) {
            // Seconds, not millis, and only when this take empties the queue; it stays 0 until the
            // first such take.
            nofillFrom = System.currentTimeMillis() / 1000;
        }
        return item;
    }

    void onAdNotReady() {
        MovieRewardEventReporter.reportAdNoFill(this, nofillFrom);
    }

    void onNetworkUnavailable() {
        AdfurikunSdk.getLogger().info("adfurikun", "[" + appId + "] network unavailable");
    }

    void notifyPlayFailed(String adnetworkKey, int code, String message) {
        MovieRewardEventReporter.reportVideoError(this, adnetworkKey,
                new ErrorInfo(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE.name(), code, message));
    }

    void reset() {
        prepareQueue.clear();
        readyQueue.clear();
    }

    void destroy() {
        loading = false;
        reset();
    }
}
