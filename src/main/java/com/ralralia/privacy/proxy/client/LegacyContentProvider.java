/*
 * Bridges two forms of IContentProvider: implementers write the abstract 4.4-style methods, and
 * the default methods turn each newer call into one of them by taking the package from the
 * attribution source and unpacking SQL pieces from the argument Bundle. Async variants compute the
 * answer on the calling thread and deliver it through the RemoteCallback under
 * REMOTE_CALLBACK_RESULT. checkUriPermission and refresh have no 4.4 counterpart and answer with
 * fixed values. ContentProviderProxy converts the other way, so an implementation can wrap a real
 * provider and serve callers of either form.
 */
package com.ralralia.privacy.proxy.client;

import android.content.AttributionSource;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.IContentProvider;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ICancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.RemoteCallback;
import android.os.RemoteException;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * IContentProvider in its Android 4.4 form, with a calling package in place of the attribution
 * source. The default bodies answer the newer calls through the 4.4 forms.
 */
public interface LegacyContentProvider extends IContentProvider {

    /**
     * Every default method below ends in one of these abstract forms, so an implementation
     * supplies these plus the IContentProvider members left without a body.
     */
    Cursor query(String callingPkg, Uri url, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, ICancellationSignal cancellationSignal) throws RemoteException;

    String getType(Uri url) throws RemoteException;

    Uri insert(String callingPkg, Uri url, ContentValues initialValues) throws RemoteException;

    int bulkInsert(String callingPkg, Uri url, ContentValues[] initialValues) throws RemoteException;

    int delete(String callingPkg, Uri url, String selection, String[] selectionArgs) throws RemoteException;

    int update(String callingPkg, Uri url, ContentValues values, String selection, String[] selectionArgs)
            throws RemoteException;

    ParcelFileDescriptor openFile(String callingPkg, Uri url, String mode, ICancellationSignal signal)
            throws RemoteException, FileNotFoundException;

    AssetFileDescriptor openAssetFile(String callingPkg, Uri url, String mode, ICancellationSignal signal)
            throws RemoteException, FileNotFoundException;

    ContentProviderResult[] applyBatch(String callingPkg, ArrayList<ContentProviderOperation> operations)
            throws RemoteException, OperationApplicationException;

    Bundle call(String callingPkg, String method, String arg, Bundle extras) throws RemoteException;

    String[] getStreamTypes(Uri url, String mimeTypeFilter) throws RemoteException;

    AssetFileDescriptor openTypedAssetFile(String callingPkg, Uri url, String mimeType, Bundle opts,
            ICancellationSignal signal) throws RemoteException, FileNotFoundException;

    Uri canonicalize(String callingPkg, Uri uri) throws RemoteException;

    Uri uncanonicalize(String callingPkg, Uri uri) throws RemoteException;

    /**
     * A null source becomes a null package instead of failing.
     */
    static String pkg(AttributionSource source) {
        return source == null ? null : source.getPackageName();
    }

    static Bundle args(Bundle queryArgs) {
        // Lets the getters below run on a missing bundle, where every key then reads as null.
        return queryArgs == null ? Bundle.EMPTY : queryArgs;
    }

    /**
     * Packs a string result the way ContentResolver's async calls read it back, under
     * REMOTE_CALLBACK_RESULT.
     */
    static void send(RemoteCallback callback, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(ContentResolver.REMOTE_CALLBACK_RESULT, type);
        callback.sendResult(bundle);
    }

    /**
     * Same packing for a Uri result, stored as a Parcelable.
     */
    static void send(RemoteCallback callback, Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ContentResolver.REMOTE_CALLBACK_RESULT, uri);
        callback.sendResult(bundle);
    }

    @Override
    default Cursor query(AttributionSource source, Uri url, String[] projection, Bundle queryArgs,
            ICancellationSignal cancellationSignal) throws RemoteException {
        Bundle a = args(queryArgs);
        // Example: a bundle holding selection "name=?" and arguments {"x"} but no sort key becomes
        // query(pkg, url, projection, "name=?", {"x"}, null, signal).
        return query(pkg(source), url, projection, a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                a.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), cancellationSignal);
    }

    @Override
    default String getType(AttributionSource source, Uri url) throws RemoteException {
        // The source is dropped because the 4.4 getType takes none.
        return getType(url);
    }

    @Override
    default void getTypeAsync(AttributionSource source, Uri url, RemoteCallback callback) throws RemoteException {
        // getType runs to completion on this thread before the callback fires, so the callback
        // always carries the final type.
        send(callback, getType(url));
    }

    @Override
    default void getTypeAnonymousAsync(Uri url, RemoteCallback callback) throws RemoteException {
        // Same as getTypeAsync, but without any source to drop.
        send(callback, getType(url));
    }

    @Override
    default Uri insert(AttributionSource source, Uri url, ContentValues initialValues, Bundle extras)
            throws RemoteException {
        // The extras bundle is dropped, since the 4.4 insert has no parameter for it.
        return insert(pkg(source), url, initialValues);
    }

    @Override
    default int bulkInsert(AttributionSource source, Uri url, ContentValues[] initialValues) throws RemoteException {
        return bulkInsert(pkg(source), url, initialValues);
    }

    @Override
    default int delete(AttributionSource source, Uri url, Bundle extras) throws RemoteException {
        Bundle a = args(extras);
        // Only the selection and its arguments are read; any other key in extras, including a sort
        // order, is ignored.
        return delete(pkg(source), url, a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS));
    }

    @Override
    default int update(AttributionSource source, Uri url, ContentValues values, Bundle extras)
            throws RemoteException {
        Bundle a = args(extras);
        // As in delete, only selection and its arguments reach the 4.4 update.
        return update(pkg(source), url, values, a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS));
    }

    @Override
    default ParcelFileDescriptor openFile(AttributionSource source, Uri url, String mode, ICancellationSignal signal)
            throws RemoteException, FileNotFoundException {
        return openFile(pkg(source), url, mode, signal);
    }

    @Override
    default AssetFileDescriptor openAssetFile(AttributionSource source, Uri url, String mode,
            ICancellationSignal signal) throws RemoteException, FileNotFoundException {
        return openAssetFile(pkg(source), url, mode, signal);
    }

    @Override
    default ContentProviderResult[] applyBatch(AttributionSource source, String authority,
            ArrayList<ContentProviderOperation> operations) throws RemoteException, OperationApplicationException {
        // The authority is dropped; ContentProviderProxy derives it again from the first operation
        // when forwarding.
        return applyBatch(pkg(source), operations);
    }

    @Override
    default Bundle call(AttributionSource source, String authority, String method, String arg, Bundle extras)
            throws RemoteException {
        // The authority is dropped here too, because the 4.4 call has no parameter for it.
        return call(pkg(source), method, arg, extras);
    }

    @Override
    default int checkUriPermission(AttributionSource source, Uri uri, int uid, int modeFlags) {
        // Denies every request whatever the uri, uid or mode flags, without consulting the
        // provider.
        return PackageManager.PERMISSION_DENIED;
    }

    @Override
    default Uri canonicalize(AttributionSource source, Uri uri) throws RemoteException {
        return canonicalize(pkg(source), uri);
    }

    @Override
    default void canonicalizeAsync(AttributionSource source, Uri uri, RemoteCallback callback)
            throws RemoteException {
        // The canonical uri, or null, is sent through the callback once canonicalize returns.
        send(callback, canonicalize(pkg(source), uri));
    }

    @Override
    default Uri uncanonicalize(AttributionSource source, Uri uri) throws RemoteException {
        return uncanonicalize(pkg(source), uri);
    }

    @Override
    default void uncanonicalizeAsync(AttributionSource source, Uri uri, RemoteCallback callback)
            throws RemoteException {
        // Same delivery as canonicalizeAsync, for the reverse mapping.
        send(callback, uncanonicalize(pkg(source), uri));
    }

    @Override
    default boolean refresh(AttributionSource source, Uri uri, Bundle extras, ICancellationSignal signal) {
        // Reports that no refresh took place; nothing is forwarded.
        return false;
    }

    @Override
    default String[] getStreamTypes(AttributionSource source, Uri url, String mimeTypeFilter)
            throws RemoteException {
        // The source is dropped because the 4.4 getStreamTypes takes no package.
        return getStreamTypes(url, mimeTypeFilter);
    }

    @Override
    default AssetFileDescriptor openTypedAssetFile(AttributionSource source, Uri url, String mimeType, Bundle opts,
            ICancellationSignal signal) throws RemoteException, FileNotFoundException {
        // The opts bundle is passed through unchanged; only the source is reduced to its package.
        return openTypedAssetFile(pkg(source), url, mimeType, opts, signal);
    }
}
