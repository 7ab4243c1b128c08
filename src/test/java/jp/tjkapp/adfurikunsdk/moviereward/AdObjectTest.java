/*
 * End-to-end checks of the public ad objects against AdServer: play order and data, the data class
 * for each kind, play while offline, running out of ads while paused, and listener isolation after
 * destroy.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdObjectTest extends AdTestBase {
    @Test
    public void rewardPlaysEachNetworkOnceInConfigOrder() throws Exception {
        Recorder recorder = new Recorder();
        AdfurikunMovieReward reward = prepared(new AdfurikunMovieReward("reward"), recorder);
        assertTrue(reward.isTestMode());
        for (int i = 0; i < 3; i++) {
            reward.play();
            idle();
        }
        // The queue starts as 6001, 6002, 6003, and each closed ad rejoins at the tail, so three
        // plays take 6001, 6002 and 6003 and leave the queue as it began.
        assertEquals(List.of("prepare", "start 6001", "finish 6001", "close 6001", "start 6002", "finish 6002",
                "close 6002", "start 6003", "finish 6003", "close 6003"), recorder.calls);
        assertEquals("reward", recorder.last.adfurikunAppId);
        assertEquals("NativePlayer", recorder.last.adnetworkName);
    }

    @Test
    public void eachKindGetsItsOwnData() throws Exception {
        MovieRewardBase[] movieObjects = {new AdfurikunMovieReward("kind12"), new AdfurikunMovieInter("kind14"),
                new AdfurikunMovieNativeAdFlex("kind16")};
        Class<?>[] dataClasses = {MovieRewardData.class, MovieInterData.class, MovieNativeAdFlexData.class};
        for (int i = 0; i < 3; i++) {
            Recorder recorder = new Recorder();
            prepared(movieObjects[i], recorder).play();
            idle();
            assertEquals(dataClasses[i], recorder.last.getClass());
            // Index 3 is the first close, after prepare, start and finish.
            assertEquals("close 6001", recorder.calls.get(3));
        }
    }

    @Test
    public void playWithoutNetworkFailsAndShowsNothing() throws Exception {
        Recorder recorder = new Recorder();
        AdfurikunMovieReward reward = prepared(new AdfurikunMovieReward("offline"), recorder);
        disconnect();
        reward.play();
        // No start and no view: the offline play goes straight to a failure callback.
        assertEquals(List.of("prepare", "failed Unknown"), recorder.calls);
        assertEquals("offline", recorder.last.adfurikunAppId);
        assertEquals("Play error.", recorder.last.adnetworkName);
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void pausedObjectRunsOutOfAdsAndReportsNoFill() throws Exception {
        Recorder recorder = new Recorder();
        AdfurikunMovieReward reward = prepared(new AdfurikunMovieReward("paused"), recorder);
        reward.onPause();
        for (int i = 0; i < 3; i++) {
            reward.play();
            idle();
        }
        // closed while loading was off, so none is ready again
        assertFalse(reward.isPrepared());
        // With the queue empty this play fails, and the no-fill report carries nofill_from, set in
        // seconds when the third play emptied the queue.
        reward.play();
        assertEquals("failed Unknown", recorder.calls.get(recorder.calls.size() - 1));
        assertTrue(server.received("ad_nofill", 1).get(0).getJSONObject("event").getJSONObject("ext").getLong("nofill_from") > 0);

        // Resuming with the config already in memory readies the closed ads at once, so isPrepared
        // holds without idling.
        reward.onResume();
        assertTrue(reward.isPrepared());
    }

    @Test
    public void listenerGetsOnlyItsOwnAppIdAndNothingAfterDestroy() throws Exception {
        Recorder mine = new Recorder();
        Recorder other = new Recorder();
        AdfurikunMovieReward reward = prepared(new AdfurikunMovieReward("mine"), mine);
        prepared(new AdfurikunMovieInter("other"), other);
        reward.play();
        idle();
        // The other object saw only its own prepare, not the play made on "mine".
        assertEquals(List.of("prepare"), other.calls);

        reward.onDestroy();
        assertFalse(reward.isPrepared());
        reward.play();
        idle();
        // Still only prepare, start, finish and close: nothing reached the listener after destroy.
        assertEquals(4, mine.calls.size());
    }
}
