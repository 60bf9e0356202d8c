/*
 * Feeds the speed-limit picker: each position shows the limit at the same index of the array, so
 * the scroll listener can map a snapped position back to a value when both share that array.
 */
package app.gauge.main.core.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilador.streetviewlive.speedometer.R;

/** One text item per speed limit of the picker. */
public class SpeedLimitAdapter extends RecyclerView.Adapter<SpeedLimitAdapter.Holder> {
    private final Context context;
    private final Integer[] limits;

    public SpeedLimitAdapter(Context context, Integer[] limits) {
        this.context = context;
        this.limits = limits;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_speed_limit, parent, false));
    }

    /**
     * The item layout's root must be a TextView or the cast fails; a null array entry shows as
     * "null".
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(limits[position]));
    }

    @Override
    public int getItemCount() {
        return limits.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
