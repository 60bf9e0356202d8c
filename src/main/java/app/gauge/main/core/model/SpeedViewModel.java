/*
 * Acts as the GPS listener: each fix updates one shared TripDetails and pushes it, then the fix's
 * coordinates as text, through LiveData to the screen's observers.
 */
package app.gauge.main.core.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

import androidx.lifecycle.MutableLiveData;

/** Turns each location fix into the running trip and the position text. */
public class SpeedViewModel implements LocationListener {
    public final MutableLiveData<TripDetails> tripDetails = new MutableLiveData<>();
    public final MutableLiveData<String> locationText = new MutableLiveData<>();
    public Location startLocation;
    public Location endLocation;
    private final TripDetails trip = new TripDetails();

    public SpeedViewModel(Context context) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix only marks the start; each later fix adds the straight-line metres from
        // the previous fix.
        if (startLocation == null) {
            startLocation = location;
        } else {
            trip.distance += endLocation.distanceTo(location);
        }
        endLocation = location;
        trip.speed = location.getSpeed() * 3.6;
        trip.maxSpeed = Math.max(trip.maxSpeed, trip.speed);
        trip.duration = location.getTime() - startLocation.getTime();
        // Duration counts from the first fix's time; e.g. 1000 m over 100000 ms gives 1000 / 100 *
        // 3.6 = 36 km/h, and a zero or negative duration gives 0 instead of a division by zero.
        trip.avgSpeed = trip.duration <= 0 ? 0.0 : trip.distance / (trip.duration / 1000.0) * 3.6;
        // The trip goes first: the location observer reads the speed that the trip observer stored.
        tripDetails.setValue(trip);
        locationText.setValue(location.getLatitude() + ", " + location.getLongitude());
    }
}
