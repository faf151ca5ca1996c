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

    LocationUpdater(LocationSpoofer paramLocationSpoofer) {
        this.owner = paramLocationSpoofer;
    }

    public void run() {
        boolean isRestricted = LocationSpoofer.getInstance().isLocationRestricted();
        if (!isRestricted) {
            owner.handler.postDelayed(owner.updateTask, 1000L);
        } else {
            // Only while restricted: each location listener gets its own freshly built location,
            // and each GPS listener gets a first-fix then a satellite-status event. Null keys are
            // skipped.
            for (LocationListener localLocationListener : (Set<LocationListener>)owner.locationListeners.keySet()) {
                if (localLocationListener == null) {
                    continue;
                }
                localLocationListener.onLocationChanged(owner.buildLocation());
            }
            for (GpsStatus.Listener localListener : (Set<GpsStatus.Listener>)owner.gpsListeners.keySet()) {
                if (localListener == null) {
                    continue;
                }
                localListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
                localListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            }
            // 更新时间是1s
            owner.handler.postDelayed(owner.updateTask, 1000L);
        }
    }
}
