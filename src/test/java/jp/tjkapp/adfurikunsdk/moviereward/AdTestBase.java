/*
 * Robolectric runs the main looper only when idled, so tests drive the asynchronous config load by
 * polling through idleUntil. AdfurikunSdk keeps its state in static fields, so destroying each
 * test's objects keeps their registrations from reaching later tests. Recorder implements both
 * listener interfaces, so one object can serve as an app listener or as AdHandler's internal one.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the AdServer stand-in and an activity for each test, and ends the ad objects a test made. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    protected AdServer server;
    protected Activity activity;
    /**
     * Filled by prepared; only these objects get onDestroy in stopServer.
     */
    private final List<MovieRewardBase> movieObjects = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new AdServer();
        // Set before any config load, since ConfigManager builds its URL from this property on
        // each load.
        System.setProperty(ConfigManager.SERVER_PROPERTY, server.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        for (MovieRewardBase movieObject : movieObjects) {
            movieObject.onDestroy();
        }
        server.stop();
    }

    /** The object with the recorder as its listener, resumed and prepared. */
    protected <T extends MovieRewardBase> T prepared(T movieObject, Recorder recorder) throws Exception {
        movieObjects.add(movieObject);
        movieObject.setAdfurikunMovieObjectListener(recorder);
        movieObject.onResume(activity);
        idleUntil(movieObject::isPrepared);
        return movieObject;
    }

    /** A handler with the recorder as its listener, resumed and prepared: its ready queue is the config's networks. */
    protected AdHandler preparedHandler(String appId, Recorder recorder) throws Exception {
        AdHandler adHandler = new AdHandler(appId, 12);
        adHandler.setListener(recorder);
        // Same flow as prepared, but on AdHandler directly, with the recorder as the internal
        // MovieEventListener.
        adHandler.resume(activity);
        idleUntil(adHandler::isPrepared);
        return adHandler;
    }

    protected void idleUntil(BooleanSupplier condition) throws Exception {
        // Up to 100 rounds of 50 ms, about 5 s; the sleep gives the worker thread time to finish
        // its fetch before idle runs the posted result.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void disconnect() {
        // A null active network makes AdfurikunSdk.isConnected return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /** Records each call as "call key", and the last data. */
    protected static class Recorder implements AdfurikunMovieObjectListener, MovieEventListener {
        final List<String> calls = new ArrayList<>();
        MovieData last;

        @Override
        public void onPrepareSuccess() {
            // Both prepare callbacks record the same text, so a test cannot tell which interface
            // delivered it.
            calls.add("prepare");
        }

        @Override
        public void onPrepareSuccess(String appId) {
            calls.add("prepare");
        }

        @Override
        public void onStartPlaying(MovieData data) {
            record("start", data);
        }

        @Override
        public void onFinishedPlaying(MovieData data) {
            record("finish", data);
        }

        @Override
        public void onFailedPlaying(MovieData data) {
            record("failed", data);
        }

        @Override
        public void onAdClose(MovieData data) {
            record("close", data);
        }

        private void record(String call, MovieData data) {
            // Only the network key is kept in the text, so tests compare against strings like
            // "start 6001".
            calls.add(call + " " + data.adnetworkKey);
            last = data;
        }
    }
}
