package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (the SDK is not served; see README "Stand-ins").
 * {@link #start()} hands on to the platform LocationManager: the last known fix of an enabled
 * provider, else one update from it; the listeners get it on the main thread, or null when no
 * provider is enabled or the permission is missing.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;
    private LocationListener pending;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Answers once, from the first enabled provider, ignoring the option; the SDK repeats at a set
     * scan span of 1000 ms or more until stop.
     */
    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager != null && manager.isProviderEnabled(provider)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        deliver(last);
                    } else {
                        pending = new SingleUpdate();
                        manager.requestSingleUpdate(provider, pending, Looper.getMainLooper());
                    }
                    return;
                }
            }
        } catch (SecurityException e) {
            // no location permission: answered like no provider
        }
        // Null marks failure here; the SDK delivers a BDLocation carrying an error type code.
        deliver(null);
    }

    public void stop() {
        started = false;
        if (pending != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(pending);
            }
            pending = null;
        }
    }

    private void deliver(Location location) {
        // Geocodes every fix on the calling thread, while the SDK fills address parts only after
        // setIsNeedAddress(true).
        final BDLocation result = location == null ? null
                : new BDLocation(location.getLatitude(), location.getLongitude(), addressOf(location));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    private Address addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private final class SingleUpdate implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            pending = null;
            deliver(location);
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
    }
}
