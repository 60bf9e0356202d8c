/*
 * Common base of the app's screens, adding only the ad-free check.
 */
package app.gauge.main.core.screens;

import androidx.appcompat.app.AppCompatActivity;

import app.gauge.main.core.storage.Prefs;

public class BaseActivity extends AppCompatActivity {

    /** The ad-removal purchase flag. No billing runs in this app, so nothing sets it. */
    public boolean isAdFree() {
        // Reads "ad_free" from the "speedometer" preferences on every call, false when the key is
        // absent.
        return new Prefs(this).preferences.getBoolean("ad_free", false);
    }
}
