/*
 * Checks the JSON bodies that event reporting posts to the test server. Each test prepares an ad
 * through the base-class helpers and triggers events, either by playing the ad or by calling
 * MovieRewardEventReporter directly. It then reads the bodies back by event type, and `received`
 * waits until it has the requested count. UserInfo and the plugin info are static, so the last
 * test restores them in a finally block.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventReportTest extends AdTestBase {
    @Test
    public void playedAdReportsImpressionFinishAndClose() throws Exception {
        // The version name is set through the Robolectric shadow before anything is reported, so
        // that app.ver can later be compared with "1.2".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.2";
        // The custom parameter level=3 passed to play should reach each of the three video events
        // as a key/value array.
        prepared(new AdfurikunMovieReward("report"), new Recorder()).play(Map.of("level", "3"));
        idle();
        // The impression, finish and close events are each expected once. Each carries the same
        // ext: network 6001 is the one played, "6001" is in prepare_queue, and "6002" and "6003"
        // are in ready_queue.
        for (String type : new String[]{"video_impression", "video_finish", "video_close"}) {
            JSONObject body = server.received(type, 1).get(0);
            JSONObject ext = body.getJSONObject("event").getJSONObject("ext");
            assertEquals("6001", ext.getString("adnetwork_key"));
            assertEquals("u6001", ext.getString("user_ad_id"));
            assertEquals("[\"6001\"]", ext.getJSONArray("prepare_queue").toString());
            assertEquals("[\"6002\",\"6003\"]", ext.getJSONArray("ready_queue").toString());
            assertEquals("[{\"key\":\"level\",\"value\":\"3\"}]", body.getJSONArray("custom_params").toString());
        }

        JSONObject body = server.received("video_close", 1).get(0);
        // 36 is the length of a hyphenated UUID string, and only that length is checked.
        assertEquals(36, body.getString("id").length());
        assertEquals(36, body.getString("session_id").length());
        // sdk_time is in seconds (milliseconds / 1000) and must be within 60 of now. server_time
        // only has to lie within 60 of sdk_time.
        assertEquals(System.currentTimeMillis() / 1000, body.getLong("sdk_time"), 60);
        assertEquals(body.getLong("sdk_time"), body.getLong("server_time"), 60);
        JSONObject app = body.getJSONObject("app");
        assertEquals("report", app.getString("id"));
        assertEquals(activity.getPackageName(), app.getString("bundle"));
        assertTrue(app.has("name"));
        assertEquals("1.2", app.getString("ver"));
        assertEquals(12, app.getInt("banner_type"));
        JSONObject device = body.getJSONObject("device");
        // Only the presence of these device keys is checked. Of them, only w is compared with a
        // value, the display width.
        for (String key : new String[]{"devicetype", "w", "h", "ifa", "osv", "connectiontype", "os", "geo", "language",
                "make", "dnt", "model", "carrier"}) {
            assertTrue(key, device.has(key));
        }
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, device.getInt("w"));
        // apa_ver must match the string that GlossomAds.getSdkVersion returns in the stubs.
        assertEquals("0.0.0-stub", body.getJSONObject("sdk").getString("apa_ver"));
        assertEquals("2.20.3", body.getJSONObject("sdk").getString("ver"));
    }

    @Test
    public void eventDisabledInConfigIsNotSent() throws Exception {
        // The server builds its config on every request, so disable must run before prepared for
        // ad_lookup to be served with enabled 0.
        server.disable("ad_lookup");
        prepared(new AdfurikunMovieReward("disabled"), new Recorder());
        assertEquals(1, server.received("ad_fill", 1).size());
        assertTrue(server.received("ad_lookup", 0).isEmpty());
    }

    @Test
    public void eventsCarryTheirOwnFields() throws Exception {
        AdHandler adHandler = preparedHandler("fields", new Recorder());
        // Retry count 2 and try time 7 are passed here, and the fourth ad_ready body asserted
        // below must carry them.
        MovieRewardEventReporter.reportAdReady(adHandler, "6002", 2, 7);
        MovieRewardEventReporter.reportAdNoFill(adHandler, 123);
        MovieRewardEventReporter.reportVideoError(adHandler, "6003", new ErrorInfo("NO_NETWORK", 4, "offline"));

        // Four ad_ready bodies are awaited, and index 3 is the one from the direct call above. The
        // first body has try_time but no retry_count.
        List<JSONObject> ready = server.received("ad_ready", 4);
        JSONObject first = ready.get(0).getJSONObject("event").getJSONObject("ext");
        assertTrue(first.has("try_time"));
        assertFalse(first.has("retry_count"));
        JSONObject retried = ready.get(3).getJSONObject("event").getJSONObject("ext");
        assertEquals(2, retried.getInt("retry_count"));
        assertEquals(7, retried.getLong("try_time"));

        assertEquals(123, server.received("ad_nofill", 1).get(0).getJSONObject("event").getJSONObject("ext").getLong("nofill_from"));
        JSONObject error = server.received("video_error", 1).get(0).getJSONObject("event").getJSONObject("ext");
        assertEquals("NO_NETWORK", error.getString("error_type"));
        assertEquals(4, error.getInt("error_code"));
        assertEquals("offline", error.getString("error_message"));
        // user_ad_id is not passed in. It is resolved from network key 6003, which the server
        // config pairs with "u6003".
        assertEquals("u6003", error.getString("user_ad_id"));
    }

    @Test
    public void userBlockGoesWithEitherFieldAndPluginBlockAfterSetPluginInfo() throws Exception {
        AdHandler adHandler = preparedHandler("user", new Recorder());
        // The reports go before, between and after the static setters. The body from preparation
        // has no user block, and each later body shows the state at its call. Age 30 gives
        // {"age":30}. FEMALE then adds gender 1. Age 0 then drops age, leaving {"gender":1}. The
        // plugin block appears only after setPluginInfo.
        try {
            UserInfo.setAge(30);
            MovieRewardEventReporter.reportAppInit(adHandler);
            UserInfo.setGender(AdfurikunSdk.Gender.FEMALE);
            MovieRewardEventReporter.reportAppInit(adHandler);
            UserInfo.setAge(0);
            AdfurikunSdk.setPluginInfo("plugin", "1.0");
            MovieRewardEventReporter.reportAppInit(adHandler);
        } finally {
            UserInfo.setAge(0);
            UserInfo.setGender(AdfurikunSdk.Gender.OTHER);
            AdfurikunSdk.setPluginInfo(null, null);
        }

        List<JSONObject> bodies = server.received("app_init", 4);
        assertFalse(bodies.get(0).has("user"));
        assertFalse(bodies.get(0).getJSONObject("sdk").has("plugin"));
        assertEquals("{\"age\":30}", bodies.get(1).getJSONObject("user").toString());
        assertEquals("{\"age\":30,\"gender\":1}", bodies.get(2).getJSONObject("user").toString());
        assertEquals("{\"gender\":1}", bodies.get(3).getJSONObject("user").toString());
        assertEquals("{\"type\":\"plugin\",\"version\":\"1.0\"}", bodies.get(3).getJSONObject("sdk").getJSONObject("plugin").toString());
    }
}
