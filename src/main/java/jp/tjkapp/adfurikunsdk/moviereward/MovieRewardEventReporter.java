/*
 * Builds and sends analytics events for an ad unit. Each public report method passes a fixed event
 * type and its own subset of arguments to report. report reads the unit's ad config, skips events
 * that are not enabled, and fills an event-specific "ext" object. It then wraps that object in a
 * request carrying app, device, SDK and optional user details plus any custom params, and hands
 * the request to EventSender. Any exception raised while building or sending is logged and
 * swallowed, so reporting never throws to callers.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.adcore.device.DeviceInfo;
import com.adcore.event.EventSender;
import com.adcore.util.Utils;
import com.glossomads.sdk.GlossomAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MovieRewardEventReporter {
    /**
     * Tag used only inside the sender listener's debug messages.
     */
    private static String TAG = MovieRewardEventReporter.class.getSimpleName();

    /**
     * Report app init
     * @param adUnit
     */
    protected static void reportAppInit(final AdUnit adUnit) {
        report(adUnit, null, 0, 0, 0, null, null, AdEvent.EventType.APP_INIT);
    }

    /**
     * Report lookup
     * @param adUnit
     * @param healthParamNetworkKey
     */
    protected static void reportAdLookup(final AdUnit adUnit, String healthParamNetworkKey) {
        report(adUnit, healthParamNetworkKey, 0, 0, 0, null, null, AdEvent.EventType.AD_LOOKUP);
    }

    /**
     * Report prepare success
     * @param adUnit
     * @param healthParamNetworkKey
     * @param tryCount
     * @param tryTime
     */
    protected static void reportAdReady(final AdUnit adUnit, String healthParamNetworkKey, int tryCount, long tryTime) {
        report(adUnit, healthParamNetworkKey, tryCount, tryTime, 0, null, null, AdEvent.EventType.AD_READY);
    }

    /**
     * Report play start
     * @param adUnit
     * @param healthParamNetworkKey
     * @param customParams
     */
    protected static void reportVideoImpression(final AdUnit adUnit, String healthParamNetworkKey, Map<String, String> customParams) {
        report(adUnit, healthParamNetworkKey, 0, 0, 0, null, customParams, AdEvent.EventType.VIDEO_IMPRESSION);
    }

    /**
     * Report play finish
     * @param adUnit
     * @param healthParamNetworkKey
     * @param customParams
     */
    protected static void reportVideoFinish(final AdUnit adUnit, String healthParamNetworkKey, Map<String, String> customParams) {
        report(adUnit, healthParamNetworkKey, 0, 0, 0, null, customParams, AdEvent.EventType.VIDEO_FINISH);
    }

    /**
     * Report close
     * @param adUnit
     * @param healthParamNetworkKey
     * @param customParams
     */
    protected static void reportVideoClose(final AdUnit adUnit, String healthParamNetworkKey, Map<String, String> customParams) {
        report(adUnit, healthParamNetworkKey, 0, 0, 0, null, customParams, AdEvent.EventType.VIDEO_CLOSE);
    }

    /**
     * Report error
     * @param adUnit
     * @param networkKey
     * @param errorInfo
     */
    protected static void reportVideoError(final AdUnit adUnit, String networkKey, ErrorInfo errorInfo) {
        report(adUnit, networkKey, 0, 0, 0, errorInfo, null, AdEvent.EventType.VIDEO_ERROR);
    }

    /**
     * Report no fill
     *
     * @param adUnit    the adUnit
     * @param nofillFrom
     */
    protected static void reportAdNoFill(final AdUnit adUnit, long nofillFrom) {
        // nofillFrom is sent as the nofill_from field of the event.
        report(adUnit, null, 0, 0, nofillFrom, null, null, AdEvent.EventType.AD_NOFILL);
    }

    /**
     * Report ad fill
     *
     * @param adUnit            the adUnit
     */
    protected static void reportAdFill(final AdUnit adUnit) {
        report(adUnit, null, 0, 0, 0, null, null, AdEvent.EventType.AD_FILL);
    }

    private static void report(final AdUnit adUnit, String healthParamNetworkKey, int tryCount, long tryTime,
                          long nofillFrom, ErrorInfo errorInfo, Map<String, String> customParams, AdEvent.EventType eventType) {
        // A null unit sends nothing and logs nothing.
        if (adUnit == null) {
            return;
        }

        final Activity activity = adUnit.activity;
        final Logger logger = AdfurikunSdk.getLogger();

        try {
            AdConfig adConfig = adUnit.configManager.getAdConfig();

            // The event settings are looked up by the type's key; if the config has no entry for
            // that key, the exception is caught below and nothing is sent.
            AdEvent adEvent = adConfig.events.get(eventType.getKey());
            // Only a flag of exactly 1 enables the event; any other value drops it silently.
            if(adEvent.getEnabledFlag() != 1){
                return;
            }

            JSONObject ext = new JSONObject();
            switch (eventType) {
                case APP_INIT:
                    ext.put("adnetwork_keys", buildAdnetworkKeys(adConfig));
                    break;
                case AD_LOOKUP:
                    putAdnetworkInfo(ext, adConfig, healthParamNetworkKey);
                    break;
                case AD_READY:
                    putAdnetworkInfo(ext, adConfig, healthParamNetworkKey);
                    // retry_count is left out when tryCount is 0, but try_time is always sent. For
                    // example, tryCount 0 and tryTime 1200 give only try_time 1200 besides the
                    // network fields.
                    if (tryCount > 0) {
                        ext.put("retry_count", tryCount);
                    }
                    ext.put("try_time", tryTime);
                    break;
                case AD_NOFILL:
                case AD_FILL:
                case VIDEO_IMPRESSION:
                case VIDEO_FINISH:
                case VIDEO_CLOSE:
                case VIDEO_ERROR:
                    // AD_FILL and AD_NOFILL share the queue snapshot below but carry no network
                    // fields.
                    if (AdEvent.EventType.VIDEO_IMPRESSION == eventType
                            || AdEvent.EventType.VIDEO_FINISH == eventType
                            || AdEvent.EventType.VIDEO_CLOSE == eventType
                            || AdEvent.EventType.VIDEO_ERROR == eventType) {
                        putAdnetworkInfo(ext, adConfig, healthParamNetworkKey);
                    }
                    // Index 0 holds the prepare queue and index 1 the ready queue.
                    JSONArray[] queueArrays = buildQueueArrays(adUnit);
                    ext.put("prepare_queue", queueArrays[0]);
                    ext.put("ready_queue", queueArrays[1]);

                    if (AdEvent.EventType.AD_NOFILL == eventType) {
                        ext.put("nofill_from", nofillFrom);
                    } else if (AdEvent.EventType.VIDEO_ERROR == eventType && errorInfo != null) {
                        ext.put("error_type", errorInfo.getType());
                        ext.put("error_code", errorInfo.getCode());
                        ext.put("error_message", errorInfo.getMessage());
                    }
                    break;
            }
            
            // The request envelope is rebuilt for every event, so each event gets a fresh ID and
            // timestamp.
            JSONObject requestJson = buildRequestJson(activity, adUnit.appId, adUnit.sessionId, adConfig.serverTime, adUnit.bannerType);
            putEventJson(requestJson, adEvent.getType(), ext);
            putCustomParams(requestJson, customParams);

            // The same static logging listener is installed before every send.
            EventSender.setEventListener(eventListener);
            EventSender.send(adEvent.getUrl(), requestJson);
        } catch (Exception e) {
            logger.logException("adfurikun", e);
        }
    }

    private static JSONObject buildRequestJson(Activity activity, String appId, String sessionId, long serverTime, int bannerType) {
        JSONObject jsonObject = null;

        try {
            JSONObject root = new JSONObject();
            // A new random UUID per request gives each event its own ID.
            root.put("id", UUID.randomUUID().toString());
            root.put("session_id", sessionId);
            // Milliseconds are divided by 1000, so sdk_time is in whole seconds.
            root.put("sdk_time", System.currentTimeMillis() / 1000);
            root.put("server_time", serverTime);
            root.put("app", buildAppJson(activity, appId, bannerType));
            root.put("device", buildDeviceJson(activity));
            root.put("sdk", buildSdkJson());

            JSONObject userInfo = buildUserJson();
            if (userInfo != null) {
                root.put("user", userInfo);
            }

            jsonObject = root;
        } catch (JSONException e) {
            // On a JSON error the method returns null instead of a partial request.
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * アプリに関する情報のjsonを返す
     *
     * @return appJson
     */
    private static JSONObject buildAppJson(Activity activity, String appId, int bannerType) throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("id", appId);
        ret.put("bundle", DeviceInfo.getBundleId(activity));
        ret.put("name", DeviceInfo.getAppName(activity));
        ret.put("ver", DeviceInfo.getAppVersion(activity));
        ret.put("banner_type", bannerType);
        return ret;
    }

    /**
     * デバイスに関する情報のjsonを返す
     * @return deviceJson
     */
    private static JSONObject buildDeviceJson(Activity activity) throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put("devicetype", DeviceInfo.getDeviceType(activity));
        DisplayMetrics displayMetrics = Utils.getDisplayMetrics(activity);
        ret.put("w", displayMetrics.widthPixels);
        ret.put("h", displayMetrics.heightPixels);
        ret.put("ifa", DeviceInfo.getAdvertisingId(activity));
        ret.put("osv", DeviceInfo.getOsVersion());
        ret.put("connectiontype", DeviceInfo.getConnectionType(activity));
        ret.put("os", DeviceInfo.getOsName());

        JSONObject geoJson = new JSONObject();
        geoJson.put("country", DeviceInfo.getCountry(activity));
        ret.put("geo", geoJson);

        ret.put("language", DeviceInfo.getLanguage(activity));
        ret.put("make", DeviceInfo.getMaker());
        ret.put("ua", DeviceInfo.getUserAgent());
        // Limited ad tracking is sent as dnt 1, otherwise as 0.
        ret.put("dnt",DeviceInfo.isLimitAdTracking(activity) ? 1 : 0);
        ret.put("model", DeviceInfo.getModel());
        ret.put("carrier", DeviceInfo.getCarrier(activity));

        return ret;
    }

    /**
     * SDKに関する情報のjsonを返す
     * @return sdkJson
     */
    private static JSONObject buildSdkJson() throws JSONException {
        JSONObject ret = new JSONObject();
        // A hard-coded SDK version is sent together with the bundled ad library's version.
        ret.put("ver", "2.20.3");
        ret.put("apa_ver", GlossomAds.getSdkVersion());

        String pluginType = AdfurikunSdk.getPluginType();
        // The plugin block is added only when a plugin type is set, and its version is read
        // without any check.
        if (Utils.isNotEmpty(pluginType)) {
            JSONObject plugin = new JSONObject();

            plugin.put("type", pluginType);
            plugin.put("version", AdfurikunSdk.getPluginVersion());
            ret.put("plugin", plugin);
        }
        return ret;
    }
    /**
     * ユーザーに関する情報のjsonを返す
     * @return userJson
     */
    private static JSONObject buildUserJson() throws JSONException {
        JSONObject userJson = null;
        int age = UserInfo.getAge();
        AdfurikunSdk.Gender gender = UserInfo.getGender();
        // A user block is sent when age is positive or gender is not OTHER, with only the fields
        // that are set. Gender goes out as its enum ordinal, so reordering the enum changes the
        // reported value.
        if (age > 0 || AdfurikunSdk.Gender.OTHER != gender) {
            userJson = new JSONObject();
            if (age > 0) {
                userJson.put("age", age);
            }
            if (AdfurikunSdk.Gender.OTHER != gender) {
                userJson.put("gender", gender.ordinal());
            }
        }
        return userJson;
    }

    private static void putEventJson(JSONObject json, String type, JSONObject ext) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("type", type);
        // "ext" is left out entirely when no event-specific fields were added, e.g. for an
        // AD_LOOKUP without a network key.
        if (ext.length() > 0) {
            event.put("ext", ext);
        }
        json.put("event", event);
    }

    private static void putCustomParams(JSONObject json, Map<String, String> customParams) throws JSONException {
        // Params are sent as an array of key/value objects; a null or empty map adds no
        // custom_params field at all.
        if (customParams != null && customParams.size() > 0) {
            JSONArray array = new JSONArray();
            for (Map.Entry<String, String> entry: customParams.entrySet()) {
                JSONObject customParam = new JSONObject();
                customParam.put("key", entry.getKey());
                customParam.put("value", entry.getValue());
                array.put(customParam);
            }
            json.put("custom_params", array);
        }
    }

    private static void putAdnetworkInfo(JSONObject json, AdConfig adConfig, String healthParamNetworkKey) throws JSONException {
        // A null key adds nothing. Otherwise adnetwork_key is always written, and user_ad_id is
        // written only for the first config entry with the same key.
        if (healthParamNetworkKey != null) {
            ArrayList<UserAdInfo> userAdInfoArray = adConfig.userAdInfoList;
            if (!Utils.isEmpty(userAdInfoArray)) {
                for (UserAdInfo userAdInfo : userAdInfoArray) {
                    if (healthParamNetworkKey.equals(userAdInfo.adnetworkKey)) {
                        json.put("user_ad_id", userAdInfo.userAdId);
                        break;
                    }
                }
            }
            json.put("adnetwork_key",healthParamNetworkKey);
        }
    }

    private static JSONArray buildAdnetworkKeys(AdConfig adConfig) {
        ArrayList<UserAdInfo> userAdInfoArray = adConfig.userAdInfoList;
        JSONArray adnetworkKeys = new JSONArray();
        // With an empty list the result is an empty array, so APP_INIT still sends adnetwork_keys.
        if (userAdInfoArray.size() > 0) {
            for (UserAdInfo userAdInfo : userAdInfoArray) {
                adnetworkKeys.put(userAdInfo.adnetworkKey);
            }
        }
        return adnetworkKeys;
    }

    private static JSONArray[] buildQueueArrays(AdUnit adUnit) {
        List<AdNetworkItem> prepareQueue = adUnit.prepareQueue;
        List<AdNetworkItem> readyQueue = adUnit.readyQueue;

        JSONArray[] queueArrays = new JSONArray[2];
        JSONArray prepare = new JSONArray();
        JSONArray ready = new JSONArray();

        // 準備中のうち、準備完了キューにないものだけを送る
        for (AdNetworkItem item : prepareQueue) {
            String key = item.adnetworkKey;
            boolean isExist = false;
            for (AdNetworkItem readyItem : readyQueue) {
                if (key.equals(readyItem.adnetworkKey)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                prepare.put(key);
            }
        }

        for (AdNetworkItem item : readyQueue) {
            ready.put(item.adnetworkKey);
        }
        queueArrays[0] = prepare;
        queueArrays[1] = ready;
        return queueArrays;
    }

    /**
     * The listener only writes debug logs and does not change what is sent.
     */
    private static EventSender.EventListener eventListener = new EventSender.EventListener() {
        @Override
        public void onStartEvent(String url) {
            AdfurikunSdk.getLogger().debug("adfurikun", String.format("%s: onStartEvent url= %s", TAG, url));
        }

        @Override
        public void onFinishEvent(String url, boolean isSuccess) {
            AdfurikunSdk.getLogger().debug("adfurikun", String.format("%s: onFinishEvent url= %s, isSuccess= %b", TAG, url, isSuccess));
        }

        @Override
        public void onRetryEvent(String url, int retryCount) {
            AdfurikunSdk.getLogger().debug("adfurikun", String.format("%s: onRetryEvent url= %s, retryCount= %d", TAG, url, retryCount));
        }
    };

}
