/*
 * The one listener shared by all providers is the only state: it unregisters itself on the first
 * fix, and a flag keeps a fix already queued from reaching the result a second time. If no
 * provider is enabled, the loop registers nothing and the result is never called.
 */
package fenmebex.com.lad.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Asks every enabled provider for one fix and hands the first that arrives to the result. The
 * caller must hold the location permission.
 */
@SuppressLint("MissingPermission")
public class MyLocation {

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    public void getLocation(Context context, final LocationResult result) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            // A new listener is made per getLocation call, so each request delivers at most once.
            boolean delivered;

            @Override
            public void onLocationChanged(Location location) {
                // removeUpdates drops the listener from every provider at once, so the remaining
                // providers stop reporting.
                locationManager.removeUpdates(this);
                if (!delivered) {
                    delivered = true;
                    result.gotLocation(location);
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
        for (String provider : locationManager.getProviders(true)) {
            // Callbacks run on the main thread, whatever thread called getLocation.
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        }
    }
}
