/*
 * Both registrations need the fine location permission, which MainActivity obtains before opening
 * the dashboard.
 */
package app.gauge.main.core.screens;

import android.location.LocationManager;

import com.brilador.livestreetview.speedometer.activities.SpeedoMeterActivity;

/** Sets the trip going: GPS fixes go to the view model, GPS status changes to the screen. */
public class StartupTask {
    private final SpeedoMeterActivity activity;

    public StartupTask(SpeedoMeterActivity activity) {
        this.activity = activity;
    }

    public void start() {
        // Asks for a fix at most every 1000 ms with no minimum distance, so fixes keep coming
        // while standing still.
        activity.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, activity.viewModel);
        activity.locationManager.registerGnssStatusCallback(activity.gnssStatusCallback);
    }
}
