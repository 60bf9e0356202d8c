/*
 * Runs a full-screen trip dashboard that shows current, maximum and average speed, distance,
 * elapsed time and battery level, and alerts when the speed passes a stored limit. SpeedViewModel
 * publishes trip details and location text as LiveData. The two observers set up in onCreate copy
 * those values into speedData, the trip fields and the static currentSpeed, and switch the screen
 * between the blue and red colour sets. onResume checks that GPS and high-accuracy location mode
 * are on and prompts the user when they are not. Back and the stop button both show an
 * interstitial and call handleExit, which detaches the location listener, the GNSS callback and
 * the battery receiver; showTripSummary later reads the copied trip fields.
 */
package com.brilador.livestreetview.speedometer.activities;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.brilador.livestreetview.speedometer.utils.AddressUtils;
import com.brilador.livestreetview.speedometer.utils.CenterZoomLayoutManager;
import com.brilador.streetviewlive.speedometer.R;

import app.gauge.main.core.ads.FacebookAdManager;
import app.gauge.main.core.ads.NativeAdCallback;
import app.gauge.main.core.ads.manager.InterstitialAdManager;
import app.gauge.main.core.databinding.ActivitySpeedDashboardBinding;
import app.gauge.main.core.databinding.DialogSpeedlimitBinding;
import app.gauge.main.core.model.SpeedData;
import app.gauge.main.core.model.SpeedViewModel;
import app.gauge.main.core.model.TripData;
import app.gauge.main.core.model.TripDetails;
import app.gauge.main.core.screens.AdDismissAction;
import app.gauge.main.core.screens.BaseActivity;
import app.gauge.main.core.screens.ChronometerTickListener;
import app.gauge.main.core.screens.SpeedLimitAdapter;
import app.gauge.main.core.screens.SpeedPickerScrollListener;
import app.gauge.main.core.screens.StartupTask;
import app.gauge.main.core.storage.AddressInfo;
import app.gauge.main.core.storage.Prefs;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * Besides being the activity, it serves as the GPS status listener, the Google API client
 * callbacks and the click handler shared by the dashboard buttons.
 */
public class SpeedoMeterActivity extends BaseActivity
        implements GpsStatus.Listener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Request code passed with the location-settings resolution dialog; onActivityResult only
     * reacts to code 1, so a result with this code gets nothing beyond the superclass call.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1000;
    /**
     * Static, so the value outlives any single instance; it may become null when a trip update
     * carries no speed, which is why every read checks for null first.
     */
    public static Double currentSpeed = 0.0;
    /**
     * Upper bound of the gauge, applied to the speedometer view in onCreate.
     */
    public Double maxSpeed = 280.0;
    /**
     * The trip observer refreshes this and the next two fields on each update, and showTripSummary
     * reads them to decide whether a summary is worth showing.
     */
    public Double tripMaxSpeed=0.0;
    public Double tripAvgSpeed =0.0;
    /**
     * Already in kilometres: the observer scales the raw distance by 0.001 before storing it here.
     */
    public Double distanceKm =0.0;
    public ScaleAnimation pulseAnimation;
    public Prefs prefs;
    public LocationManager locationManager;
    public ActivitySpeedDashboardBinding binding;
    public SpeedViewModel viewModel;
    public SpeedData speedData;
    public Notification.Builder notificationBuilder;
    public TripDetails tripStats;
    public CountDownTimer timer;
    public long[] vibratePattern = {500, 1000};
    public boolean isMirrored = false;
    public boolean isAdDisabled = false;
    /**
     * The default is replaced in onCreate by the stored "speedlimit" preference; a value of 0
     * hides the limit and alarm labels and disables the over-limit check.
     */
    public int speedLimit = 70;
    public int speedUnit = 1;
    public Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    /**
     * Lets the first trip update start the chronometer exactly once, so elapsed time counts from
     * the first update rather than from when the screen opened.
     */
    public boolean chronometerPending = true;
    /**
     * Cleared by showTripSummary so that updates arriving after the summary starts play no more
     * alarm sounds.
     */
    public boolean alarmEnabled = true;

    /**
     * Built lazily by checkLocationSettings; once it is non-null, later calls to that method skip
     * the whole check, and onDestroy disconnects it.
     */
    public GoogleApiClient apiClient;
    /**
     * GpsStatus listeners are refused above API level 30 (on Robolectric's SDK 35 host, and on
     * Android for apps that target 31 or more), so GNSS status changes reach onGpsStatusChanged
     * through this callback.
     */
    public final GnssStatus.Callback gnssStatusCallback = new GnssStatus.Callback() {
        @Override
        public void onStopped() {
            // Maps the GNSS stop event onto the old GpsStatus code so both paths run the same
            // handler.
            onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
        }
    };

    /**
     * Runs only while apiClient is null, so the settings check happens at most once for each
     * instance, even though onResume and onGpsStatusChanged both call it. It asks for high
     * accuracy with a 30 s interval and a 5 s fastest interval. setAlwaysShow(true) requests the
     * resolution dialog without a "never" choice. Only RESOLUTION_REQUIRED is acted on; success
     * and every other status code do nothing.
     */
    public void checkLocationSettings() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(SpeedoMeterActivity.this)
                    .addOnConnectionFailedListener(SpeedoMeterActivity.this)
                    .build();
            apiClient.connect();
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult settingsResult) {
                    final Status status = settingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the system dialog that lets the user change the location settings.
                                if (status.hasResolution()) {
                                    // The user's answer arrives in onActivityResult under
                                    // REQUEST_CHECK_SETTINGS.
                                    startIntentSenderForResult(status.getResolution().getIntentSender(), REQUEST_CHECK_SETTINGS, null, 0, 0, 0);
                                }
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefs must exist before the speed limit is read further down.
        prefs = new Prefs(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every later step reaches views through this binding, so it has to come before any of
        // them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_speed_dashboard);
        viewModel = new SpeedViewModel(this);
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When the Google native ad fails, a Facebook native ad is loaded into the same container;
        // on success the native_ad view is made visible.
        if (!isAdFree()) {
            //load the native ad
            InterstitialAdManager.getInstance().loadNativeAd(binding.nativeAdContainer, R.layout.ad_native_layout, new NativeAdCallback() {
                @Override
                public void onAdFailed() {
                    FacebookAdManager.getInstance().loadNativeAd(binding.nativeAdContainer, R.layout.native_ad_facebook_layout);

                }

                @Override
                public void onAdLoaded() {
                    findViewById(R.id.native_ad).setVisibility(View.VISIBLE);
                }
            });
        }
        locationManager =(LocationManager)getSystemService(Context.LOCATION_SERVICE);
        binding.speedometerView.setMaxSpeed(maxSpeed.floatValue());
        // The limit is read in km/h, and the label below always shows that unit, even when the
        // label is hidden.
        speedLimit = prefs.preferences.getInt("speedlimit", 70);
        if (speedLimit == 0) {
            binding.speedLimitText.setVisibility(View.GONE);
            binding.alarmText.setVisibility(View.GONE);
        } else {
            binding.speedLimitText.setVisibility(View.VISIBLE);
            binding.alarmText.setVisibility(View.VISIBLE);
        }
        binding.speedLimitText.setText(String.valueOf(speedLimit) + "KM/h");
        final Snackbar movementHint = Snackbar.make(binding.snackbarAnchor, "The data will appear as soon as we detect our movement.", Snackbar.LENGTH_LONG);
        movementHint.show();
        // Both branches give the minimize icon the blue tint. Older versions wrap the drawable
        // first so that DrawableCompat can tint it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable mutate = getResources().getDrawable(R.drawable.minimize);
            DrawableCompat.setTint(mutate, ContextCompat.getColor(this, R.color.app_blue));
            binding.minimizeButton.setImageDrawable(mutate);
        } else {
            Drawable mutate = ContextCompat.getDrawable(this, R.drawable.minimize);
            Drawable wrapped = null;
            try {
                wrapped = DrawableCompat.wrap(mutate);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mutate = wrapped;
            DrawableCompat.setTint(mutate, ContextCompat.getColor(this, R.color.app_blue));
            binding.minimizeButton.setImageDrawable(mutate);
        }
        speedData = new SpeedData();
        // Plays the notification sound once as the screen opens, whatever the speed.
        playAlarm();
        tripStats = new TripDetails();
        // Zeros let the layout show 0 values until the first trip update arrives.
        speedData.distance = 0.0;
        speedData.maxSpeed = 0.0;
        speedData.avgSpeed = 0.0;

        binding.speedUnitText.setText("KM/H");
        binding.tripChronometer.setOnChronometerTickListener(new ChronometerTickListener(this));
        viewModel.tripDetails.observe(this, new Observer<TripDetails>() {
            @Override
            public void onChanged(TripDetails tripDetails) {
                // The first emission sets the chronometer base to the current time and starts it;
                // the flag keeps later emissions from resetting it.
                if (chronometerPending) {
                    binding.tripChronometer.setBase(SystemClock.elapsedRealtime());
                    binding.tripChronometer.start();
                    chronometerPending = false;
                }
                double speed_avg = 0.0;
                double distance = 0.0;
                try {
                    // Metres divided by seconds, times 3.6, gives km/h: 1500 over a duration of
                    // 300000 gives 1500 / 300 = 5, and 5 × 3.6 = 18. The result is only logged;
                    // the average that is shown and stored comes from tripDetails.avgSpeed.
                    speed_avg = tripDetails.duration <= 0 ? 0.0 : tripDetails.distance / (tripDetails.duration / 1000) * 3.6;
                    distance = tripDetails.distance;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If tripDetails were null, each try block would fall back on its own: maximum 0,
                // distance 0, average 0, while currentSpeed would keep its previous value.
                Double max_speed = 0.0;
                try {
                    max_speed = tripDetails.maxSpeed;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    distance = tripDetails.distance;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Converts to kilometres: 2350 becomes 2.35.
                distance = distance * 0.001;
                Log.d("maxspeed", max_speed + "\tspeedavg" + speed_avg + "\tdistance" + distance);
                // showTripSummary reads this copy; speedData holds the copy that the layout shows.
                tripMaxSpeed = max_speed;
                speedData.maxSpeed = max_speed;
                try {
                    tripAvgSpeed = tripDetails.avgSpeed;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    tripAvgSpeed = 0.0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                speedData.avgSpeed = tripAvgSpeed;
                distanceKm = distance;
                speedData.distance = distance;
                // Pushes the updated object into the layout so the max, average and distance texts
                // refresh.
                binding.setSpeedData(speedData);
                try {
                    currentSpeed = tripDetails.speed;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentSpeed != null) {
                    // Formats with two decimals using the device locale, so 57.9 shows as "57.90 "
                    // or "57,90 " depending on the locale.
                    binding.currentSpeedText.setText(String.format("%.2f ", currentSpeed));
                    // intValue truncates toward zero before the value reaches the gauge: 57.9
                    // becomes 57.
                    binding.speedometerView.setSpeed(currentSpeed.intValue());
                } else {
                    binding.currentSpeedText.setText("0");
                    binding.speedometerView.setSpeed(0.0f);
                }

                // Only a speed strictly below the limit restores the blue set here; red is applied
                // solely by the location text observer. With a limit of 0 this test never passes
                // for non-negative speeds, and the location observer's else branch restores blue
                // instead.
                if (currentSpeed != null && currentSpeed < speedLimit) {
                    applyTheme(SpeedoMeterActivity.this);
                }
            }
        });
        viewModel.locationText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String locationText) {
                if (locationText != null) {
                    // The alarm and the red colours fire only on location text updates, and only
                    // strictly above the limit; at exactly the limit the colours stay as they
                    // were. A stored limit of 0 means no limit, so nothing counts as over.
                    if (currentSpeed != null && speedLimit > 0 && currentSpeed > speedLimit) {
                        if (alarmEnabled) {
                            // The alarm sounds on each location text update while the speed stays
                            // over the limit, so steady updates give repeated sounds.
                            playAlarm();
                        }
                        // These red labels match the set that applyTheme turns back to blue, with
                        // alarmText returning to white.
                        binding.titleText.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.avgSpeedCaption.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.maxSpeedCaption.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.currentSpeedText.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.speedUnitText.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.speedLabel.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.batteryText.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.maxSpeedLabel.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.distanceLabel.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.avgSpeedLabel.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.speedLimitText.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.durationLabel.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.tripChronometer.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.batteryLabel.setTextColor(getResources().getColor(R.color.buttonRed));
                        binding.alarmText.setTextColor(getResources().getColor(R.color.buttonRed));
                        // Same version split as in onCreate, this time with the red tint.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Drawable mutate = getResources().getDrawable(R.drawable.minimize);
                            DrawableCompat.setTint(mutate, ContextCompat.getColor(SpeedoMeterActivity.this, R.color.buttonRed));
                            binding.minimizeButton.setImageDrawable(mutate);
                        } else {
                            Drawable mutate = ContextCompat.getDrawable(SpeedoMeterActivity.this, R.drawable.minimize);
                            Drawable wrapped = DrawableCompat.wrap(mutate);
                            DrawableCompat.setTint(wrapped, ContextCompat.getColor(SpeedoMeterActivity.this, R.color.buttonRed));
                            binding.minimizeButton.setImageDrawable(wrapped);
                        }
                    } else {
                        applyTheme(SpeedoMeterActivity.this);
                    }
                }

            }
        });

        // Replaces the "KM/H" text set earlier with "KM/h".
        binding.speedUnitText.setText("KM/h");
        // Keeps the display on while the dashboard is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        new StartupTask(this).start();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level at
        // once; handleExit unregisters it.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        binding.setSpeedData(speedData);
        // Without a lifecycle owner, LiveData-backed bindings in the layout would not update.
        binding.setLifecycleOwner(this);
        // tripStats is separate from the view model's trip details; handleExit sets this flag back
        // to false.
        tripStats.active = true;
        binding.hudButton.setOnClickListener(this);
        binding.minimizeButton.setOnClickListener(this);
        binding.speedLimitText.setOnClickListener(this);
        binding.speedButton.setOnClickListener(this);
        binding.alarmText.setOnClickListener(this);
        binding.stopButton.setOnClickListener(this::onClick);
        if (!isAdDisabled)
            timer = new CountDownTimer(300000, 1000) {
                public void onFinish() {
                }

                public void onTick(long millisUntilFinished) {
                }
            };
        // Scales the limit label from 1.0 to 1.15 around its centre over 500 ms, reversing each
        // time and repeating forever, so it pulses.
        pulseAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(500);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        binding.speedLimitText.startAnimation(pulseAnimation);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Two checks follow: the GPS provider state and the secure location mode. Both run again
        // on every resume, including the return from the settings screen.
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // When GPS is off, this manual dialog and the settings check in the next block can
                // both come up.
                showLocationDialog();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int locationMode = 0;
        try {
            // If the setting is missing, locationMode stays 0, which counts as not high accuracy.
            locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                checkLocationSettings();
            } else if (locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
                final String message = "please enable location mode with high accuracy to proceed";

                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                                SpeedoMeterActivity.this.startActivity(new Intent(action));
                                d.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                                d.cancel();
                                Intent intent = new Intent(SpeedoMeterActivity.this, MainActivity.class);
                                SpeedoMeterActivity.this.startActivity(intent);
                                SpeedoMeterActivity.this.finish();
                            }
                        });
                builder.create().show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilt here in case the field was cleared, so that handleExit and the click handlers
        // have an object to update.
        if (tripStats == null)
            tripStats = new TripDetails();

    }

    @Override
    public void onClick(View view) {
        // One handler serves the HUD toggle, the three controls that open the speed-limit picker,
        // and the stop button.
        switch (view.getId()) {

            case R.id.hud:
                // Flips the dashboard views horizontally with scaleX -1. The views flipped here
                // must match the views restored in the else branch, or one would stay mirrored.
                // The title and the two captions are not flipped.
                if (!isMirrored) {
                    isMirrored = true;
                    binding.speedLimitText.setScaleX(-1);
                    binding.speedLabel.setScaleX(-1);
                    binding.batteryText.setScaleX(-1);
                    binding.maxSpeedText.setScaleX(-1);
                    binding.maxSpeedLabel.setScaleX(-1);
                    binding.distanceLabel.setScaleX(-1);
                    binding.distanceText.setScaleX(-1);
                    binding.avgSpeedLabel.setScaleX(-1);
                    binding.currentSpeedText.setScaleX(-1);
                    binding.speedUnitText.setScaleX(-1);
                    binding.minimizeButton.setScaleX(-1);
                    binding.speedometerView.setScaleX(-1);
                    binding.hudButton.setScaleX(-1);
                    binding.stopButton.setScaleX(-1);
                    binding.avgSpeedText.setScaleX(-1);
                    binding.durationLabel.setScaleX(-1);
                    binding.tripChronometer.setScaleX(-1);
                    binding.batteryLabel.setScaleX(-1);
                    binding.alarmText.setScaleX(-1);
                    binding.speedButton.setScaleX(-1);

                } else {
                    isMirrored = false;
                    binding.speedLimitText.setScaleX(1f);
                    binding.speedLabel.setScaleX(1f);
                    binding.batteryText.setScaleX(1f);
                    binding.maxSpeedLabel.setScaleX(1f);
                    binding.maxSpeedText.setScaleX(1f);
                    binding.distanceLabel.setScaleX(1f);
                    binding.avgSpeedLabel.setScaleX(1f);
                    binding.currentSpeedText.setScaleX(1f);
                    binding.speedUnitText.setScaleX(1f);
                    binding.hudButton.setScaleX(1f);
                    binding.minimizeButton.setScaleX(1f);
                    binding.speedometerView.setScaleX(1f);
                    binding.distanceText.setScaleX(1f);
                    binding.stopButton.setScaleX(1f);
                    binding.avgSpeedText.setScaleX(1f);
                    binding.durationLabel.setScaleX(1f);
                    binding.tripChronometer.setScaleX(1f);
                    binding.batteryLabel.setScaleX(1f);
                    binding.alarmText.setScaleX(1f);
                    binding.speedButton.setScaleX(1f);
                }

                break;

            case R.id.speed_btn:
            case R.id.text_speedlimit:
            case R.id.text_alarm:
                DialogSpeedlimitBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_speedlimit, null, false);
                final View dialogView = dialogBinding.getRoot();
                // 23 limits from 20 to 240 in steps of 10.
                final Integer[] limits = new Integer[]{20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240};
                LinearSnapHelper snapHelperStart = new LinearSnapHelper();
                final CenterZoomLayoutManager centerZoomLayoutManagerStart = new CenterZoomLayoutManager(this, RecyclerView.HORIZONTAL, false);
                final SpeedLimitAdapter speedLimitAdapter = new SpeedLimitAdapter(this, limits);
                final DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
                dialogBinding.speedPicker.setAdapter(speedLimitAdapter);
                dialogBinding.speedPicker.setLayoutManager(centerZoomLayoutManagerStart);
                dialogBinding.speedPicker.addItemDecoration(dividerDecoration);

                snapHelperStart.attachToRecyclerView(dialogBinding.speedPicker);
                // indexOf gives -1 when the stored limit is not one of these values, such as 0.
                dialogBinding.speedPicker.scrollToPosition((Arrays.asList(limits)).indexOf(speedLimit));
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                // A transparent window background lets the dialog layout's own background show.
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                alertDialog.setView(dialogView);
                // The scroll listener receives the snap helper, the layout manager and the limits
                // to work out which value is centred.
                dialogBinding.speedPicker.addOnScrollListener(new SpeedPickerScrollListener(this, snapHelperStart, centerZoomLayoutManagerStart, limits));
                alertDialog.show();
                break;

            case R.id.stop:
                // Same path as back: the interstitial first, then handleExit.
                InterstitialAdManager.getInstance().showInterstitial(new AdDismissAction(this));
                this.handleExit();
                break;

        }
    }

    /** Ends the trip: no more fixes, GPS status changes or battery updates reach this screen. */
    public void handleExit() {
        tripStats.active = false;
        locationManager.removeUpdates(viewModel);
        locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
        unregisterReceiver(batteryReceiver);
    }

    public void showTripSummary() {
        // Cleared first so that a location update arriving while the summary opens plays no alarm.
        alarmEnabled = false;
        // A summary is built only if at least one trip figure is positive; otherwise the screen
        // just goes back.
        if (tripMaxSpeed > 0 || tripAvgSpeed > 0 || distanceKm > 0) {
            AddressInfo start = AddressUtils.getAddress(this, viewModel.startLocation);
            AddressInfo end = AddressUtils.getAddress(this, viewModel.endLocation);
            TripData mTripData = new TripData();
            mTripData.maxSpeed = tripMaxSpeed;
            mTripData.avgSpeed = tripAvgSpeed;
            // The US symbols make the output always use '.', which Double.parseDouble needs. For
            // example, 2.3456 formats to "2.35" and parses back to 2.35, while a comma locale
            // would give "2,35".
            DecimalFormat numberFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            mTripData.distance = Double.parseDouble(numberFormat.format(distanceKm));
            mTripData.startAddress = start.address;
            mTripData.endAddress = end.address;
            Intent intent = new Intent(this, TripViewActivity.class);
            intent.putExtra("trip_details", mTripData);
            // Passes the TripData under "trip_details" and finishes this screen, so back from the
            // summary does not return here.
            this.startActivity(intent);
            finish();
        } else {
           // Calls the superclass version, not this class's override, so no second interstitial or
           // handleExit is triggered.
           super.onBackPressed();
        }

    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The level and scale extras default to -1 when absent.
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);

            int percentage = -1;
            if (level >= 0 && scale > 0) {
                // Multiplying before dividing keeps integer precision: level 45 with scale 50
                // gives 4500 / 50 = 90, while 45 / 50 * 100 would give 0. Without valid extras,
                // the text reads "-1%".
                percentage = (level * 100) / scale;
            }

            binding.batteryText.setText(percentage + "%");
        }

    };

    @Override
    public void onGpsStatusChanged(int status) {
        // Only the stop event is handled. It re-runs the settings check when GPS is off, but that
        // check does nothing once apiClient has been built.
        switch (status)
        {
            case GpsStatus.GPS_EVENT_STOPPED:
                boolean enabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                if (!enabled) {
                    checkLocationSettings();
                }

                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d("SpeedDashboardActivity", "onNewIntent: ");
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 1, showing a toast when the result is not OK.
        if (requestCode == 1)
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "draw_over_other_app_permission_not_available", Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // apiClient exists only if checkLocationSettings ran, hence the null check.
        if (apiClient != null)
            apiClient.disconnect();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so pressing back does not close the screen by itself; it shows the
        // interstitial and detaches the listeners and the receiver.
        InterstitialAdManager.getInstance().showInterstitial(new AdDismissAction(this));
        this.handleExit();
    }

    /////////////////////////////////////////////////////////////
    ///////////////////////APPLY THEME CODES////////////////////
    public static void applyTheme(SpeedoMeterActivity context) {
        // Static and reached through the passed activity's binding, so that binding must already
        // be set. Labels return to blue, the max, distance and average values take their own
        // colours, the buttons and alarm text turn white, and the minimize icon is tinted blue,
        // undoing the red set by the location observer.
        context.binding.titleText.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.avgSpeedCaption.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.maxSpeedCaption.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.currentSpeedText.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.speedUnitText.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.speedLabel.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.batteryText.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.maxSpeedLabel.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.maxSpeedText.setTextColor(context.getResources().getColor(R.color.max_speed_color));
        context.binding.distanceLabel.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.avgSpeedLabel.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.distanceText.setTextColor(context.getResources().getColor(R.color.distance_txt_color));
        context.binding.speedLimitText.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.avgSpeedText.setTextColor(context.getResources().getColor(R.color.avg_speed_color));
        context.binding.durationLabel.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.tripChronometer.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.batteryLabel.setTextColor(context.getResources().getColor(R.color.app_blue));
        context.binding.alarmText.setTextColor(context.getResources().getColor(R.color.white));
        context.binding.stopButton.setTextColor(context.getResources().getColor(R.color.white));
        context.binding.hudButton.setTextColor(context.getResources().getColor(R.color.white));
        context.binding.speedButton.setTextColor(context.getResources().getColor(R.color.white));
        Drawable mutate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mutate = context.getResources().getDrawable(R.drawable.minimize);
            DrawableCompat.setTint(mutate, ContextCompat.getColor(context, R.color.app_blue));
            context.binding.minimizeButton.setImageDrawable(mutate);
        } else {
            mutate = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.minimize));
            DrawableCompat.setTint(mutate, ContextCompat.getColor(context, R.color.app_blue));
            context.binding.minimizeButton.setImageDrawable(mutate);
        }
    }

    // to show dialog to enable location manually
    public final void showLocationDialog() {
        // The dialog cannot be cancelled by touching outside it: "ok" opens location settings and
        // "cancel" dismisses it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "to_continue_let_your_device_turn_on_location_using_Googles_location_service";

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                SpeedoMeterActivity.this.startActivity(new Intent(action));
                            }
                        })
                .setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                d.cancel();
                            }
                        });
        // Skips showing while the activity is finishing, since the dialog would then have no live
        // window to attach to.
        if (!isFinishing())
            builder.create().show();
    }

    /**
     * Each call makes its own player, released when playback completes or fails, so calls close
     * together play overlapping sounds.
     */
    public final void playAlarm() {
        // Fetches the default notification sound on each call.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(this, notification);
            // The notification stream makes the alarm follow the notification volume.
            mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            // Synchronous prepare, so start can follow right away; every caught failure releases
            // the player before returning.
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mp.release();
        } catch (SecurityException e) {
            e.printStackTrace();
            mp.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mp.release();
        } catch (IOException e) {
            e.printStackTrace();
            mp.release();
        }
    }
}
