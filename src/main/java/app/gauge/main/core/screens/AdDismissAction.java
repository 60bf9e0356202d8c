/*
 * Keeps a strong reference to the activity and, when run, calls its showTripSummary on it.
 */
package app.gauge.main.core.screens;

import com.brilador.livestreetview.speedometer.activities.SpeedoMeterActivity;

/** Runs once the interstitial is closed: the trip summary opens. */
public class AdDismissAction implements Runnable {
    private final SpeedoMeterActivity activity;

    public AdDismissAction(SpeedoMeterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTripSummary();
    }
}
