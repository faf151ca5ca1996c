/*
 * Checks that RemoteContentProvider passes inserts, updates and queries through to a provider
 * binder, and wraps query results in MaskedCursor once the Sms config is restricted. The activity
 * manager is replaced by ShadowDeadActivityManager for this test.
 */
package com.ralralia.privacy.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.ralralia.privacy.PrivacyTestCase;
import com.ralralia.privacy.proxy.client.MaskedCursor;
import com.ralralia.privacy.stubs.ShadowDeadActivityManager;
import com.ralralia.privacy.stubs.TableProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class RemoteContentProviderTest extends PrivacyTestCase {

    private static final Uri SMS = Uri.parse("content://sms/inbox");

    @Test
    @Config(shadows = ShadowDeadActivityManager.class)
    public void queriesAreMaskedWhileTheAuthorityIsRestricted() throws Exception {
        // A TableProvider registered under sms plays the original provider whose binder is
        // wrapped.
        TableProvider sms = Robolectric.setupContentProvider(TableProvider.class, "sms");
        RemoteContentProvider remote = new RemoteContentProvider(sms.getIContentProvider().asBinder(), "sms");
        ContentValues values = new ContentValues();
        values.put("address", "+4917");
        remote.insert("pkg", SMS, values);
        // update returns the number of changed rows, here the one inserted row.
        assertEquals(1, remote.update("pkg", SMS, values, "address=?", new String[] {"+4917"}));

        Cursor plain = remote.query("pkg", SMS, new String[] {"address"}, null, null, null, null);
        // While nothing is restricted, the cursor comes back unwrapped and holds the real data.
        assertFalse(plain instanceof MaskedCursor);
        assertTrue(plain.moveToFirst());
        assertEquals("+4917", plain.getString(0));

        // A restricted Sms config with no value is enough for the sms authority to count as
        // restricted.
        restrict("Sms", null);
        Cursor masked = remote.query("pkg", SMS, new String[] {"address"}, null, null, null, null);
        assertTrue(masked instanceof MaskedCursor);
        assertEquals(1, masked.getCount());
        assertTrue(masked.moveToFirst());
        // The masked cursor keeps the row count and the column names but returns an empty string
        // in place of the address.
        assertEquals("", masked.getString(0));
        assertEquals("address", masked.getColumnName(0));
        try {
            // With a null binder the call must fail with RemoteException.
            new RemoteContentProvider(null, "gone").insert("pkg", SMS, values);
            fail();
        } catch (RemoteException expected) {
        }
    }
}
