/*
 * Tests MovieNativeAdView against the three networks in the test config. The load helper builds a
 * 100×50 view for one AdData and uses the same AdfurikunMovieNativeAdInfo both as the loaded ad
 * and as the video listener. The tests then drive play, resize, destroy and reload. Config entries
 * 0 and 1 render as AdView children, and entry 2 renders as a plain player view.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.view.View;

import com.adcore.view.AdView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MovieNativeAdViewTest extends AdTestBase {
    @Test
    public void eachKindLoadsItsOwnView() throws Exception {
        AdHandler adHandler = preparedHandler("view", new Recorder());
        // After play, child 0 is the rendered view, so one is collected for each of config entries
        // 0 to 2.
        View[] shown = new View[3];
        for (int i = 0; i < 3; i++) {
            MovieNativeAdView adView = load(new AdData(adHandler, adHandler.configManager.getAdConfig().userAdInfoList.get(i)));
            adView.play(null);
            shown[i] = adView.getChildAt(0);
        }
        // Entry 0 carries coupon code COUPON1 and entry 1 the default creative. Entry 2 is not an
        // AdView, and its height of 50 comes from the ViewSize given in load.
        assertTrue(((AdView) shown[0]).getConfig().isUseCouponCode());
        assertEquals("COUPON1", ((AdView) shown[0]).getConfig().getCouponCode());
        assertTrue(((AdView) shown[1]).getConfig().isUseDefault());
        assertFalse(shown[2] instanceof AdView);
        assertEquals(50, shown[2].getLayoutParams().height);
    }

    @Test
    public void nativePlayerViewIsAttachedOnceAndResizeNeedsAPositiveSize() throws Exception {
        AdHandler adHandler = preparedHandler("resize", new Recorder());
        MovieNativeAdView adView = load(new AdData(adHandler, adHandler.configManager.getAdConfig().userAdInfoList.get(2)));
        adView.play(null);
        View playerView = adView.getChildAt(0);
        // Playing a second time must keep the same single player view rather than attach another.
        adView.play(null);
        assertEquals(1, adView.getChildCount());
        assertSame(playerView, adView.getChildAt(0));

        // Both sizes must be positive. (0, 10) and (-5, -5) each leave the layout at the loaded
        // 100×50.
        adView.resize(0, 10);
        adView.resize(-5, -5);
        assertEquals(100, adView.getLayoutParams().width);
        assertEquals(50, adView.getLayoutParams().height);
        // A valid resize changes both the container and the player view inside it.
        adView.resize(300, 200);
        assertEquals(300, adView.getLayoutParams().width);
        assertEquals(200, playerView.getLayoutParams().height);

        // After loading an AdView-kind ad into the same view, resize reaches the new child.
        adView.loadAd(new AdfurikunMovieNativeAdInfo(new AdData(adHandler, adHandler.configManager.getAdConfig().userAdInfoList.get(1))));
        adView.resize(120, 80);
        assertEquals(120, adView.getChildAt(0).getLayoutParams().width);
        assertEquals(80, adView.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void adViewAdWithoutNetworkFailsAsNoNetwork() throws Exception {
        Recorder recorder = new Recorder();
        AdHandler adHandler = preparedHandler("nonet", recorder);
        AdData adData = (AdData) adHandler.getPlayableAd();
        // With the network cut before play, the ad reports "failed 6001" after "prepare". It
        // attaches nothing to the content view and sends a video_error of type NO_NETWORK.
        disconnect();
        adData.play();
        assertEquals(List.of("prepare", "failed 6001"), recorder.calls);
        assertEquals(0, content().getChildCount());
        assertEquals("NO_NETWORK", server.received("video_error", 1).get(0).getJSONObject("event").getJSONObject("ext").getString("error_type"));
    }

    @Test
    public void destroyEmptiesTheViewAndTheNextLoadStartsFresh() throws Exception {
        Recorder recorder = new Recorder();
        AdHandler adHandler = preparedHandler("destroy", recorder);
        AdData adData = new AdData(adHandler, adHandler.configManager.getAdConfig().userAdInfoList.get(0));
        MovieNativeAdView adView = load(adData);
        adView.play(null);
        // destroy removes the child. In the stub AdView it also clears the playing flag, so the
        // finish posted to the main looper does nothing when idle runs. That is why the recorder
        // holds no finish call.
        adView.destroy();
        assertEquals(0, adView.getChildCount());
        idle();
        assertEquals(List.of("prepare", "start 6001"), recorder.calls);

        // Loading the same AdData again after destroy must build a fresh child and produce a
        // second start at index 2.
        adView.loadAd(new AdfurikunMovieNativeAdInfo(adData));
        adView.play(null);
        assertEquals(1, adView.getChildCount());
        assertEquals("start 6001", recorder.calls.get(2));
    }

    /**
     * The view is sized 100×50. The ad info is set as video listener only after loadAd.
     */
    private MovieNativeAdView load(AdData adData) {
        MovieNativeAdView adView = new MovieNativeAdView(activity, adData.adHandler.appId, new ViewSize(100, 50));
        AdfurikunMovieNativeAdInfo adInfo = new AdfurikunMovieNativeAdInfo(adData);
        adView.loadAd(adInfo);
        adView.setVideoListener(adInfo);
        return adView;
    }
}
