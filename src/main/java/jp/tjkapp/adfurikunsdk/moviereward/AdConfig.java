/*
 * Parsed config for one app id, built by ConfigManager.load; AdHandler.lookup queues networks in
 * userAdInfoList order.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class AdConfig {
    long serverTime;
    int testMode;
    // イベントキー → イベント
    final Map<String, AdEvent> events = new HashMap<>();
    final ArrayList<UserAdInfo> userAdInfoList = new ArrayList<>();
}
