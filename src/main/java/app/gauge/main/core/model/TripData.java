/*
 * Serializable so it can travel as an Intent extra, which TripViewActivity reads under
 * "trip_details".
 */
package app.gauge.main.core.model;

import java.io.Serializable;

/** The summary of an ended trip, handed to the trip screen: speeds in km/h, distance in km. */
public class TripData implements Serializable {
    public double maxSpeed;
    public double avgSpeed;
    public double distance;
    public String startAddress;
    public String endAddress;
}
