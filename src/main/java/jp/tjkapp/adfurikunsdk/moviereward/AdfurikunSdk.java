/*
 * Static registry behind the public ad objects: one controller per app id and one list of
 * registered ad objects, both kept in concurrent collections. Each controller gets the shared
 * movieEventListener and the current activity when it is added, and setActivity pushes a new
 * activity to all of them. Calls keyed by app id look up the controller and do nothing, or return
 * false, when there is none.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdfurikunSdk {
    public enum Gender { MALE, FEMALE, OTHER }

    private static final Logger logger = new Logger();
    // アプリID → コントローラー
    private static final Map<String, MovieRewardController> controllers = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so ad objects added or removed during a callback loop do not disturb
     * the loop in progress.
     */
    private static final List<MovieRewardBase> movieObjects = new CopyOnWriteArrayList<>();
    /**
     * The last activity given to setActivity; it goes to controllers added later and is used by
     * startLoading and isConnected.
     */
    private static Activity activity;
    private static String pluginType;
    private static String pluginVersion;

    // Every controller's calls go to every registered movie object, which keeps only its own app id's.
    private static final MovieEventListener movieEventListener = new MovieEventListener() {
        @Override
        public void onPrepareSuccess(String appId) {
            for (MovieRewardBase movieObject : movieObjects) {
                movieObject.notifyPrepareSuccess(appId);
            }
        }

        @Override
        public void onStartPlaying(MovieData data) {
            for (MovieRewardBase movieObject : movieObjects) {
                movieObject.notifyStartPlaying(data);
            }
        }

        @Override
        public void onFinishedPlaying(MovieData data) {
            for (MovieRewardBase movieObject : movieObjects) {
                movieObject.notifyFinishedPlaying(data);
            }
        }

        @Override
        public void onFailedPlaying(MovieData data) {
            for (MovieRewardBase movieObject : movieObjects) {
                movieObject.notifyFailedPlaying(data);
            }
        }

        @Override
        public void onAdClose(MovieData data) {
            for (MovieRewardBase movieObject : movieObjects) {
                movieObject.notifyAdClose(data);
            }
        }
    };

    public static void setPluginInfo(String type, String version) {
        pluginType = type;
        pluginVersion = version;
    }

    static String getPluginType() {
        return pluginType;
    }

    static String getPluginVersion() {
        return pluginVersion;
    }

    static Logger getLogger() {
        return logger;
    }

    static void addAppId(String appId, int adType) {
        // One controller per app id: a second ad object with the same id shares the first
        // controller, and the ad type given first stays in use.
        if (!controllers.containsKey(appId)) {
            MovieRewardController controller = new MovieRewardController(appId, adType);
            controller.setListener(movieEventListener);
            if (activity != null) {
                controller.setActivity(activity);
            }
            controllers.put(appId, controller);
        }
    }

    static void removeAppId(String appId) {
        // remove returns null for an unknown id, so removing an id twice calls onDestroy only
        // once.
        MovieRewardController controller = controllers.remove(appId);
        if (controller != null) {
            controller.onDestroy();
        }
    }

    static void addMovieObject(MovieRewardBase movieObject) {
        // Duplicates are skipped so one object is not called twice for the same event.
        if (!movieObjects.contains(movieObject)) {
            movieObjects.add(movieObject);
        }
    }

    static void removeMovieObject(MovieRewardBase movieObject) {
        movieObjects.remove(movieObject);
    }

    static void setActivity(Activity newActivity) {
        activity = newActivity;
        for (MovieRewardController controller : controllers.values()) {
            controller.setActivity(newActivity);
        }
    }

    static void startLoading(String appId) {
        MovieRewardController controller = controllers.get(appId);
        if (controller != null) {
            // Uses the stored activity, not one passed in; it is null if setActivity has never
            // been called.
            controller.onResume(activity);
        }
    }

    static void stopLoading(String appId) {
        MovieRewardController controller = controllers.get(appId);
        if (controller != null) {
            controller.onPause();
        }
    }

    static void play(String appId, Map<String, String> customParams) {
        MovieRewardController controller = controllers.get(appId);
        if (controller != null) {
            controller.play(customParams);
        }
    }

    static boolean isPrepared(String appId) {
        MovieRewardController controller = controllers.get(appId);
        return controller != null && controller.isPrepared();
    }

    static boolean isTestMode(String appId) {
        MovieRewardController controller = controllers.get(appId);
        // Null until the config has loaded, so test mode reads false before then.
        AdConfig adConfig = controller == null || controller.adHandler == null ? null : controller.adHandler.configManager.getAdConfig();
        // Only the value 1 counts; optInt turns a missing test_mode into 0.
        return adConfig != null && adConfig.testMode == 1;
    }

    static boolean isConnected() {
        // Without an activity there is nothing to get ConnectivityManager from, so this reports
        // offline.
        if (activity == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, which is the state
        // AdTestBase.disconnect sets up.
        return info != null && info.isConnected();
    }
}
