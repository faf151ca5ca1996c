/*
 * Tests the binder hooks by routing fake system services through HookedBinder.route and sending
 * them parcels laid out like generated-stub calls. For each service it checks whether the hook
 * answers by itself, which leaves the service's call count at 0, or lets the call through. It also
 * checks how the result depends on the restrict settings, the app's entry in PrivacyConfigManager
 * and ProcessFlags.isExit. Some hooks are called directly through onBeforeTransact, where true
 * means the reply is already written. Restricted calls can also send privacy_app_config
 * broadcasts, which broadcastConfigs collects.
 */
package com.ralralia.privacy.proxy.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ParceledListSlice;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;

import com.ralralia.privacy.PApp;
import com.ralralia.privacy.PrivacyTestCase;
import com.ralralia.privacy.proxy.PrivacyConfigManager;
import com.ralralia.privacy.proxy.ProcessFlags;
import com.ralralia.privacy.proxy.ReflectHelper;
import com.ralralia.privacy.stubs.LegacyProviderServer;
import com.ralralia.privacy.stubs.ServiceBinder;
import com.ralralia.privacy.stubs.TableProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransactionHooksTest extends PrivacyTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearExit() {
        // ProcessFlags.isExit is static, so it is cleared after each test; otherwise the exit
        // state set in the outgoing-call test would leak into other tests.
        ProcessFlags.isExit = false;
    }

    /**
     * Reads the transaction code from the named Stub class by reflection, using -1 if it is
     * absent. It returns the reply unread, so the caller decides whether to check for an
     * exception.
     */
    private static Parcel transact(IBinder routed, String stub, String method, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        routed.transact(ReflectHelper.getStaticIntValue(stub, method, -1), data, reply, 0);
        return reply;
    }

    private static Parcel token(String descriptor) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Collects every privacy_app_config broadcast sent so far as configname=restricted, using -1
     * when the restricted extra is missing. The list keeps broadcast order and keeps repeats.
     */
    private List<String> broadcastConfigs() {
        List<String> names = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("privacy_app_config".equals(intent.getAction())) {
                names.add(intent.getStringExtra("configname") + "=" + intent.getIntExtra("restricted", -1));
            }
        }
        return names;
    }

    @Test
    public void clipboardIsAnsweredByTheHookWhileRestricted() throws Exception {
        String stub = "android.content.IClipboard$Stub";
        ServiceBinder service = new ServiceBinder("android.content.IClipboard", (code, data, reply) -> reply.writeInt(0));
        IBinder routed = HookedBinder.route(service);
        // While Clipboard is restricted, getPrimaryClip is answered with a 0 and the listener
        // registration is dropped, so the service sees neither call.
        restrict("Clipboard", null);
        Parcel reply = transact(routed, stub, "TRANSACTION_getPrimaryClip", token("android.content.IClipboard"));
        reply.readException();
        assertEquals(0, reply.readInt());
        transact(routed, stub, "TRANSACTION_addPrimaryClipChangedListener", token("android.content.IClipboard"));
        assertEquals(0, service.calls);

        // After resetConfig, the same call reaches the service.
        resetConfig();
        transact(routed, stub, "TRANSACTION_getPrimaryClip", token("android.content.IClipboard"));
        assertEquals(1, service.calls);
    }

    @Test
    public void notificationsAndToastsAreSwallowedWhileNotifyIsRestricted() throws Exception {
        String descriptor = "android.app.INotificationManager";
        ServiceBinder service = new ServiceBinder(descriptor, (code, data, reply) -> { });
        IBinder routed = HookedBinder.route(service);
        restrict("Notify", null);
        // The arguments follow the enqueueNotificationWithTag layout: two package names, a tag, id
        // 5, a 1 flag before the notification, and then an int array. The hook answers with that
        // array, {7, 8}.
        Parcel data = token(descriptor);
        data.writeString("pkg");
        data.writeString("pkg");
        data.writeString("tag");
        data.writeInt(5);
        data.writeInt(1);
        new Notification().writeToParcel(data, 0);
        data.writeIntArray(new int[] {7, 8});
        Parcel reply = transact(routed, descriptor + "$Stub", "TRANSACTION_enqueueNotificationWithTag", data);
        reply.readException();
        assertArrayEquals(new int[] {7, 8}, reply.createIntArray());
        transact(routed, descriptor + "$Stub", "TRANSACTION_enqueueToast", token(descriptor)).readException();
        assertEquals(0, service.calls);
    }

    @Test
    public void phoneIdentityIsReplacedWhilePrivacyIsOn() throws Exception {
        String stub = "com.android.internal.telephony.IPhoneSubInfo$Stub";
        ServiceBinder service = new ServiceBinder("com.android.internal.telephony.IPhoneSubInfo",
                (code, data, reply) -> reply.writeString("real"));
        IBinder routed = HookedBinder.route(service);
        // Each configured value replaces the service's answer. getVoiceMailNumber has no setting,
        // so the real answer passes through.
        restrict("IMEI", "860001");
        restrict("IMSI", "46000");
        restrict("Phone", "13800138000");
        String[][] expected = {
                {"TRANSACTION_getDeviceId", "860001"}, {"TRANSACTION_getSubscriberId", "46000"},
                {"TRANSACTION_getLine1Number", "13800138000"}, {"TRANSACTION_getVoiceMailNumber", "real"}
        };
        for (String[] call : expected) {
            Parcel reply = transact(routed, stub, call[0], token("com.android.internal.telephony.IPhoneSubInfo"));
            reply.readException();
            assertEquals(call[0], call[1], reply.readString());
        }
        Parcel imei = Parcel.obtain();
        // getImei is answered directly with the IMEI value. The reply is rewound because writing
        // it leaves the position at the end.
        assertTrue(new HookIphonesubinfo(HookIphonesubinfo.Methods.TRANSACTION_getImei).onBeforeTransact(null, imei, 0));
        imei.setDataPosition(0);
        imei.readException();
        assertEquals("860001", imei.readString());
        // The five calls record two broadcasts, IMEI and Phone; the IMSI replacement sends none.
        assertEquals(Arrays.asList("IMEI=1", "Phone=1"), broadcastConfigs());

        // Setting this uid's app to 0 turns its privacy off, after which getDeviceId returns the
        // real value even though IMEI is still configured.
        PrivacyConfigManager.getInstance().updateApp(Process.myUid(), 0);
        Parcel reply = transact(routed, stub, "TRANSACTION_getDeviceId", token("com.android.internal.telephony.IPhoneSubInfo"));
        reply.readException();
        assertEquals("real", reply.readString());
    }

    @Test
    public void cellsNetworksAndAccountsGetEmptyAnswers() throws Exception {
        ServiceBinder telephony = new ServiceBinder("com.android.internal.telephony.ITelephony", (c, d, r) -> { });
        IBinder routed = HookedBinder.route(telephony);
        String stub = "com.android.internal.telephony.ITelephony$Stub";
        // The token x does not match the interface, yet the hook still answers and the service is
        // never called.
        Parcel reply = transact(routed, stub, "TRANSACTION_getCellLocation", token("x"));
        reply.readException();
        // getCellLocation is answered with an empty bundle, and getAllCellInfo with a single 0.
        assertTrue(reply.readBundle().isEmpty());
        reply = transact(routed, stub, "TRANSACTION_getAllCellInfo", token("x"));
        reply.readException();
        assertEquals(0, reply.readInt());
        assertEquals(0, telephony.calls);

        ServiceBinder connectivity = new ServiceBinder("android.net.IConnectivityManager", (c, d, r) -> { });
        routed = HookedBinder.route(connectivity);
        reply = transact(routed, "android.net.IConnectivityManager$Stub", "TRANSACTION_getActiveNetworkInfo", token("x"));
        reply.readException();
        assertEquals(0, reply.readInt());
        reply = transact(routed, "android.net.IConnectivityManager$Stub", "TRANSACTION_getAllNetworkInfo", token("x"));
        reply.readException();
        assertEquals(0, reply.readInt());
        // getAllNetworkInfo leaves only one 0 in the reply, with nothing after it.
        assertEquals(0, reply.dataAvail());
        assertEquals(0, connectivity.calls);
        // With the app's privacy off, the network call is forwarded. resetConfig follows so that
        // the account checks run on a reset config.
        PrivacyConfigManager.getInstance().updateApp(Process.myUid(), 0);
        transact(routed, "android.net.IConnectivityManager$Stub", "TRANSACTION_getActiveNetworkInfo", token("x"));
        assertEquals(1, connectivity.calls);
        resetConfig();

        Parcel accounts = Parcel.obtain();
        // getAccounts is answered with 4 bytes of reply data, while getAccountsForUser is left to
        // the service.
        assertTrue(new HookAccount(HookAccountMethods.TRANSACTION_getAccounts).onBeforeTransact(null, accounts, 0));
        assertEquals(4, accounts.dataSize());
        assertFalse(new HookAccount(HookAccountMethods.TRANSACTION_getAccountsForUser).onBeforeTransact(null, accounts, 0));
    }

    /**
     * Lays out a startActivity request: the token, a null caller binder, a package name, the
     * intent and a trailing string.
     */
    private static Parcel startActivityData(String action) {
        Parcel data = token("android.app.IActivityManager");
        data.writeStrongBinder(null);
        data.writeString("pkg");
        new Intent(action).writeToParcel(data, 0);
        data.writeString("after");
        return data;
    }

    @Test
    public void outgoingCallsAreBlockedWhileOutCallIsRestricted() {
        HookActivity start = new HookActivity(HookActivityMethods.START_ACTIVITY_TRANSACTION);
        // Without an OutCall restriction, a call intent goes through.
        assertFalse(start.onBeforeTransact(startActivityData(Intent.ACTION_CALL), Parcel.obtain(), 0));

        restrict("OutCall", null);
        Parcel reply = Parcel.obtain();
        // A lowercase call action is blocked too and answered with the result -1. The dial action
        // below is blocked as well.
        assertTrue(start.onBeforeTransact(startActivityData("android.intent.action.call"), reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(-1, reply.readInt());
        assertTrue(start.onBeforeTransact(startActivityData(Intent.ACTION_DIAL), Parcel.obtain(), 0));
        Parcel view = startActivityData(Intent.ACTION_VIEW);
        // When the hook lets a request through, it must restore the caller's data position, here
        // 5, so the parcel is left as the caller had it.
        view.setDataPosition(5);
        assertFalse(start.onBeforeTransact(view, Parcel.obtain(), 0));
        assertEquals(5, view.dataPosition());
        // Two broadcasts are recorded, one for the call intent and one for the dial intent; the
        // view intent sends none.
        assertEquals(Arrays.asList("OutCall=1", "OutCall=1"), broadcastConfigs());

        // Once the process is exiting, startService and startActivity are both swallowed without
        // reading the data, which is null here.
        ProcessFlags.isExit = true;
        assertTrue(new HookActivity(HookActivityMethods.START_SERVICE_TRANSACTION).onBeforeTransact(null, Parcel.obtain(), 0));
        assertTrue(start.onBeforeTransact(null, Parcel.obtain(), 0));
    }

    /**
     * The uid ties each entry to an app added to PrivacyConfigManager, or to none for 10080.
     */
    private static ResolveInfo activity(String packageName, int uid) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.uid = uid;
        return info;
    }

    @Test
    public void hiddenAppsAreDroppedFromActivityQueries() throws Exception {
        // Apps are registered with modes 2, 3 and 1. Only the mode-2 app is dropped from the query
        // result. The other entries, including the unregistered uid 10080, come back in reverse
        // order.
        PrivacyConfigManager.getInstance().addApp(new PApp(10077, 2));
        PrivacyConfigManager.getInstance().addApp(new PApp(10078, 3));
        PrivacyConfigManager.getInstance().addApp(new PApp(10079, 1));
        List<ResolveInfo> infos = Arrays.asList(activity("org.hidden", 10077), activity("com.google.maps", 10078),
                activity("org.shown", 10079), activity("org.other", 10080));
        ServiceBinder service = new ServiceBinder("android.content.pm.IPackageManager", (c, d, reply) -> {
            reply.writeInt(1);
            new ParceledListSlice<ResolveInfo>(infos).writeToParcel(reply, 0);
        });
        Parcel reply = transact(HookedBinder.route(service), "android.content.pm.IPackageManager$Stub",
                "TRANSACTION_queryIntentActivities", token("android.content.pm.IPackageManager"));
        reply.readException();
        assertEquals(1, reply.readInt());
        List<String> kept = new ArrayList<String>();
        for (Object o : ParceledListSlice.CREATOR.createFromParcel(reply).getList()) {
            kept.add(((ResolveInfo) o).activityInfo.packageName);
        }
        assertEquals(Arrays.asList("org.other", "org.shown", "com.google.maps"), kept);

        // The package-removed broadcast for the dropped app arrives later, so the test polls up to
        // 50 times with a 100 ms sleep, about 5 seconds. The broadcast is addressed to the app's
        // own package.
        Intent removed = null;
        for (int i = 0; i < 50 && removed == null; i++) {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                    removed = intent;
                }
            }
            Thread.sleep(100);
        }
        assertEquals(Uri.fromParts("package", "org.hidden", null), removed.getData());
        assertEquals(app.getPackageName(), removed.getPackage());
    }

    @Test
    public void providerQueryRepliesStayReadable() throws Exception {
        TableProvider table = Robolectric.setupContentProvider(TableProvider.class, "stub");
        ContentValues values = new ContentValues();
        values.put("name", "a");
        table.insert(Uri.parse("content://stub/items"), values);
        // The provider server is itself routed through HookedBinder, which checks that the hook
        // path leaves the query reply in a form the near side can still read into a cursor.
        IBinder routed = HookedBinder.route(new LegacyProviderServer(table, "stub"));
        RemoteContentProvider near = new RemoteContentProvider(routed, "stub");
        android.database.Cursor cursor = near.query("pkg", Uri.parse("content://stub/items"), new String[] {"name"},
                null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("a", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void passThroughHooksLeaveTheServiceAnswer() throws Exception {
        String[][] services = {
                {"android.bluetooth.IBluetoothManager", "TRANSACTION_getAddress"},
                {"android.location.ILocationListener", "TRANSACTION_onLocationChanged"},
                {"android.app.IApplicationThread", "TRANSACTION_getAccounts"}
        };
        // Each of these transactions passes through its hook, so the service's answer string comes
        // back unchanged.
        for (String[] s : services) {
            ServiceBinder service = new ServiceBinder(s[0], (c, d, reply) -> reply.writeString("answer"));
            Parcel hooked = transact(HookedBinder.route(service), s[0] + "$Stub", s[1], token(s[0]));
            hooked.readException();
            assertEquals(s[0], "answer", hooked.readString());
        }
    }
}
