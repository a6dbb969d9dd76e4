/*
 * Wraps MyLocation: its first Location becomes a GPSCoordinates handed to the callback, so
 * delivery is on the main thread, and the callback never fires when no provider is enabled.
 */
package fenmebex.com.lad.helper;

import android.content.Context;
import android.location.Location;

/**
 * Reports the first fix of any enabled provider as float coordinates. The caller must hold the
 * location permission.
 */
public class SingleShotLocationProvider {

    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates location);
    }

    public static class GPSCoordinates {
        public float latitude;
        public float longitude;

        public GPSCoordinates(double latitude, double longitude) {
            // Narrowing to float keeps about 7 significant digits; for a longitude between 64 and
            // 128 the step is 2^-17, about 0.0000076 degrees, which is under a metre.
            this.latitude = (float) latitude;
            this.longitude = (float) longitude;
        }
    }

    public static void requestSingleUpdate(Context context, final LocationCallback callback) {
        new MyLocation().getLocation(context, new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                callback.onNewLocationAvailable(new GPSCoordinates(location.getLatitude(), location.getLongitude()));
            }
        });
    }
}
