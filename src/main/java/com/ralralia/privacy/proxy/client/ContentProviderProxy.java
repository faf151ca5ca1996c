/*
 * Adapts an IContentProvider binder to the calling-package methods of LegacyContentProvider. Each
 * method builds an AttributionSource from the current binder caller's uid and the given package,
 * and packs selection, selection arguments and sort order into the query-argument Bundle that the
 * newer calls take. Methods whose 4.4 form has no package pass null for it. Subclasses override
 * single methods, such as query, and reach the real provider through super.
 */
package com.ralralia.privacy.proxy.client;

import android.content.AttributionSource;
import android.content.ContentProviderNative;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.IContentProvider;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ICancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Sends the 4.4-form calls to a provider binder of this platform, whose calls carry an
 * attribution source made from the calling package.
 */
public class ContentProviderProxy implements LegacyContentProvider {

    /**
     * Resolved once in the constructor; every call below goes to this object.
     */
    private final IContentProvider provider;

    public ContentProviderProxy(IBinder binder) {
        // asInterface returns a local object when the binder lives in this process, otherwise a
        // proxy that transacts over it.
        provider = ContentProviderNative.asInterface(binder);
    }

    private static AttributionSource source(String callingPkg) {
        // The uid is that of the binder call this thread is serving, or this process's own uid
        // when it serves none; the attribution tag is left null.
        return new AttributionSource(Binder.getCallingUid(), callingPkg, null);
    }

    @Override
    public IBinder asBinder() {
        return provider.asBinder();
    }

    @Override
    public Cursor query(String callingPkg, Uri url, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, ICancellationSignal cancellationSignal) throws RemoteException {
        // Selection, its arguments and the sort order travel in one Bundle under the standard SQL
        // query-argument keys.
        return provider.query(source(callingPkg), url, projection,
                ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), cancellationSignal);
    }

    @Override
    public String getType(Uri url) throws RemoteException {
        // The 4.4 getType carries no package, so the source holds only the uid.
        return provider.getType(source(null), url);
    }

    @Override
    public Uri insert(String callingPkg, Uri url, ContentValues initialValues) throws RemoteException {
        return provider.insert(source(callingPkg), url, initialValues, null);
    }

    @Override
    public int bulkInsert(String callingPkg, Uri url, ContentValues[] initialValues) throws RemoteException {
        return provider.bulkInsert(source(callingPkg), url, initialValues);
    }

    @Override
    public int delete(String callingPkg, Uri url, String selection, String[] selectionArgs) throws RemoteException {
        // Delete has no sort order, so the two-argument form of createSqlQueryBundle is used.
        return provider.delete(source(callingPkg), url, ContentResolver.createSqlQueryBundle(selection, selectionArgs));
    }

    @Override
    public int update(String callingPkg, Uri url, ContentValues values, String selection, String[] selectionArgs)
            throws RemoteException {
        return provider.update(source(callingPkg), url, values,
                ContentResolver.createSqlQueryBundle(selection, selectionArgs));
    }

    @Override
    public ParcelFileDescriptor openFile(String callingPkg, Uri url, String mode, ICancellationSignal signal)
            throws RemoteException, FileNotFoundException {
        return provider.openFile(source(callingPkg), url, mode, signal);
    }

    @Override
    public AssetFileDescriptor openAssetFile(String callingPkg, Uri url, String mode, ICancellationSignal signal)
            throws RemoteException, FileNotFoundException {
        return provider.openAssetFile(source(callingPkg), url, mode, signal);
    }

    @Override
    public ContentProviderResult[] applyBatch(String callingPkg, ArrayList<ContentProviderOperation> operations)
            throws RemoteException, OperationApplicationException {
        // The newer applyBatch needs an authority; it is read from the first operation only, so a
        // batch mixing authorities is sent under the first one's, and an empty batch sends null.
        String authority = operations.isEmpty() ? null : operations.get(0).getUri().getAuthority();
        return provider.applyBatch(source(callingPkg), authority, operations);
    }

    @Override
    public Bundle call(String callingPkg, String method, String arg, Bundle extras) throws RemoteException {
        // The authority is left null, since the 4.4 call carries none.
        return provider.call(source(callingPkg), null, method, arg, extras);
    }

    @Override
    public String[] getStreamTypes(Uri url, String mimeTypeFilter) throws RemoteException {
        // As with getType, no package is available, so only the uid goes in the source.
        return provider.getStreamTypes(source(null), url, mimeTypeFilter);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(String callingPkg, Uri url, String mimeType, Bundle opts,
            ICancellationSignal signal) throws RemoteException, FileNotFoundException {
        return provider.openTypedAssetFile(source(callingPkg), url, mimeType, opts, signal);
    }

    @Override
    public ICancellationSignal createCancellationSignal() throws RemoteException {
        // Needs no source; the signal comes straight from the provider.
        return provider.createCancellationSignal();
    }

    @Override
    public Uri canonicalize(String callingPkg, Uri uri) throws RemoteException {
        return provider.canonicalize(source(callingPkg), uri);
    }

    @Override
    public Uri uncanonicalize(String callingPkg, Uri uri) throws RemoteException {
        return provider.uncanonicalize(source(callingPkg), uri);
    }
}
