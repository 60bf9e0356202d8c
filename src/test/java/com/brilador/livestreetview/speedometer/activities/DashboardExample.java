/*
 * Drives the real path from the launcher tap to the dashboard, then walks the dashboard's view
 * tree and prints each visible text view by its id name; it asserts nothing.
 */
package com.brilador.livestreetview.speedometer.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilador.streetviewlive.speedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the app under Robolectric as a user would and prints what the dashboard shows. */
@RunWith(RobolectricTestRunner.class)
public class DashboardExample {

    @Test
    public void run() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Granting before the click makes the tap open the dashboard instead of asking for
        // permission.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric plays media it is told about: the start sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        main.findViewById(R.id.start_button).performClick();
        // The started intent is only captured, not run, so the dashboard is built from it by hand.
        Intent opened = shadowOf(main).getNextStartedActivity();
        SpeedoMeterActivity dashboard = Robolectric.buildActivity(SpeedoMeterActivity.class, opened).setup().get();
        print(dashboard.binding.getRoot());
    }

    /**
     * Recurses depth first; buttons and chronometers are TextViews too, so they print. A hidden
     * text view is skipped, but a hidden ViewGroup is still searched, and its visible children
     * print.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // getResourceEntryName throws for a view without an id, so every visible text view in
            // the layout needs one.
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
