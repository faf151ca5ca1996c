package com.ralralia.privacy.proxy.client;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralralia.privacy.proxy.reflection.RefListenerTransport;
import com.ralralia.privacy.proxy.support.LocationSpoofer;

import java.util.Random;

/**
 * Callback wrapped around a listener transport's handler. It rewrites location and provider
 * messages, then passes every message on to the target.
 */
public class LocationHandler implements Handler.Callback {
    private Handler target;
    private final int locationChangedType;
    private final int providerDisabledType;
    private final int providerEnabledType;
    private final int statusChangedType; 
    private String longitude;
    private String latitude;
    private Random random;    
    /**
     * Message codes come from the platform listener transport through reflection, so they match
     * the running system. One spoofed location is sent to the target right away.
     */
    public LocationHandler(Handler handler){
        longitude = "116.4038";
        latitude = "39.9148";
        this.target = handler;
        locationChangedType = RefListenerTransport.TYPE_LOCATION_CHANGED.get();
        providerDisabledType = RefListenerTransport.TYPE_PROVIDER_DISABLED.get();
        providerEnabledType = RefListenerTransport.TYPE_PROVIDER_ENABLED.get();
        statusChangedType = RefListenerTransport.TYPE_STATUS_CHANGED.get();
        sendLocation();    
    }

    private void sendLocation(){
        Message msgLocationChanged = new Message();
        msgLocationChanged.what = locationChangedType;
        msgLocationChanged.obj = LocationSpoofer.getInstance().buildLocation();
        target.sendMessage(msgLocationChanged);
    }
    
  
    
    public boolean handleMessage(Message msg)
    {
        Log.e("tooken-location-handler", "code:"+msg.what + "----"+locationChangedType);

            // Only latitude and longitude are replaced: the fixed coordinates plus jitter of up to
            // ±accuracy × 9e-6 degrees. For example, accuracy 20 gives at most ±0.00018. Other
            // fields of the incoming fix are kept.
            if (msg.what == locationChangedType) { 
                Log.e("tooken-location-handler", "locationchanged");
                

                Location location = (Location)msg.obj;
                
                location.setLatitude(Double.parseDouble(latitude)
                        + (Math.random() * 2.0D - 1.0D) * location.getAccuracy() * 9.0E-6D);
                
                location.setLongitude(Double.parseDouble(longitude)
                        + (Math.random() * 2.0D - 1.0D)  * location.getAccuracy() * 9.0E-6D);
                            
            }
            else if (msg.what == providerEnabledType) {

            } else if (msg.what == providerDisabledType ) {
                // Provider-disabled is forwarded as provider-enabled, so the listener never sees
                // the provider switched off.
                msg.what = providerEnabledType;
            } else if (msg.what == statusChangedType) {
                Bundle bundle = (Bundle)msg.obj;
                Log.e("tooken-location-handler", "statuschanged:"+bundle.toString());
                // On status 4, a location from the spoofer is handed straight to the target before
                // the original status message.
                if (bundle.getInt("status") == 4) {
                    Location location = new Location("gps");

                    location.setLatitude(Double.parseDouble(latitude)
                            + (Math.random() * 2.0D - 1.0D) * location.getAccuracy() * 9.0E-6D);
                    
                    location.setLongitude(Double.parseDouble(longitude)
                            + (Math.random() * 2.0D - 1.0D)  * location.getAccuracy() * 9.0E-6D);
                    
                    location.setAltitude(6 
                            + (Math.random() * 2.0D - 1.0D) * location.getAccuracy() );
                    Message message = new Message();
                    
                    message.what = locationChangedType;
                    message.obj = LocationSpoofer.getInstance().buildLocation();
                    target.handleMessage(message);
                }
            }
        
        
        // Every message reaches the target here. Returning true stops the wrapped handler from
        // processing it again.
        target.handleMessage(msg);
        return true;
    }

}
