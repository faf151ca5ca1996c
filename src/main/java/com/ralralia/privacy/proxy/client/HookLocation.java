/*
 * Handles location-manager calls. Provider-list, best-provider and isProviderEnabled calls are
 * answered directly, naming only "gps". Listener add and remove calls are parsed, and the app's
 * listener and Handler are pulled from the transport object by reflection and registered with
 * LocationSpoofer. The parcel is then rewound so the real call still runs. For getLastLocation,
 * onAfterTransact moves the returned Location near the configured coordinates when location is
 * restricted.
 */
package com.ralralia.privacy.proxy.client;

import android.app.PendingIntent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationRequest;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralralia.privacy.proxy.ClientManager;
import com.ralralia.privacy.proxy.support.LocationSpoofer;
import com.ralralia.privacy.proxy.reflection.RefGpsStatusListenerTransport;
import com.ralralia.privacy.proxy.reflection.RefHandler;
import com.ralralia.privacy.proxy.reflection.RefListenerTransport;
import com.ralralia.privacy.proxy.reflection.RefLocationRequest;

import java.util.ArrayList;
import java.util.List;

public class HookLocation extends TransactionHook {
	private static final String stubDescriptor = "android.location.ILocationManager$Stub";
	private static final String interfaceDescriptor = "android.location.ILocationManager";
	private static final String hookName = "hookLocation";

	enum Methods {
		TRANSACTION_requestLocationUpdates,
		TRANSACTION_addGpsStatusListener,
		TRANSACTION_removeUpdates,
		TRANSACTION_removeGpsStatusListener,
		TRANSACTION_isProviderEnabled,
		TRANSACTION_getBestProvider,
		TRANSACTION_getAllProviders,
		TRANSACTION_getProviders,
		TRANSACTION_getLastLocation;
	}

	/**
	 * Fallbacks used when LocationSpoofer has no configured value. They are kept as strings
	 * because they are parsed with Double.parseDouble.
	 */
	private String latitude = "39.9148";
	private String longitude = "116.4038";
	private String stubName;
	private Methods methods;

	public HookLocation(Methods methods) {
		super(stubDescriptor, methods.name());
		this.methods = methods;
		stubName = stubDescriptor;
	}

	public static List getInstance() {
		List hook = new ArrayList();
		for (Methods m : Methods.values()) {
			hook.add(new HookLocation(m));
		}
		return hook;
	}

	@Override
	public boolean onBeforeTransact(Parcel in, Parcel out, int flags) {
		// ret is returned only by the cases that write their own reply; every other path reaches
		// the final return false.
		boolean ret = true;
		List<String> listString = new ArrayList<String>();
		switch (methods) {
		case TRANSACTION_getLastLocation:
			break;
		case TRANSACTION_getAllProviders:
		case TRANSACTION_getProviders:
			out.writeNoException();
			// Both list transactions get this one-element list whatever their arguments.
			listString.add("gps");
			out.writeStringList(listString);
			return ret;
		case TRANSACTION_getBestProvider:
			out.writeNoException();
			out.writeString("gps");
			return ret;
		case TRANSACTION_isProviderEnabled:

			in.enforceInterface(interfaceDescriptor);
			String provider = in.readString();
			boolean enabled = false;
			// Only exactly "gps" counts as enabled; "network" or null gives 0.
			if (provider != null && provider.equals("gps")) {
				enabled = true;
			}
			out.writeNoException();
			out.writeInt(enabled ? 1 : 0);
			return ret;
		case TRANSACTION_removeUpdates:
			in.enforceInterface(interfaceDescriptor);
			IBinder ibinder = in.readStrongBinder();
			if (ibinder != null) {
				// The listener is read by reflection from the transport object's mListener field.
				LocationListener listener = (LocationListener) RefListenerTransport.mListener.get(ibinder);
				LocationSpoofer.getInstance().removeLocationListener(listener);
			}
			break;
		case TRANSACTION_addGpsStatusListener:
			in.enforceInterface(interfaceDescriptor);
			ibinder = in.readStrongBinder();
			android.util.Log.i("hooklog-locationgps-binder", ibinder.getClass().getName());
			android.location.GpsStatus.Listener gpsStatusListener = (android.location.GpsStatus.Listener) RefGpsStatusListenerTransport.mListener
					.get(ibinder);
			Object o = RefGpsStatusListenerTransport.mGpsHandler.get(ibinder);
			Handler handler = (Handler)o;
			GpsHandlerCallback callback = new GpsHandlerCallback(handler);
			// Handler.dispatchMessage offers each message to mCallback first, so
			// GpsHandlerCallback sees messages bound for the GPS listener before the Handler's own
			// handleMessage does.
			RefHandler.mCallback.set(o, callback);
			LocationSpoofer.getInstance().addGpsListener(gpsStatusListener, handler);
			break;
		case TRANSACTION_removeGpsStatusListener:
			in.enforceInterface(interfaceDescriptor);
			ibinder = in.readStrongBinder();
			gpsStatusListener = (android.location.GpsStatus.Listener) RefGpsStatusListenerTransport.mListener
					.get(ibinder);
			LocationSpoofer.getInstance().removeGpsListener(gpsStatusListener);
			break;
		case TRANSACTION_requestLocationUpdates:
			// Restriction status is broadcast before the request is parsed.
			boolean restricted = LocationSpoofer.getInstance().isLocationRestricted();
			ClientManager.getInstance().broadcastAppConfig("Longitude", restricted,"");
			android.util.Log.i("hooklog-location", "requestupdates");
			in.enforceInterface(interfaceDescriptor);
			// A nonzero int marks an inline LocationRequest. It has to be consumed through the
			// CREATOR so the next read lands on the listener binder.
			if (0 != in.readInt()) {
				Parcelable.Creator<?> creator = (Parcelable.Creator<?>) RefLocationRequest.CREATOR.get();
				LocationRequest request = (LocationRequest) creator.createFromParcel(in);
				android.util.Log.i("hooklog-location-provider", request.getProvider());
			}
			ibinder = in.readStrongBinder();
			if (ibinder != null) {
				android.util.Log.i("hooklog-location-binder", ibinder.getClass().getName());
				LocationListener listener = (LocationListener) RefListenerTransport.mListener.get(ibinder);
				o = RefListenerTransport.mListenerHandler.get(ibinder);
				LocationHandler locationHandler = new LocationHandler((Handler)o);
				RefHandler.mCallback.set(o, locationHandler);
				LocationSpoofer.getInstance().addLocationListener(listener, (Handler)o);
				// The optional PendingIntent and the trailing string are read only to advance
				// through the parcel.
				if (0 != in.readInt()) {
					PendingIntent.CREATOR.createFromParcel(in);
				}
				in.readString();
		 	
			}
			// Rewinding lets the real service read the request from the start.
			in.setDataPosition(0);
			break;
		default:
			break;
		}
		in.setDataPosition(0);
		// Returning false lets the real transaction run after the listeners are registered.
		return false;
	}

	@Override
	public boolean onAfterTransact(Parcel in, Parcel out, int flags, Object result) {
		switch (methods) {
		case TRANSACTION_getLastLocation:
			boolean restricted = LocationSpoofer.getInstance().isLocationRestricted();
			ClientManager.getInstance().broadcastAppConfig("Longitude", restricted,"");
			if (restricted) {
				out.setDataPosition(0);
				// If the service replied with an exception, readException throws it here.
				out.readException();
				Location location = null;
				if (out.readInt() != 0) {
					location = Location.CREATOR.createFromParcel(out);
					latitude = LocationSpoofer.getInstance().getConfigValue(0, "Latitude",
							latitude);
					longitude = LocationSpoofer.getInstance().getConfigValue(0, "Longitude",
							longitude);
					// A configured value that is not numeric makes parseDouble throw
					// NumberFormatException.
					double x = Double.parseDouble(latitude);
					double y = Double.parseDouble(longitude);
					float z = 6;
					// scatter the configured position within the reported accuracy
					location.setLatitude(x + (Math.random() * 2 - 1) * location.getAccuracy() * 0.000009);
					// 0.000009 degrees is roughly one metre, so the offset stays within the
					// reported accuracy; with an accuracy of 20 m, each coordinate shifts by up to
					// ±0.00018 degrees. Altitude becomes 6 plus up to ±accuracy metres.
					location.setLongitude(y + (Math.random() * 2 - 1) * location.getAccuracy() * 0.000009);
					location.setAltitude(z + (Math.random() * 2 - 1) * location.getAccuracy());
				}
				// The original reply is discarded and rewritten in the same layout: header,
				// presence int, then the Location.
				out.setDataSize(0);
				out.writeNoException();
				if (location != null) {
					out.writeInt(1);
					location.writeToParcel(out, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					out.writeInt(0);
				}
				// Rewinding lets the caller read the rewritten reply from its head.
				out.setDataPosition(0);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
