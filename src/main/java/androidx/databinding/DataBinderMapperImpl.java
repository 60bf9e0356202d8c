/*
 * Maps a layout id to its hand-written binding, the dashboard or the speed-limit dialog, each
 * built on the inflated root view. Any other id gives null, so a caller asking for an unlisted
 * layout gets no binding.
 */
package androidx.databinding;

import android.view.View;

import com.brilador.streetviewlive.speedometer.R;

import app.gauge.main.core.databinding.ActivitySpeedDashboardBinding;
import app.gauge.main.core.databinding.DialogSpeedlimitBinding;

/** The app's layouts and their bindings, which DataBindingUtil asks for. */
public class DataBinderMapperImpl {

    public ViewDataBinding getDataBinder(View root, int layoutId) {
        if (layoutId == R.layout.activity_speed_dashboard) {
            return new ActivitySpeedDashboardBinding(root);
        }
        if (layoutId == R.layout.dialog_speedlimit) {
            return new DialogSpeedlimitBinding(root);
        }
        return null;
    }
}
