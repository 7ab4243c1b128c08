// Stand-in for the adcore utility library: the helpers this project calls.
package com.adcore.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.List;

public class Utils {
    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
