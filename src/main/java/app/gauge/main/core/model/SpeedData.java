/*
 * Plain holder read by ActivitySpeedDashboardBinding.setSpeedData; all fields start at zero.
 */
package app.gauge.main.core.model;

/** The trip figures that the dashboard binds: distance in km, speeds in km/h. */
public class SpeedData {
    public double distance;
    public double maxSpeed;
    public double avgSpeed;
}
