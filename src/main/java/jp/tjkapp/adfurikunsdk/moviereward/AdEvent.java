/*
 * One entry of the config's events object: a type string, a URL and an enabled flag, kept exactly
 * as parsed. EventType lists event kinds with their lowercase wire keys, read through getKey.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

class AdEvent {
    enum EventType {
        APP_INIT("app_init"), AD_LOOKUP("ad_lookup"), AD_READY("ad_ready"), AD_NOFILL("ad_nofill"), AD_FILL("ad_fill"),
        VIDEO_IMPRESSION("video_impression"), VIDEO_FINISH("video_finish"), VIDEO_CLOSE("video_close"),
        VIDEO_ERROR("video_error");

        private final String key;

        EventType(String key) {
            this.key = key;
        }

        String getKey() {
            return key;
        }
    }

    private final String type;
    private final String url;
    /**
     * Raw int from the "enabled" field; nothing here maps its values to a meaning.
     */
    private final int enabledFlag;

    AdEvent(String type, String url, int enabledFlag) {
        this.type = type;
        this.url = url;
        this.enabledFlag = enabledFlag;
    }

    String getType() {
        return type;
    }

    String getUrl() {
        return url;
    }

    int getEnabledFlag() {
        return enabledFlag;
    }
}
