package com.vellaria.transflonowplus.ui.activities.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;
import com.vellaria.transflonowplus.ui.activities.base.location.permission.DataStrategy;
import com.vellaria.transflonowplus.v3.framework.ui.service.viewmodel.RefreshGeofenceViewModel;

/**
 * The base of the app's screens: progress, error and toast messages.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showProgressDialog(int messageRes) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(this, null, getString(messageRes), true, false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showError(Throwable throwable) {
        new AlertDialog.Builder(this)
                .setMessage(throwable.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps Chest's last known location; one listener for the whole app.
     */
    private static final LocationListener TRACKER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = Chest.getLastKnowLocation() == null;
            Chest.setLastKnowLocation(location);
            // The refresh before the first fix could set up no event fence and no parent fence.
            if (first) {
                new RefreshGeofenceViewModel().refresh();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * The location manager TRACKER is registered with; null while not tracking.
     */
    private static LocationManager trackedBy;

    private LocationLockScreen locationLockScreen;

    /**
     * Starts tracking and the geofences once while a registered driver holds the background
     * location that a fleet needs (a check that finds location off stops it again), then checks
     * the location permission with its overlays over the content. On start, so that the resume
     * after a permission dialog does not ask again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        UserHelper user = Chest.getUserHelper(this);
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_FINE_LOCATION;
        if (trackedBy != locationManager() && user != null && !Chest.isAppLocked()
                && new DataStrategy(false, user.isThereAnyRecipientsWithBreadcrumbs(), user.isThereAnyRecipientsWithDriveWyze(), user.isThereAnyRecipientsWithALK()).background()
                && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            startTracking();
            new RefreshGeofenceViewModel().refresh();
        }
        locationLockScreen = new LocationLockScreen(this, user, findViewById(android.R.id.content));
        locationLockScreen.checkLocationServices();
    }

    /**
     * Hands the results of the lock's own requests (codes 9001 and 9002) to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9001 || requestCode == 9002) {
            locationLockScreen.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * Starts GPS updates into Chest's last known location; the location permission is granted.
     */
    @SuppressLint("MissingPermission")
    public void startTracking() {
        locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 10_000, 0, TRACKER);
        trackedBy = locationManager();
    }

    public void stopTracking() {
        locationManager().removeUpdates(TRACKER);
        trackedBy = null;
    }

    private LocationManager locationManager() {
        return (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
    }
}
