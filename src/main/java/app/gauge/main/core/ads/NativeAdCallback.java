/*
 * Reports how a native ad request ended: failed or loaded.
 */
package app.gauge.main.core.ads;

/** Told whether a native ad request filled its container. */
public interface NativeAdCallback {
    void onAdFailed();

    void onAdLoaded();
}
