/*
 * SpeedViewModel reuses one instance and changes it in place on every fix.
 */
package app.gauge.main.core.model;

/** A running trip: distance in metres, duration in milliseconds, speeds in km/h. */
public class TripDetails {
    public double distance;
    public long duration;
    public double maxSpeed;
    public double avgSpeed;
    public double speed;
    public boolean active;
}
