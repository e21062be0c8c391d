package com.vellaria.transflonowplus.ui.activities.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.vellaria.transflonowplus.data.Chest;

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
            Chest.setLastKnowLocation(location);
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

    private LocationLockScreen locationLockScreen;

    /**
     * Checks the location permission for the registered user on every resume, with its overlays
     * over the content.
     */
    @Override
    protected void onResume() {
        super.onResume();
        locationLockScreen = new LocationLockScreen(this, Chest.getUserHelper(this), findViewById(android.R.id.content));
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
    }

    public void stopTracking() {
        locationManager().removeUpdates(TRACKER);
    }

    private LocationManager locationManager() {
        return (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
    }
}
