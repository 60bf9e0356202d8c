/*
 * One button gates the dashboard on ACCESS_FINE_LOCATION, because the dashboard requests GPS
 * updates when it starts.
 */
package com.brilador.livestreetview.speedometer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brilador.streetviewlive.speedometer.R;

import app.gauge.main.core.screens.BaseActivity;

/** The main screen: its button opens the speedometer once the location permission is granted. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the tap only asks for it, with request code 1; the
                // dashboard opens on a later tap once the permission is granted, as
                // MainActivityTest checks.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else {
                    // The intent carries no extras; the dashboard starts from its stored settings.
                    startActivity(new Intent(MainActivity.this, SpeedoMeterActivity.class));
                }
            }
        });
    }
}
