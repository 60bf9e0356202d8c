/*
 * Acts once per scroll settle: it reads the centred item and writes that limit to the activity's
 * field, the stored settings and the dashboard labels.
 */
package app.gauge.main.core.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brilador.livestreetview.speedometer.activities.SpeedoMeterActivity;
import com.brilador.livestreetview.speedometer.utils.CenterZoomLayoutManager;

/** When the picker settles, the limit snapped to its centre becomes the speed limit. */
public class SpeedPickerScrollListener extends RecyclerView.OnScrollListener {
    private final SpeedoMeterActivity activity;
    private final LinearSnapHelper snapHelper;
    private final CenterZoomLayoutManager layoutManager;
    private final Integer[] limits;

    public SpeedPickerScrollListener(SpeedoMeterActivity activity, LinearSnapHelper snapHelper,
                                     CenterZoomLayoutManager layoutManager, Integer[] limits) {
        this.activity = activity;
        this.snapHelper = snapHelper;
        this.layoutManager = layoutManager;
        this.limits = limits;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state counts, so drags and flings still in motion change nothing.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View centre = snapHelper.findSnapView(layoutManager);
        // With no child to snap to, the limit is left as it was.
        if (centre == null) {
            return;
        }
        // The position indexes the array given here, which must be the one the adapter shows, or
        // the saved value won't match the item in the centre.
        activity.speedLimit = limits[layoutManager.getPosition(centre)];
        // apply writes in the background, unlike commit; e.g. a limit of 100 then shows as
        // "100KM/h".
        activity.prefs.preferences.edit().putInt("speedlimit", activity.speedLimit).apply();
        activity.binding.speedLimitText.setText(activity.speedLimit + "KM/h");
        activity.binding.speedLimitText.setVisibility(View.VISIBLE);
        activity.binding.alarmText.setVisibility(View.VISIBLE);
    }
}
