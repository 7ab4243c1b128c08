// Stand-in for the adcore event library: POSTs each event's JSON to its URL, in order, on one background
// thread, and retries a failed send a few times.
package com.adcore.event;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventSender {
    private static final int MAX_RETRY = 2;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "EventSender");
        thread.setDaemon(true);
        return thread;
    });
    private static EventListener eventListener;

    public interface EventListener {
        void onStartEvent(String url);

        void onFinishEvent(String url, boolean isSuccess);

        void onRetryEvent(String url, int retryCount);
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static void send(final String url, JSONObject json) {
        final byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        final EventListener listener = eventListener;
        executor.execute(() -> {
            listener.onStartEvent(url);
            boolean isSuccess = post(url, body);
            for (int retryCount = 1; !isSuccess && retryCount <= MAX_RETRY; retryCount++) {
                listener.onRetryEvent(url, retryCount);
                isSuccess = post(url, body);
            }
            listener.onFinishEvent(url, isSuccess);
        });
    }

    private static boolean post(String url, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }
}
