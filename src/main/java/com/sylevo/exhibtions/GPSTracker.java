/*
 * Takes one reading, in the constructor, and keeps it in fields that the getters return; nothing
 * here updates it later, so a fresh position needs a new GPSTracker. canGetLocation records
 * whether any provider was enabled, and showSettingsAlert lets the caller send the user to the
 * settings when none is.
 */
package com.sylevo.exhibtions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The device's last known position from its LocationManager, by GPS when that provider is on,
 * else by the network. The caller checks the location permission first.
 */
public class GPSTracker {
    Context mContext;
    Activity activity;
    boolean canGetLocation;
    double latitude;
    double longitude;

    public GPSTracker(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.activity = activity;
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // GPS is tried first. canGetLocation turns true as soon as a provider is enabled, even
            // if that provider then has no stored fix.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                canGetLocation = true;
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network provider is asked only when GPS gave nothing, whether because it is off
            // or because it has no last fix.
            if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                canGetLocation = true;
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // If neither provider has a fix, latitude and longitude keep their default 0.0, so a
            // caller can see canGetLocation true together with 0.0, 0.0.
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // This is where a missing location permission ends up; the fields keep whatever was
            // set before the throw.
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on; "Settings" opens the location settings.
     */
    public void showSettingsAlert() {
        // The builder uses the Activity rather than mContext, because a dialog needs an activity
        // window to show in.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Location is off. Turn it on in the settings?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
