/*
 * Stand-in for the second ad network's manager: no ad network answers here, so no native ad
 * loads into the container.
 */
package app.gauge.main.core.ads;

import android.view.ViewGroup;

public class FacebookAdManager {
    private static final FacebookAdManager INSTANCE = new FacebookAdManager();

    public static FacebookAdManager getInstance() {
        return INSTANCE;
    }

    public void loadNativeAd(ViewGroup container, int layoutId) {
        // No ad comes back, so the container stays empty.
    }
}
