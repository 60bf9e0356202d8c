/*
 * Binds the speed-limit dialog's picker list, looked up once under the dialog's inflated root; the
 * field stays null if the layout has no speed_picker.
 */
package app.gauge.main.core.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brilador.streetviewlive.speedometer.R;

/** The binding of dialog_speedlimit, written by hand as no data-binding compiler runs here. */
public class DialogSpeedlimitBinding extends ViewDataBinding {
    public final RecyclerView speedPicker;

    public DialogSpeedlimitBinding(View root) {
        super(root);
        speedPicker = root.findViewById(R.id.speed_picker);
    }
}
