/*
 * Forwards content provider calls to another package's provider. The binder is looked up on each
 * call in ProviderCache under the package that getTargetPackage returns. getType, insert and query
 * wrap that binder in a ContentProviderWrapper, and insert and query also pass the caller package
 * from PackageNameCache. They return null when no binder is cached or when the remote call throws
 * RemoteException. delete and update report zero rows without contacting the target.
 */
package com.android.privacy;

import android.content.ContentProvider;
import android.content.ContentProviderNative;
import android.content.ContentValues;
import android.content.IContentProvider;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ralralia.privacy.proxy.client.ProviderCache;
import com.ralralia.privacy.proxy.client.ContentProviderWrapper;
import com.ralralia.privacy.proxy.client.LegacyContentProvider;

public abstract class BaseContentProvider extends ContentProvider {

    public abstract String getTargetPackage();

    /**
     * Builds a new wrapper on every call rather than keeping one, so a binder that enters the
     * cache later is picked up. Returns null while the cache holds none for the package.
     */
    protected LegacyContentProvider getRemoteProvider() {
        String packagename = getTargetPackage();
        IBinder cacheProvider = ProviderCache.readCache(packagename);
        if (cacheProvider == null) {
            Log.e("tooken-contentprovider", "isnull");
            return null;
        } else {
            return new ContentProviderWrapper(packagename, ContentProviderNative.asInterface(cacheProvider));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is forwarded, and zero rows are reported as affected.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        LegacyContentProvider cp = getRemoteProvider();
        if (cp != null) {
            try {
                result = cp.getType(uri);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LegacyContentProvider cp = getRemoteProvider();
        Uri result = null;
        if (cp != null) {
            try {
                result = cp.insert(PackageNameCache.getPackageName(), uri, values);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up at creation, because every remote lookup happens per call.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.e("tooken-query2", uri.toString() + ":" + uri.getAuthority());
        LegacyContentProvider cp = getRemoteProvider();
        Cursor result = null;
        if (cp != null) {
            try {
                // The calling package name comes from PackageNameCache rather than from this
                // provider, and the final argument is left null.
                result = cp.query(PackageNameCache.getPackageName(), uri, projection, selection, selectionArgs, sortOrder, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
