// Stand-in for the ad server, on 127.0.0.1 at a free port. GET /config/<appId> answers a config of three
// networks (one of each ad_view kind) whose event URLs point back here; POST /event prints each body on
// one line and keeps it for the caller.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    private static final String[] EVENTS = {"app_init", "ad_lookup", "ad_ready", "ad_nofill", "ad_fill",
            "video_impression", "video_finish", "video_close", "video_error"};
    private final HttpServer server;
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final Set<String> disabled = ConcurrentHashMap.newKeySet();

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config/", exchange -> answer(exchange, config()));
        server.createContext("/event", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("event: " + body);
            bodies.add(body);
            answer(exchange, "{}");
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The config answers this event with enabled 0 from now on. */
    public void disable(String eventKey) {
        disabled.add(eventKey);
    }

    /** The bodies received of this event type, waiting up to 5 s for at least count of them. */
    public List<JSONObject> received(String eventType, int count) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < 50 && found.size() < count; i++) {
            Thread.sleep(i == 0 ? 0 : 100);
            found.clear();
            for (String body : bodies) {
                JSONObject json = new JSONObject(body);
                if (json.getJSONObject("event").getString("type").equals(eventType)) {
                    found.add(json);
                }
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private String config() {
        StringBuilder events = new StringBuilder();
        for (String key : EVENTS) {
            events.append(events.length() == 0 ? "" : ",").append(String.format(
                    "\"%1$s\":{\"type\":\"%1$s\",\"url\":\"%2$s/event\",\"enabled\":%3$d}",
                    key, getUrl(), disabled.contains(key) ? 0 : 1));
        }
        return "{\"server_time\":" + System.currentTimeMillis() / 1000 + ",\"test_mode\":1,\"events\":{" + events
                + "},\"networks\":["
                + "{\"adnetwork_key\":\"6001\",\"adnetwork_name\":\"AdView\",\"user_ad_id\":\"u6001\",\"ad_view\":1,\"coupon_code\":\"COUPON1\"},"
                + "{\"adnetwork_key\":\"6002\",\"adnetwork_name\":\"AdViewAlt\",\"user_ad_id\":\"u6002\",\"ad_view\":2},"
                + "{\"adnetwork_key\":\"6003\",\"adnetwork_name\":\"NativePlayer\",\"user_ad_id\":\"u6003\"}]}";
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
