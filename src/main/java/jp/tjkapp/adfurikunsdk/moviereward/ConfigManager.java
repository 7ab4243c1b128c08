/*
 * Fetches one app id's config as JSON from the server named by a system property and turns it into
 * an AdConfig. load blocks and is run off the main thread by AdHandler.start. The result is stored
 * only after parsing finishes, so getAdConfig returns null, the previous config or a complete new
 * one, never a partial one.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

class ConfigManager {
    // 広告サーバーのアドレス (例: http://127.0.0.1:8080)
    static final String SERVER_PROPERTY = "jp.tjkapp.adfurikunsdk.server";

    private final String appId;
    /**
     * volatile because load writes it on a worker thread while AdHandler reads it on the main
     * thread.
     */
    private volatile AdConfig adConfig;

    ConfigManager(String appId) {
        this.appId = appId;
    }

    AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Blocking: fetches and parses the app id's config; on failure the config stays as it was.
     */
    void load() {
        // With the property unset, the URL starts with "null", fails to parse and ends in the
        // catch below.
        try (InputStream in = new URL(System.getProperty(SERVER_PROPERTY) + "/config/" + appId).openStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            AdConfig config = new AdConfig();
            // Required fields use get methods, which throw when a field is absent and abort the
            // whole load; optional ones default to 0, an empty string, or null for coupon_code.
            config.serverTime = json.getLong("server_time");
            config.testMode = json.optInt("test_mode");

            JSONObject events = json.getJSONObject("events");
            for (Iterator<String> keys = events.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject event = events.getJSONObject(key);
                config.events.put(key, new AdEvent(event.getString("type"), event.getString("url"), event.getInt("enabled")));
            }

            JSONArray networks = json.getJSONArray("networks");
            for (int i = 0; i < networks.length(); i++) {
                JSONObject network = networks.getJSONObject(i);
                UserAdInfo info = new UserAdInfo();
                info.adnetworkKey = network.getString("adnetwork_key");
                info.adnetworkName = network.optString("adnetwork_name");
                info.userAdId = network.optString("user_ad_id");
                info.adView = network.optInt("ad_view");
                info.couponCode = network.optString("coupon_code", null);
                config.userAdInfoList.add(info);
            }
            adConfig = config;
        } catch (Exception e) {
            AdfurikunSdk.getLogger().logException("adfurikun", e);
        }
    }
}
