/*
 * Maps a contacts-provider URI to one of five table names and to a copy of that table's column
 * list, through a UriMatcher whose match codes index two parallel arrays. The matcher is filled
 * once in the static initializer, and both lookups return null for a URI it does not match.
 */
package com.android.privacy;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

/**
 * The tables of the contacts provider that a contacts query names, and their columns.
 */
public class ContactsData {

    /**
     * Index i here must name the same table as COLUMNS[i] and as match code i in the static block,
     * so a new table goes into all three at the same position.
     */
    private static final String[] TABLES = {
            "contacts", "raw_contacts", "data", "phones", "phone_lookup"
    };

    /**
     * One row of column names per table, in TABLES order; for example index 3 holds the twelve
     * columns of the phones view.
     */
    private static final String[][] COLUMNS = {
            {Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME, Contacts.PHOTO_ID, Contacts.STARRED,
                    Contacts.HAS_PHONE_NUMBER},
            {RawContacts._ID, RawContacts.CONTACT_ID, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE,
                    RawContacts.SOURCE_ID, RawContacts.DISPLAY_NAME_PRIMARY, RawContacts.STARRED},
            {Data._ID, Data.RAW_CONTACT_ID, Data.CONTACT_ID, Data.MIMETYPE, Data.IS_PRIMARY, Data.DISPLAY_NAME,
                    Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4},
            {Phone._ID, Phone.RAW_CONTACT_ID, Phone.CONTACT_ID, Phone.MIMETYPE, Phone.IS_PRIMARY, Phone.DISPLAY_NAME,
                    Phone.PHOTO_ID, Phone.STARRED, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Phone.NORMALIZED_NUMBER},
            {PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER, PhoneLookup.TYPE, PhoneLookup.LABEL,
                    PhoneLookup.PHOTO_ID, PhoneLookup.STARRED}
    };

    /**
     * NO_MATCH is the code of the root node, so match reports -1 for any URI not registered below.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "#" matches one numeric path segment and "*" any text, so both contacts and contacts/42
        // resolve to code 0.
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", 0);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", 0);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", 1);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts/#", 1);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", 2);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/#", 2);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", 3);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/#", 3);
        // The filter form takes any trailing text, such as a typed number, and still resolves to
        // the phones table.
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/filter/*", 3);
        // Only the form with a trailing segment is registered, so a bare phone_lookup URI matches
        // nothing and yields null.
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", 4);
    }

    /**
     * Returns null when the URI has no query parameter of that name.
     */
    public static String getParameter(Uri uri, String name) {
        return uri.getQueryParameter(name);
    }

    /**
     * The table that a contacts URI names, or null for one it doesn't know.
     */
    public static String matchUri(Uri uri) {
        int match = MATCHER.match(uri);
        // For example raw_contacts/7 matches code 1 and yields "raw_contacts".
        return match < 0 ? null : TABLES[match];
    }

    public static String[] getColumnNames(Uri uri) {
        int match = MATCHER.match(uri);
        // A clone, so a caller can change the returned array without altering the shared column
        // table.
        return match < 0 ? null : COLUMNS[match].clone();
    }
}
