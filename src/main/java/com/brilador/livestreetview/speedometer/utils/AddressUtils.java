/*
 * Turns a location into display text through Geocoder and falls back to its coordinates.
 */
package com.brilador.livestreetview.speedometer.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.gauge.main.core.storage.AddressInfo;

public class AddressUtils {

    /** The first address line that Geocoder gives for the location, else its coordinates. */
    public static AddressInfo getAddress(Context context, Location location) {
        AddressInfo info = new AddressInfo();
        // The coordinate text is set first so it survives an IOException or an empty result, e.g.
        // "52.5, 13.4".
        info.address = location.getLatitude() + ", " + location.getLongitude();
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only the first line of the first match is used; a null list, an empty list or a null
            // line keeps the fallback.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                info.address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // The error is only printed, not thrown.
            e.printStackTrace();
        }
        return info;
    }
}
