/*
 * Replaces the chronometer's own text with an hours, minutes and seconds text on every tick.
 */
package app.gauge.main.core.screens;

import android.os.SystemClock;
import android.widget.Chronometer;

import com.brilador.livestreetview.speedometer.activities.SpeedoMeterActivity;

import java.util.Locale;

/** Shows the trip chronometer's elapsed time as hh:mm:ss. */
public class ChronometerTickListener implements Chronometer.OnChronometerTickListener {

    public ChronometerTickListener(SpeedoMeterActivity activity) {
        // Each tick hands over the chronometer itself; nothing else of the screen is needed.
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Elapsed seconds since the chronometer base; e.g. 3723 s gives 3723 / 3600 = 1 h, 3723 /
        // 60 % 60 = 2 min and 3723 % 60 = 3 s, shown as "01:02:03" with US digits.
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
