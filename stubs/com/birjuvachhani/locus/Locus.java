// Stand-in for Locus (com.birjuvachhani.locus, not served by the registry here): the device's
// current location from Android's LocationManager: the newest last known fix of the enabled
// providers, or else one fresh update delivered on the main thread.
package com.birjuvachhani.locus;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Locus {
    public static final Locus INSTANCE = new Locus();

    private Locus() {
    }

    // Without the location permission or an enabled provider the block gets a result with no
    // location.
    public void getCurrentLocation(Context context, Function1<? super LocusResult, Unit> block) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                block.invoke(new LocusResult(best));
                return;
            }
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            if (!locationManager.isProviderEnabled(provider)) {
                block.invoke(new LocusResult(null));
                return;
            }
            // All four methods are implemented: before API 30 they are abstract.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    block.invoke(new LocusResult(location));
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
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            block.invoke(new LocusResult(null));
        }
    }
}
