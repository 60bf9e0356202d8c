/*
 * Runs the dashboard screen under Robolectric with fine location granted and a registered
 * notification sound. It feeds the screen simulated GPS fixes, broadcasts and clicks, then checks
 * labels, colours, stored settings and started activities. Sounds are counted through created
 * media players: opening makes one, and an over-limit fix adds one.
 */
package com.brilador.livestreetview.speedometer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brilador.streetviewlive.speedometer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.gauge.main.core.model.TripData;
import app.gauge.main.core.storage.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SpeedoMeterActivityTest {
    /**
     * The create listener fills it; each entry is one media player the screen created, so its size
     * counts the sounds started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Registers the default notification sound as a known source, 500 ms long with no
        // preparation delay; the shadow player only plays sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * setup runs create, start, resume and visible, so the dialogs and observers from those steps
     * are in place on return.
     */
    private SpeedoMeterActivity open() {
        return Robolectric.buildActivity(SpeedoMeterActivity.class).setup().get();
    }

    /**
     * Longitude is fixed at 13.4, so only latitude moves the position; time feeds both the wall
     * clock and the elapsed-realtime clock in nanoseconds. Idling the main looper runs whatever
     * the delivery posted there before the asserts.
     */
    private void fix(SpeedoMeterActivity activity, double latitude, float metresPerSecond, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(13.4);
        location.setSpeed(metresPerSecond);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000);
        shadowOf(activity.locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardOpensWithTheStoredLimit() {
        SpeedoMeterActivity activity = open();
        // With nothing stored, the screen shows a limit of 70.
        assertEquals("70KM/h", activity.binding.speedLimitText.getText().toString());
        assertEquals("KM/h", activity.binding.speedUnitText.getText().toString());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(activity.binding.speedLimitText.getAnimation());
        // One player: the start sound.
        assertEquals(1, players.size());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad).getVisibility());
    }

    @Test
    public void storedLimitOfZeroHidesTheLimitAndAlarmLabels() {
        // commit writes synchronously, so the screen about to open reads 0.
        new Prefs(RuntimeEnvironment.getApplication()).preferences.edit().putInt("speedlimit", 0).commit();
        SpeedoMeterActivity activity = open();
        assertEquals(View.GONE, activity.binding.speedLimitText.getVisibility());
        assertEquals(View.GONE, activity.binding.alarmText.getVisibility());
        // No limit: a fast fix neither alarms nor turns the dashboard red.
        fix(activity, 52.5, 25f, 1_000_000);
        assertEquals(1, players.size());
        assertEquals(activity.getColor(R.color.app_blue), activity.binding.currentSpeedText.getCurrentTextColor());
    }

    @Test
    public void fixesDriveSpeedGaugeChronometerAndTripStats() {
        SpeedoMeterActivity activity = open();
        // The trip time counts from the first fix, not from the opening of the screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        fix(activity, 52.5000, 5f, 1_000_000);
        fix(activity, 52.5090, 10f, 1_100_000);
        // 10 m/s * 3.6 = 36 km/h; the text keeps a trailing space.
        assertEquals("36.00 ", activity.binding.currentSpeedText.getText().toString());
        // The gauge's speed field is private, hence the reflection.
        assertEquals(36f, (float) ReflectionHelpers.getField(activity.binding.speedometerView, "speed"), 0f);
        assertEquals("36.00", activity.binding.maxSpeedText.getText().toString());
        // The two fixes are 0.009 degrees of latitude apart; the expected values come from the
        // same distanceTo that the view model uses.
        double metres = activity.viewModel.startLocation.distanceTo(activity.viewModel.endLocation);
        assertEquals(String.format("%.2f", metres / 1000), activity.binding.distanceText.getText().toString());
        // The fixes are 100000 ms apart, so the average is metres / 100 s * 3.6.
        assertEquals(String.format("%.2f", metres / 100 * 3.6), activity.binding.avgSpeedText.getText().toString());
        assertFalse(activity.chronometerPending);
        // 3723 s is 1 h 2 min 3 s; the shown 01:02:03 leaves out the 30 s before the first fix, so
        // the base was set at that fix.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3723));
        Chronometer chronometer = activity.binding.tripChronometer;
        chronometer.getOnChronometerTickListener().onChronometerTick(chronometer);
        assertEquals("01:02:03", chronometer.getText().toString());
    }

    @Test
    public void overTheLimitAlarmsAndTurnsRedUntilBackAtTheLimit() {
        SpeedoMeterActivity activity = open();
        int red = activity.getColor(R.color.buttonRed);
        int blue = activity.getColor(R.color.app_blue);
        // 90 km/h is over the limit of 70: one alarm sound and red text.
        fix(activity, 52.5, 25f, 1_000_000);
        assertEquals(2, players.size());
        assertEquals(red, activity.binding.currentSpeedText.getCurrentTextColor());
        assertEquals(red, activity.binding.titleText.getCurrentTextColor());
        // 36 km/h is under the limit: the colours return to blue and no new sound starts.
        fix(activity, 52.5, 10f, 1_010_000);
        assertEquals(2, players.size());
        assertEquals(blue, activity.binding.currentSpeedText.getCurrentTextColor());
        assertEquals(blue, activity.binding.titleText.getCurrentTextColor());
    }

    @Test
    public void batteryBroadcastShowsThePercentage() {
        SpeedoMeterActivity activity = open();
        // A level of 3 on a scale of 4 gives 3 * 100 / 4 = 75%.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("75%", activity.binding.batteryText.getText().toString());
    }

    @Test
    public void gpsStoppingWithTheProviderOffChecksTheSettings() {
        SpeedoMeterActivity activity = open();
        // With GPS still enabled, a stopped GNSS status starts no settings check, so apiClient
        // stays null.
        shadowOf(activity.locationManager).simulateGnssStatusStopped();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.apiClient);
        // Only after the provider is off does the same event create the client.
        shadowOf(activity.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(activity.locationManager).simulateGnssStatusStopped();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.apiClient);
    }

    @Test
    public void pickerSettledOnALimitStoresAndShowsIt() {
        SpeedoMeterActivity activity = open();
        activity.binding.speedButton.performClick();
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.speed_picker);
        // The picker holds 23 limits.
        assertEquals(23, picker.getAdapter().getItemCount());
        // Scrolled into view at the right edge, 110 leaves 100 to settle in the centre.
        picker.smoothScrollToPosition(9);
        // Five seconds of idling let the smooth scroll and the snap finish, so the idle state
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(100, activity.speedLimit);
        assertEquals("100KM/h", activity.binding.speedLimitText.getText().toString());
        // A fresh screen shows the stored 100, proving the value was saved.
        assertEquals("100KM/h", open().binding.speedLimitText.getText().toString());
    }

    @Test
    public void hudMirrorsTheDashboardAndASecondTapRestoresIt() {
        SpeedoMeterActivity activity = open();
        activity.binding.hudButton.performClick();
        // HUD mode mirrors the views horizontally with scaleX -1; the second tap sets 1 again.
        assertEquals(-1f, activity.binding.speedometerView.getScaleX(), 0f);
        assertEquals(-1f, activity.binding.distanceText.getScaleX(), 0f);
        activity.binding.hudButton.performClick();
        assertEquals(1f, activity.binding.speedometerView.getScaleX(), 0f);
        assertEquals(1f, activity.binding.distanceText.getScaleX(), 0f);
    }

    @Test
    public void stopOpensTheTripSummary() {
        SpeedoMeterActivity activity = open();
        fix(activity, 52.5000, 5f, 1_000_000);
        // The fixes are 0.0123 degrees apart over 100 s, with a top speed of 10 m/s = 36 km/h.
        fix(activity, 52.5123, 10f, 1_100_000);
        activity.binding.stopButton.performClick();

        Intent summary = shadowOf(activity).getNextStartedActivity();
        TripData trip = (TripData) summary.getSerializableExtra("trip_details");
        assertEquals(36.0, trip.maxSpeed, 1e-9);
        assertEquals(activity.tripAvgSpeed, trip.avgSpeed, 0);
        // The summary distance is km rounded to two places, e.g. 1.3678 gives round(136.78) = 137,
        // then 1.37.
        assertEquals(Math.round(activity.distanceKm * 100) / 100.0, trip.distance, 0);
        // Robolectric's Geocoder knows no address, so the coordinates stand in.
        assertEquals("52.5, 13.4", trip.startAddress);
        // The end address comes from the last fix.
        assertEquals("52.5123, 13.4", trip.endAddress);
        assertTrue(activity.isFinishing());
        // Stopping also removes the GPS listener.
        assertTrue(shadowOf(activity.locationManager).getLocationUpdateListeners().isEmpty());

        // The captured intent feeds the summary screen directly.
        TripViewActivity view = Robolectric.buildActivity(TripViewActivity.class, summary).setup().get();
        assertEquals("Max speed: 36.00 KM/h", ((TextView) view.findViewById(R.id.max_speed)).getText().toString());
        // Distance is printed unformatted, so the expected text is built from the same double.
        assertEquals("Distance: " + trip.distance + " km", ((TextView) view.findViewById(R.id.distance)).getText().toString());
        assertEquals("From: 52.5, 13.4", ((TextView) view.findViewById(R.id.start_address)).getText().toString());
    }

    @Test
    public void backOnAnEmptyTripJustGoesBack() {
        SpeedoMeterActivity activity = open();
        // With no fixes, the back button finishes the screen without a summary and still drops the
        // GPS listener.
        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(activity.locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsOffOnResumeShowsTheManualDialogAndChecksTheSettings() {
        // The provider is switched off on the application's location manager before opening, which
        // the screen sees on resume.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SpeedoMeterActivity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("to_continue_let_your_device_turn_on_location_using_Googles_location_service",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The settings check starts too.
        assertNotNull(activity.apiClient);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noToHighAccuracyGoesBackToTheMainScreen() {
        SpeedoMeterActivity activity = open();
        // With GPS on, the latest dialog after opening asks for high-accuracy location mode.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("please enable location mode with high accuracy to proceed",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Refusing sends the user to MainActivity and closes the dashboard.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
