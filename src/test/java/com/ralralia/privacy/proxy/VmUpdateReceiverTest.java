/*
 * Sends the two privacy broadcasts through the real application and checks their effect on
 * PrivacyConfigManager, then checks the bulk import of configs. Each send runs the main looper
 * until it is idle, so the receiver has handled the broadcast before the assertions run.
 */
package com.ralralia.privacy.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.ralralia.privacy.PrivacyTestCase;
import com.ralralia.privacy.client.RecCfg;
import com.ralralia.privacy.proxy.client.AppContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class VmUpdateReceiverTest extends PrivacyTestCase {

    private static void send(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manifestReceiverAppliesBothBroadcasts() {
        // The application start must already have stored the application as the shared context.
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getContext());
        PrivacyConfigManager manager = PrivacyConfigManager.getInstance();
        // A vid of 0 turns privacy off for this uid, and 2 turns it back on.
        send(new Intent("privacy_app_update").putExtra("uid", Process.myUid()).putExtra("vid", 0));
        assertFalse(manager.isEnabled());
        send(new Intent("privacy_app_update").putExtra("uid", Process.myUid()).putExtra("vid", 2));
        assertTrue(manager.isEnabled());

        // With restricted set to 1 the config is stored with its value; the same name with 0
        // removes it, so getConfig then returns null.
        send(new Intent("privacy_cfg_update").putExtra("configname", "IMEI").putExtra("configvalue", "860000")
                .putExtra("restricted", 1));
        assertEquals("860000", manager.getConfig("IMEI").value);
        send(new Intent("privacy_cfg_update").putExtra("configname", "IMEI").putExtra("restricted", 0));
        assertNull(manager.getConfig("IMEI"));
    }

    @Test
    public void importConfigsKeepsRestrictedOnes() {
        PrivacyConfigManager manager = PrivacyConfigManager.getInstance();
        // Only entries marked restricted are kept; IMSI is passed with false, so afterwards it is
        // absent.
        manager.importConfigs(Arrays.asList(new RecCfg("Phone", "13800000000", true), new RecCfg("IMSI", "4600", false)));
        assertEquals("13800000000", manager.getConfig("Phone").value);
        assertNull(manager.getConfig("IMSI"));
    }
}
