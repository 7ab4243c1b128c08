// Stand-in for the in-house ad SDK, which is not rebuilt here: it only gives its version.
package com.glossomads.sdk;

public class GlossomAds {
    public static String getSdkVersion() {
        return "0.0.0-stub";
    }
}
