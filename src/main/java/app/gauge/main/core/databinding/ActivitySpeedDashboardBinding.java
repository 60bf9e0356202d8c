/*
 * Gathers every view of the dashboard layout into final fields once, at construction, so screen
 * code reaches them by field instead of by repeated lookups. setSpeedData then writes the trip
 * figures into three of those text views.
 */
package app.gauge.main.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brilador.livestreetview.speedometer.utils.SpeedometerView;
import com.brilador.streetviewlive.speedometer.R;

import app.gauge.main.core.model.SpeedData;

/** The binding of activity_speed_dashboard, written by hand as no data-binding compiler runs here. */
public class ActivitySpeedDashboardBinding extends ViewDataBinding {
    /**
     * Each field is looked up by id under the root given to the constructor; a view missing from
     * the layout leaves its field null, and the first call on it then throws a
     * NullPointerException.
     */
    public final Button backButton;
    public final TextView titleText;
    public final ImageView minimizeButton;
    public final TextView speedLimitText;
    public final TextView alarmText;
    public final TextView batteryLabel;
    public final TextView batteryText;
    public final SpeedometerView speedometerView;
    public final TextView speedLabel;
    public final TextView currentSpeedText;
    public final TextView speedUnitText;
    public final TextView maxSpeedCaption;
    public final TextView maxSpeedText;
    public final TextView maxSpeedLabel;
    public final TextView avgSpeedCaption;
    public final TextView avgSpeedText;
    public final TextView avgSpeedLabel;
    public final TextView distanceLabel;
    public final TextView distanceText;
    public final TextView durationLabel;
    public final Chronometer tripChronometer;
    public final Button hudButton;
    public final Button speedButton;
    public final Button stopButton;
    public final FrameLayout nativeAdContainer;
    public final View snackbarAnchor;

    /**
     * The root must be the inflated activity_speed_dashboard layout, as DataBinderMapperImpl
     * passes it; the lookups search only beneath that root.
     */
    public ActivitySpeedDashboardBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        titleText = root.findViewById(R.id.title_text);
        minimizeButton = root.findViewById(R.id.minimize_button);
        speedLimitText = root.findViewById(R.id.text_speedlimit);
        alarmText = root.findViewById(R.id.text_alarm);
        batteryLabel = root.findViewById(R.id.battery_label);
        batteryText = root.findViewById(R.id.battery_text);
        speedometerView = root.findViewById(R.id.speedometer_view);
        speedLabel = root.findViewById(R.id.speed_label);
        currentSpeedText = root.findViewById(R.id.current_speed_text);
        speedUnitText = root.findViewById(R.id.speed_unit_text);
        maxSpeedCaption = root.findViewById(R.id.max_speed_caption);
        maxSpeedText = root.findViewById(R.id.max_speed_text);
        maxSpeedLabel = root.findViewById(R.id.max_speed_label);
        avgSpeedCaption = root.findViewById(R.id.avg_speed_caption);
        avgSpeedText = root.findViewById(R.id.avg_speed_text);
        avgSpeedLabel = root.findViewById(R.id.avg_speed_label);
        distanceLabel = root.findViewById(R.id.distance_label);
        distanceText = root.findViewById(R.id.distance_text);
        durationLabel = root.findViewById(R.id.duration_label);
        tripChronometer = root.findViewById(R.id.trip_chronometer);
        // The three action buttons use the short ids hud, speed_btn and stop, so a renamed layout
        // id must be matched here.
        hudButton = root.findViewById(R.id.hud);
        speedButton = root.findViewById(R.id.speed_btn);
        stopButton = root.findViewById(R.id.stop);
        nativeAdContainer = root.findViewById(R.id.native_ad_container);
        snackbarAnchor = root.findViewById(R.id.snackbar_anchor);
    }

    /**
     * Writes max speed, average speed and distance with two decimals in the default locale, e.g. a
     * maxSpeed of 36.0 shows as "36.00"; speedData must not be null, and no unit is appended.
     */
    public void setSpeedData(SpeedData speedData) {
        maxSpeedText.setText(String.format("%.2f", speedData.maxSpeed));
        avgSpeedText.setText(String.format("%.2f", speedData.avgSpeed));
        distanceText.setText(String.format("%.2f", speedData.distance));
    }
}
