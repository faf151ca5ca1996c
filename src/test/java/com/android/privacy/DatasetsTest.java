/*
 * Checks the fake datasets and helpers through their results. Contact phones and call-log entries
 * are generated with fixed counts and value formats. The browser and Android ID tables are fixed
 * rows read through BaseCursor. Contact lookup keys survive an encode and parse. Hex decoding
 * rejects malformed input.
 */
package com.android.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.ralralia.privacy.PrivacyTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatasetsTest extends PrivacyTestCase {

    @Test
    public void contactsPhonesGiveTenGeneratedRows() {
        Cursor c = new BaseCursor(new ContactsDataset(Phone.CONTENT_URI));
        assertEquals(10, c.getCount());
        while (c.moveToNext()) {
            // Names are two or three Han characters and numbers are eleven digits starting 13
            // through 18, so only the format is checked, never exact values.
            assertTrue(c.getString(c.getColumnIndex("display_name")).matches("\\p{IsHan}{2,3}"));
            assertTrue(c.getString(c.getColumnIndex("data1")).matches("1[3-8]\\d{9}"));
            // In the phone rows each contact id equals the row's own id.
            assertEquals(c.getLong(c.getColumnIndex("_id")), c.getLong(c.getColumnIndex("contact_id")));
        }
        assertTrue(c.isAfterLast());
        // A contacts URI other than the phones one, here groups, is reported unavailable.
        assertFalse(new ContactsDataset(Uri.parse("content://com.android.contacts/groups")).isAvailable());
    }

    @Test
    public void callLogGivesTenNumbers() {
        Cursor c = new BaseCursor(new MCallLogProviderCursor(RuntimeEnvironment.getApplication()));
        assertEquals(10, c.getCount());
        assertTrue(c.moveToLast());
        // Ids start at 0, so the last of the ten rows has id 9.
        assertEquals(9, c.getInt(c.getColumnIndex("_id")));
        assertTrue(c.getString(c.getColumnIndex("number")).matches("1\\d{10}"));
        assertTrue(c.getString(c.getColumnIndex("type")).matches("[012]"));
    }

    @Test
    public void fixedTablesReadThroughBaseCursor() {
        Cursor browser = new BaseCursor(new MBrowserProviderCursor(RuntimeEnvironment.getApplication()));
        // From before the first row, move(4) lands on position 3, whose first column is 3; move(7)
        // from there targets position 10, beyond the last row, so it returns false.
        assertTrue(browser.move(4));
        assertEquals(3, browser.getInt(0));
        assertEquals("http://www.baidu.com", browser.getString(browser.getColumnIndex("url")));
        assertFalse(browser.move(7));
        assertEquals(-1, browser.getColumnIndex("password"));

        Cursor androidId = new BaseCursor(new MAndroidIdCursor());
        assertTrue(androidId.moveToNext());
        assertEquals("abcdefg", androidId.getString(androidId.getColumnIndexOrThrow("value")));
        // The Android ID table has exactly one row.
        assertFalse(androidId.moveToNext());
    }

    @Test
    public void lookupKeysRoundTrip() {
        StringBuilder key = new StringBuilder();
        // The first segment has no source id and becomes a raw segment carrying the name; the
        // second has one and becomes an id segment.
        ContactLookupKey.appendToLookupKey(key, "com.google", "a@b.c", 45, null, "Zoë O'Neil");
        ContactLookupKey.appendToLookupKey(key, "com.google", "a@b.c", 46, "src.1", "x");
        ContactLookupKey lookup = new ContactLookupKey();
        ContactLookupKey.LookupKeySegment raw = (ContactLookupKey.LookupKeySegment) lookup.parseLookupKey(key.toString()).get(0);
        assertEquals(ContactLookupKey.TYPE_RAW, raw.type);
        assertEquals("45", raw.rawContactId);
        // The stored name is normalized: lower case, accent removed, with space and apostrophe
        // dropped.
        assertEquals("zoeoneil", raw.displayName);
        // The segment's account hash must equal computeHash on the same account type and name.
        assertEquals(ContactLookupKey.computeHash("com.google", "a@b.c"), raw.accountHashCode);
        ContactLookupKey.LookupKeySegment id = (ContactLookupKey.LookupKeySegment) lookup.parseLookupKey(key.toString()).get(1);
        assertEquals(ContactLookupKey.TYPE_ID, id.type);
        // For an id segment the source id comes back in the displayName field.
        assertEquals("src.1", id.displayName);
    }

    @Test(expected = IllegalArgumentException.class)
    public void invalidLookupKeyThrows() {
        // A key that can't be parsed must raise IllegalArgumentException instead of returning
        // segments.
        new ContactLookupKey().parseLookupKey("12x3");
    }

    @Test
    public void hexRoundTripAndRejects() {
        byte[] bytes = {0x1A, 0, (byte) 0xFF};
        // Encoding with false gives upper-case digits; decoding accepts lower case, and 0xFF reads
        // back as 255 once masked.
        assertEquals("1A00FF", Hex.encode(bytes, false));
        assertEquals(255, Hex.decode("1a00ff")[2] & 0xFF);
        // Each input must be rejected: an odd length, non-hex letters, and a backtick, which sits
        // just below a in ASCII.
        for (String bad : new String[] {"ABC", "GG", "0`"}) {
            try {
                Hex.decode(bad);
                // Reaching this line means decode accepted bad input, which fails the test.
                throw new AssertionError(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
