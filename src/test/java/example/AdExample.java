/*
 * Walk-through of app use against a local AdServer. It points the config property at the server,
 * resumes a reward object and pumps the Robolectric main looper until the object is ready, then
 * plays three ads. It also plays an object that was never resumed, calls server.received for three
 * video_close reports, and finally destroys both objects and stops the server.
 */
package example;

import android.app.Activity;
import android.os.Looper;

import adserver.AdServer;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieObjectListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What an app does: make an ad object, listen to it, resume it and play three ads.
 * Run: mvn -B -q test -Dtest=AdExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
    @Test
    public void run() throws Exception {
        AdServer server = new AdServer();
        // Must be set before any ad object loads config, because ConfigManager reads the property
        // on each load.
        System.setProperty("jp.tjkapp.adfurikunsdk.server", server.getUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdfurikunMovieReward reward = new AdfurikunMovieReward("example_reward");
        reward.setAdfurikunMovieObjectListener(new PrintingListener("reward"));
        reward.onResume(activity);
        // Config loads on a worker thread and posts back to the main looper, which Robolectric
        // runs only when idled. This polls up to 100 times at 50 ms, about 5 s, and goes on
        // without failing if the object never becomes ready.
        for (int i = 0; i < 100 && !reward.isPrepared(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 1; i <= 3; i++) {
            reward.play(Map.of("play", String.valueOf(i)));
            // Idles after each play so main-looper work posted by it runs before the next play.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A mistake the library checks for: playing an ad object that was never resumed.
        AdfurikunMovieInter inter = new AdfurikunMovieInter("example_inter");
        inter.setAdfurikunMovieObjectListener(new PrintingListener("inter"));
        inter.play();

        // Expects one close report for each of the three plays above.
        server.received("video_close", 3);
        reward.onDestroy();
        inter.onDestroy();
        server.stop();
    }

    private static class PrintingListener implements AdfurikunMovieObjectListener {
        private final String name;

        PrintingListener(String name) {
            this.name = name;
        }

        @Override
        public void onPrepareSuccess() {
            System.out.println(name + ": onPrepareSuccess");
        }

        @Override
        public void onStartPlaying(MovieData data) {
            print("onStartPlaying", data);
        }

        @Override
        public void onFinishedPlaying(MovieData data) {
            print("onFinishedPlaying", data);
        }

        @Override
        public void onFailedPlaying(MovieData data) {
            print("onFailedPlaying", data);
        }

        @Override
        public void onAdClose(MovieData data) {
            print("onAdClose", data);
        }

        private void print(String call, MovieData data) {
            // Prints the app id, network key and network name on one line per callback.
            System.out.println(name + ": " + call + " " + data.adfurikunAppId + " " + data.adnetworkKey + " " + data.adnetworkName);
        }
    }
}
