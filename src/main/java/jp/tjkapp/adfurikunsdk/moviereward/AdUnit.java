/*
 * Fields AdHandler inherits: the activity, config source, ids, and the two queues its lookup,
 * onReady and getPlayableAd work on.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class AdUnit {
    Activity activity;
    ConfigManager configManager;
    String appId;
    String sessionId;
    int bannerType;
    // 準備中(準備完了を含む)と準備完了のキュー
    final List<AdNetworkItem> prepareQueue = new ArrayList<>();
    /**
     * Index 0 is next to play; getPlayableAd removes from the front.
     */
    final List<AdNetworkItem> readyQueue = new ArrayList<>();
}
