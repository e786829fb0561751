/*
 * Static helpers shared across the app. Two helpers reach this app's own context and its HomeApi
 * client. The other two handle location: askLocation prompts for the permission, and position
 * reads the last known fix. position returns empty strings until a location permission is granted,
 * so askLocation needs to run first.
 */
package com.tellerel.homewear.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dravilio.base.app.AppContext;

public class AppUtil {
    
    /**
     * Throws ClassCastException when given any AppContext that is not a BaseAppContext; null
     * passes through as null.
     */
    public static BaseAppContext getBaseAppContext(AppContext appContext) {
        return ((BaseAppContext)appContext);
    }
    
    public static HomeApi getApiClient(AppContext appContext) {
        return appContext.api.getApiClient(HomeApi.class);
    }

    /** Asks for the location permission at run time, as Android requires, unless it is granted. */
    public static void askLocation(Activity activity) {
        // Only coarse permission is checked, so with coarse granted and fine denied no prompt
        // appears, and position then skips the GPS row.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The result comes back to the activity's onRequestPermissionsResult with request code
            // 0.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    /** The device's last known position, network's else GPS's, as {lat, lng}; empty without the permission or a known position. */
    public static String[] position(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Row order sets the preference, network before GPS; each row pairs a provider with the
        // permission it needs.
        String[][] sources = {{LocationManager.NETWORK_PROVIDER, Manifest.permission.ACCESS_COARSE_LOCATION},
                {LocationManager.GPS_PROVIDER, Manifest.permission.ACCESS_FINE_LOCATION}};
        for (String[] source : sources) {
            if (ContextCompat.checkSelfPermission(context, source[1]) == PackageManager.PERMISSION_GRANTED) {
                // This is a cached fix that may be stale; no new fix is requested.
                Location location = manager.getLastKnownLocation(source[0]);
                if (location != null) {
                    return new String[]{String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())};
                }
            }
        }
        // Two empty strings instead of null, so callers can read [0] and [1] without a check.
        return new String[]{"", ""};
    }
}
