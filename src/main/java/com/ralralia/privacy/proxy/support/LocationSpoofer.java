package com.ralralia.privacy.proxy.support;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;

import com.ralralia.privacy.PVmConfig;
import com.ralralia.privacy.proxy.PrivacyConfigManager;
import com.ralralia.privacy.proxy.reflection.RefLocation;

import java.util.HashMap;

/**
 * Process-wide singleton. It builds the reported location from the privacy config and keeps
 * listener-to-handler maps for the one-second update loop.
 */
public class LocationSpoofer {
    final Runnable updateTask = new LocationUpdater(this);
    HashMap locationListeners;
    HashMap gpsListeners;
    Handler handler;
    private String latitude; // 纬度
    private String longitude; // 经度
    private String altitude; // 海拔
    private static LocationSpoofer instance = null;

    /**
     * These defaults apply until config entries for Latitude, Longitude or Altitude exist. The
     * first update tick is posted one second after construction.
     */
    private LocationSpoofer() {
        latitude = "39.9348";
        longitude = "116.4838";
        altitude = "19.9148";
        locationListeners = new HashMap();
        gpsListeners = new HashMap();
        handler = new Handler();
        handler.postDelayed(updateTask, 1000);
    }

    /**
     * The first caller creates the Handler, so that call must run on a thread with a Looper.
     */
    public static LocationSpoofer getInstance() {
        if (instance == null) {
            instance = new LocationSpoofer();
        }
        return instance;
    }

    /**
     * Config values overwrite the stored strings, so the last value read stays as the fallback if
     * an entry later disappears. A non-numeric value makes parseDouble throw
     * NumberFormatException.
     */
    public Location buildLocation() {
        this.latitude = getConfigValue(0, "Latitude", latitude);
        this.longitude = getConfigValue(0, "Longitude", longitude);
        this.altitude = getConfigValue(0, "Altitude", altitude);
        double latitude2 = Double.parseDouble(latitude);
        double longitude2 = Double.parseDouble(longitude);
        double altitude2 = Double.parseDouble(altitude);


        Location location =  new Location("gps");
        location.setLatitude(latitude2);
        location.setLongitude(longitude2);
        location.setAltitude(altitude2);	//海拔
        location.setTime(System.currentTimeMillis());
        location.setAccuracy(0f);
        RefLocation.makeComplete.invoke(location, new Object[0]);

        return location;
    }

    /**
     * uid is ignored; the lookup uses the key alone.
     */
    public String getConfigValue(int uid, String key, String defVal) {
        PVmConfig config = PrivacyConfigManager.getInstance().getConfig(key);
        return (config != null) ? config.value : defVal;
    }

    public void removeGpsListener(GpsStatus.Listener listener) {
        this.gpsListeners.remove(listener);
    }

    public void addGpsListener(GpsStatus.Listener listener, Handler handler) {
        this.gpsListeners.put(listener, handler);
    }

    public void removeLocationListener(LocationListener listener) {
        this.locationListeners.remove(listener);
    }

    public void addLocationListener(LocationListener listener, Handler handler) {
        this.locationListeners.put(listener, handler);
    }

    /**
     * Restriction is read from the Longitude entry only. With no such entry, location counts as
     * unrestricted.
     */
    public boolean isLocationRestricted() {

        PVmConfig config = PrivacyConfigManager.getInstance().getConfig("Longitude");
        if (config != null) {
            return config.restricted;
        }
        return false;
    }


}
