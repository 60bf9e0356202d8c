/*
 * Checks both branches of the start button in one activity: it asks first, then opens the
 * dashboard once the permission is granted.
 */
package com.brilador.livestreetview.speedometer.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.brilador.streetviewlive.speedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonAsksForLocationFirstThenOpensTheDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.start_button).performClick();
        // Without the grant, the click must request fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Clears anything already queued, so the next check sees only what the second click
        // started.
        shadow.clearNextStartedActivities();

        // Granted at the application level, which checkSelfPermission then sees.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.start_button).performClick();
        assertEquals(SpeedoMeterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
