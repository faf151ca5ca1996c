/*
 * Exercises content providers as an app reaches them through the host ActivityThread lookup under
 * StubHostApplication. With no restriction, the real rows come back. After restrict calls, the
 * queries return generated, fixed or masked data. query and insert make the same provider calls a
 * resolver would, passing the app's attribution source and a SQL query bundle.
 */
package com.ralralia.privacy.proxy.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.IContentProvider;
import android.database.Cursor;
import android.net.Uri;
import android.os.UserHandle;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;

import com.ralralia.privacy.PrivacyTestCase;
import com.ralralia.privacy.StubHostApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(application = StubHostApplication.class)
public class ProviderProxyingTest extends PrivacyTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** What an app's resolver gets: the host's provider lookup for the authority. */
    private IContentProvider provider(Uri uri) {
        return ActivityThread.currentActivityThread().acquireExistingProvider(app, uri.getAuthority(),
                UserHandle.myUserId(), true);
    }

    private Cursor query(Uri uri, String selection, String... args) throws Exception {
        return provider(uri).query(app.getAttributionSource(), uri, null,
                ContentResolver.createSqlQueryBundle(selection, args.length == 0 ? null : args), null);
    }

    private Uri insert(Uri uri, String column, String value) throws Exception {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return provider(uri).insert(app.getAttributionSource(), uri, values, null);
    }

    @Test
    public void contactsQueryIsMaskedWhileRestricted() throws Exception {
        // The first inserted row gets id 1, and getType reports the contacts directory type; both
        // answers come from the unrestricted provider.
        assertEquals(1, ContentUris.parseId(insert(Phone.CONTENT_URI, Phone.NUMBER, "+4912345")));
        assertEquals("vnd.android.cursor.dir/com.android.contacts",
                provider(Phone.CONTENT_URI).getType(app.getAttributionSource(), Phone.CONTENT_URI));
        Cursor original = query(Phone.CONTENT_URI, null);
        assertTrue(original.moveToFirst());
        assertEquals("+4912345", original.getString(original.getColumnIndex(Phone.NUMBER)));

        restrict("Contacts", null);
        // Once Contacts is restricted, the query returns a generated cursor of 10 rows whose
        // numbers are 11 digits starting with 1. Delete and update then affect 0 rows.
        Cursor masked = query(Phone.CONTENT_URI, null);
        assertEquals(10, masked.getCount());
        // moveToNext from the initial position of -1 lands on row 0. Moving on from the last row
        // leaves the cursor after the last row.
        assertTrue(masked.moveToNext());
        assertEquals(0, masked.getPosition());
        assertEquals(Cursor.FIELD_TYPE_STRING, masked.getType(masked.getColumnIndex(Phone.NUMBER)));
        assertTrue(masked.getString(masked.getColumnIndex(Phone.NUMBER)).matches("1\\d{10}"));
        assertTrue(masked.moveToLast());
        assertFalse(masked.moveToNext());
        assertTrue(masked.isAfterLast());
        assertEquals(0, provider(Phone.CONTENT_URI).delete(app.getAttributionSource(), Phone.CONTENT_URI, null));
        assertEquals(0, provider(Phone.CONTENT_URI).update(app.getAttributionSource(), Phone.CONTENT_URI,
                new ContentValues(), null));
    }

    @Test
    public void eachTargetHasItsFakeTableOrIsMasked() throws Exception {
        // Rows are inserted before any restriction, so each later query shows whether the real
        // rows or a substitute come back.
        insert(CallLog.Calls.CONTENT_URI, "number", "+4900");
        insert(Settings.Secure.CONTENT_URI, "name", "android_id");
        insert(Settings.Secure.CONTENT_URI, "name", "volume");
        Uri sms = Uri.parse("content://sms/inbox");
        insert(sms, "body", "hello");
        restrict("CallLog", null);
        restrict("AndroidId", null);
        restrict("Browser", null);
        restrict("Sms", null);

        // CallLog gives 10 rows, and AndroidId answers the android_id lookup with abcdefg. Browser
        // gives a fixed bookmarks table with a name in column 1. Sms keeps the real row but blanks
        // its body.
        assertEquals(10, query(CallLog.Calls.CONTENT_URI, null).getCount());
        Cursor androidId = query(Settings.Secure.CONTENT_URI, "name=?", "android_id");
        assertTrue(androidId.moveToNext());
        assertEquals("abcdefg", androidId.getString(0));
        Cursor bookmarks = query(Uri.parse("content://com.android.browser/bookmarks"), null);
        assertTrue(bookmarks.moveToFirst());
        assertEquals("baidu", bookmarks.getString(1));
        Cursor masked = query(sms, null);
        assertTrue(masked.moveToFirst());
        assertEquals("", masked.getString(masked.getColumnIndex("body")));
        // A Settings.Secure query for a name other than android_id passes through unchanged, even
        // while AndroidId is restricted.
        Cursor setting = query(Settings.Secure.CONTENT_URI, "name=?", "volume");
        assertTrue(setting.moveToFirst());
        assertEquals("volume", setting.getString(setting.getColumnIndex("name")));
        // The mms-sms conversations query comes back with no rows.
        assertEquals(0, query(Uri.parse("content://mms-sms/conversations"), null).getCount());
    }
}
