/*
 * Stand-in for the first ad network's manager: no ad network answers here, so every native ad
 * request fails and no interstitial is shown.
 */
package app.gauge.main.core.ads.manager;

import android.view.ViewGroup;

import app.gauge.main.core.ads.NativeAdCallback;

public class InterstitialAdManager {
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public void loadNativeAd(ViewGroup container, int layoutId, NativeAdCallback callback) {
        callback.onAdFailed();
    }

    /** No interstitial shows, so it counts as closed at once. */
    public void showInterstitial(Runnable onDismissed) {
        onDismissed.run();
    }
}
