/*
 * Reads one TripData from the starting intent and fills five labels; nothing changes after
 * onCreate.
 */
package com.brilador.livestreetview.speedometer.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.brilador.streetviewlive.speedometer.R;

import app.gauge.main.core.model.TripData;
import app.gauge.main.core.screens.BaseActivity;

/** The summary of an ended trip, handed over under "trip_details". */
public class TripViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_view);
        // The intent must carry a TripData under "trip_details", or the cast fails or trip is null
        // and the first setText throws. Speeds get two decimals, while distance is printed as the
        // double's own text, e.g. 1.37 shows as "Distance: 1.37 km".
        TripData trip = (TripData) getIntent().getSerializableExtra("trip_details");
        ((TextView) findViewById(R.id.max_speed)).setText(String.format("Max speed: %.2f KM/h", trip.maxSpeed));
        ((TextView) findViewById(R.id.avg_speed)).setText(String.format("Average speed: %.2f KM/h", trip.avgSpeed));
        ((TextView) findViewById(R.id.distance)).setText("Distance: " + trip.distance + " km");
        ((TextView) findViewById(R.id.start_address)).setText("From: " + trip.startAddress);
        ((TextView) findViewById(R.id.end_address)).setText("To: " + trip.endAddress);
    }
}
