/*
 * Tests LocationSpoofer and the location hooks. The spoofer builds a Location from the Latitude,
 * Longitude and Altitude settings and, while restricted, notifies registered listeners on the main
 * looper. The routed ILocationManager binder reports only gps as a provider and rewrites
 * getLastLocation once a position is configured. LocationHandler rewrites location messages before
 * they reach its target. Each test starts with a fresh spoofer because the singleton field is
 * cleared first.
 */
package com.ralralia.privacy.proxy.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import com.ralralia.privacy.PrivacyTestCase;
import com.ralralia.privacy.proxy.ReflectHelper;
import com.ralralia.privacy.proxy.support.LocationSpoofer;
import com.ralralia.privacy.stubs.ServiceBinder;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationSpoofingTest extends PrivacyTestCase {

    private static final String DESCRIPTOR = "android.location.ILocationManager";

    @Before
    public void newSpoofer() {
        // LocationSpoofer keeps its singleton in a static field named instance. Clearing that
        // field by reflection makes getInstance build a new spoofer, so listeners or settings from
        // an earlier test do not carry over.
        ReflectHelper.putStaticValue(LocationSpoofer.class.getName(), "instance", null);
    }

    /**
     * Setting these three values turns location restriction on, as the first test checks. Later
     * asserts compare against 31.23, 121.47 and 4.5.
     */
    private static void configurePosition() {
        restrict("Latitude", "31.23");
        restrict("Longitude", "121.47");
        restrict("Altitude", "4.5");
    }

    @Test
    public void builtLocationFollowsTheConfig() {
        LocationSpoofer spoofer = LocationSpoofer.getInstance();
        // With nothing configured, the spoofer still builds a location at its built-in default of
        // 39.9348, 116.4838, but reports no restriction.
        Location defaults = spoofer.buildLocation();
        assertEquals(39.9348, defaults.getLatitude(), 1e-9);
        assertEquals(116.4838, defaults.getLongitude(), 1e-9);
        assertFalse(spoofer.isLocationRestricted());

        configurePosition();
        Location configured = spoofer.buildLocation();
        assertEquals(31.23, configured.getLatitude(), 1e-9);
        assertEquals(121.47, configured.getLongitude(), 1e-9);
        assertEquals(4.5, configured.getAltitude(), 1e-9);
        assertTrue(spoofer.isLocationRestricted());
    }

    @Test
    public void listenersGetSpoofedUpdatesEverySecondWhileRestricted() {
        List<Location> locations = new ArrayList<Location>();
        List<Integer> gpsEvents = new ArrayList<Integer>();
        LocationListener listener = locations::add;
        GpsStatus.Listener gps = gpsEvents::add;
        LocationSpoofer spoofer = LocationSpoofer.getInstance();
        spoofer.addLocationListener(listener, new Handler());
        spoofer.addGpsListener(gps, new Handler());
        // Two seconds of idle time without a restriction must produce no location updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(locations.isEmpty());

        configurePosition();
        // After restricting, two seconds of idle time give exactly two updates, one a second. Each
        // update is paired with a first-fix event and then a satellite-status event, which makes
        // four GPS events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, locations.size());
        assertEquals(31.23, locations.get(1).getLatitude(), 1e-9);
        assertEquals(Arrays.asList(GpsStatus.GPS_EVENT_FIRST_FIX, GpsStatus.GPS_EVENT_SATELLITE_STATUS,
                GpsStatus.GPS_EVENT_FIRST_FIX, GpsStatus.GPS_EVENT_SATELLITE_STATUS), gpsEvents);
    }

    /**
     * Builds an ILocationManager request from the interface token and one string argument. It
     * sends the request through the routed binder with the transaction code read from the
     * generated Stub constant, or -1 if that constant is absent. It then rethrows any exception
     * written to the reply header.
     */
    private static Parcel call(IBinder routed, String method, String arg) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString(arg);
        Parcel reply = Parcel.obtain();
        routed.transact(ReflectHelper.getStaticIntValue(DESCRIPTOR + "$Stub", method, -1), data, reply, 0);
        reply.readException();
        return reply;
    }

    @Test
    public void locationManagerAnswersGpsAndTheConfiguredPosition() throws Exception {
        // The fake service answers every call with a present flag of 1 and a network location at
        // 1, 2 with accuracy 10, and it counts how often it is called.
        ServiceBinder service = new ServiceBinder(DESCRIPTOR, (code, data, reply) -> {
            Location real = new Location("network");
            real.setLatitude(1);
            real.setLongitude(2);
            real.setAccuracy(10);
            reply.writeInt(1);
            real.writeToParcel(reply, 0);
        });
        IBinder routed = HookedBinder.route(service);
        // The provider-listing calls are answered entirely by the hook, so the service's call
        // count stays 0.
        assertEquals(Arrays.asList("gps"), call(routed, "TRANSACTION_getAllProviders", null).createStringArrayList());
        assertEquals(Arrays.asList("gps"), call(routed, "TRANSACTION_getProviders", null).createStringArrayList());
        assertEquals("gps", call(routed, "TRANSACTION_getBestProvider", null).readString());
        assertEquals(0, service.calls);

        Parcel last = call(routed, "TRANSACTION_getLastLocation", "gps");
        assertEquals(1, last.readInt());
        // Without a configured position, getLastLocation passes through and the real latitude of 1
        // comes back.
        assertEquals(1, Location.CREATOR.createFromParcel(last).getLatitude(), 1e-9);

        configurePosition();
        last = call(routed, "TRANSACTION_getLastLocation", "gps");
        assertEquals(1, last.readInt());
        Location spoofed = Location.CREATOR.createFromParcel(last);
        // The spoofed position need not equal the configured one exactly. The assert allows a
        // deviation of 10 * 9e-6 + 1e-5, which is 1e-4 degrees.
        assertEquals(31.23, spoofed.getLatitude(), 10 * 9e-6 + 1e-5);
        assertEquals(121.47, spoofed.getLongitude(), 10 * 9e-6 + 1e-5);

        for (String provider : new String[] {"gps", "network"}) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(provider);
            // The data parcel is rewound so that the hook reads the token and the provider name
            // from the start; the reply is rewound the same way before it is read.
            data.setDataPosition(0);
            Parcel reply = Parcel.obtain();
            // A true result from onBeforeTransact means the hook wrote the reply itself.
            // isProviderEnabled answers 1 only for gps, so network appears disabled.
            assertTrue(new HookLocation(HookLocation.Methods.TRANSACTION_isProviderEnabled).onBeforeTransact(data, reply, 0));
            reply.setDataPosition(0);
            reply.readException();
            assertEquals(provider, provider.equals("gps") ? 1 : 0, reply.readInt());
        }
    }

    @Test
    public void locationHandlerSpoofsMessagesToItsTarget() {
        configurePosition();
        List<Message> received = new ArrayList<Message>();
        Handler target = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message because the looper recycles the original
                // after handleMessage returns.
                received.add(Message.obtain(msg));
            }
        };
        LocationHandler handler = new LocationHandler(target);
        // Creating the LocationHandler sends its target a message carrying the configured
        // position, which is delivered once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.23, ((Location) received.get(0).obj).getLatitude(), 1e-9);

        // SDK 35 has no LocationManager$ListenerTransport: every message code reads 0, the
        // location-changed code, so a location message is rewritten to the handler's own position.
        Location real = new Location("gps");
        real.setAccuracy(10);
        Message msg = Message.obtain(target, 0, real);
        assertTrue(handler.handleMessage(msg));
        Location passed = (Location) received.get(1).obj;
        // The handler's own position, 39.9148, 116.4038, differs both from the configured value
        // and from the spoofer default of 39.9348, 116.4838. The same 1e-4 tolerance applies.
        assertEquals(39.9148, passed.getLatitude(), 10 * 9e-6 + 1e-5);
        assertEquals(116.4038, passed.getLongitude(), 10 * 9e-6 + 1e-5);
        assertNull(com.ralralia.privacy.proxy.reflection.RefListenerTransport.aClass);
    }
}
