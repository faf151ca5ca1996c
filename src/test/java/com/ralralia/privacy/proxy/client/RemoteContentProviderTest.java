/*
 * Drives a RemoteContentProvider whose far side is a LegacyProviderServer backed by a
 * TableProvider. Each call is written to a parcel, read back by the server and answered from the
 * table. The one test runs with ShadowDeadActivityManager installed.
 */
package com.ralralia.privacy.proxy.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.ralralia.privacy.PrivacyTestCase;
import com.ralralia.privacy.stubs.LegacyProviderServer;
import com.ralralia.privacy.stubs.ShadowDeadActivityManager;
import com.ralralia.privacy.stubs.TableProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class RemoteContentProviderTest extends PrivacyTestCase {

    private static final Uri URI = Uri.parse("content://stub/items");

    private static ContentValues values(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return values;
    }

    @Test
    @Config(shadows = ShadowDeadActivityManager.class)
    public void callsTravelAsParcelsToTheFarSide() throws Exception {
        TableProvider table = Robolectric.setupContentProvider(TableProvider.class, "stub");
        // The near side holds the server as its binder. The server itself is built with a null
        // binder because it only answers calls.
        RemoteContentProvider near = new RemoteContentProvider(new LegacyProviderServer(table, "stub"), "stub");

        // The steps insert a, then b and c, rename b to B and delete c. That leaves two rows, a
        // and B, which the query, the count call and position 1 confirm.
        assertEquals(Uri.parse("content://stub/items/1"), near.insert("pkg", URI, values("a")));
        assertEquals(2, near.bulkInsert("pkg", URI, new ContentValues[] {values("b"), values("c")}));
        assertEquals(1, near.update("pkg", URI, values("B"), "name=?", new String[] {"b"}));
        assertEquals(1, near.delete("pkg", URI, "name=?", new String[] {"c"}));
        Cursor cursor = near.query("pkg", URI, new String[] {"name"}, null, null, null, null);
        assertEquals(2, cursor.getCount());
        assertTrue(cursor.moveToPosition(1));
        assertEquals("B", cursor.getString(0));
        cursor.close();
        assertEquals(2, near.call("pkg", "count", null, null).getInt("count"));
        assertEquals("vnd.android.cursor.dir/stub", near.getType(URI));
        // canonicalize returns the table's canonical form, whose canonical query parameter is 1
        // here.
        assertEquals("1", near.canonicalize("pkg", URI).getQueryParameter("canonical"));
        try {
            // A bad selection fails on the far side. The caller receives an
            // IllegalArgumentException that still names the selection.
            near.delete("pkg", URI, "name > 1", null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("name > 1"));
        }
        try {
            // With a null binder the near side has nothing to send through, and insert throws
            // RemoteException.
            new RemoteContentProvider(null, "gone").insert("pkg", URI, values("a"));
            fail();
        } catch (RemoteException expected) {
        }
    }
}
