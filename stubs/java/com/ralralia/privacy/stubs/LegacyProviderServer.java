/*
 * Answers each provider call from a TableProvider. The calling package and the cancellation signal
 * are ignored, and the base class gets a null binder because this class only serves.
 */
package com.ralralia.privacy.stubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ICancellationSignal;

import com.ralralia.privacy.proxy.client.RemoteContentProvider;

/**
 * Host stand-in for a provider process that serves the 4.4 parcel protocol: the parcels are read
 * and answered by RemoteContentProvider's own onTransact, and the calls reach a TableProvider.
 */
public class LegacyProviderServer extends RemoteContentProvider {

    private final TableProvider table;

    public LegacyProviderServer(TableProvider table, String authority) {
        super(null, authority);
        this.table = table;
    }

    @Override
    public Cursor query(String callingPkg, Uri url, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, ICancellationSignal signal) {
        return table.query(url, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return table.getType(uri);
    }

    @Override
    public Uri insert(String callingPkg, Uri uri, ContentValues values) {
        return table.insert(uri, values);
    }

    @Override
    public int bulkInsert(String callingPkg, Uri uri, ContentValues[] values) {
        return table.bulkInsert(uri, values);
    }

    @Override
    public int delete(String callingPkg, Uri uri, String selection, String[] selectionArgs) {
        return table.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(String callingPkg, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return table.update(uri, values, selection, selectionArgs);
    }

    @Override
    public Bundle call(String callingPkg, String method, String arg, Bundle extras) {
        return table.call(method, arg, extras);
    }

    @Override
    public Uri canonicalize(String callingPkg, Uri uri) {
        return table.canonicalize(uri);
    }
}
