package com.ralralia.privacy.proxy.support;

import android.location.GpsStatus;
import android.location.LocationListener;

import java.util.Set;

/**
 * Runs on the spoofer's handler. It reposts itself every second in both branches, so once started
 * it keeps running.
 */
class LocationUpdater implements Runnable {
    final LocationSpoofer owner;

    LocationUpdater(LocationSpoofer owner) {
        this.owner = owner;
    }

    public void run() {
        boolean isRestricted = LocationSpoofer.getInstance().isLocationRestricted();
        if (!isRestricted) {
            owner.handler.postDelayed(owner.updateTask, 1000L);
        } else {
            // Only while restricted: each location listener gets its own freshly built location,
            // and each GPS listener gets a first-fix then a satellite-status event. Null keys are
            // skipped.
            for (LocationListener listener : (Set<LocationListener>)owner.locationListeners.keySet()) {
                if (listener == null) {
                    continue;
                }
                listener.onLocationChanged(owner.buildLocation());
            }
            for (GpsStatus.Listener listener : (Set<GpsStatus.Listener>)owner.gpsListeners.keySet()) {
                if (listener == null) {
                    continue;
                }
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            }
            // 更新时间是1s
            owner.handler.postDelayed(owner.updateTask, 1000L);
        }
    }
}
