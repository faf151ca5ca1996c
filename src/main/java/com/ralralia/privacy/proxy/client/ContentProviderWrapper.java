package com.ralralia.privacy.proxy.client;

import android.content.IContentProvider;
import android.database.Cursor;
import android.net.Uri;
import android.os.ICancellationSignal;
import android.os.RemoteException;

import com.android.privacy.BaseCursor;
import com.android.privacy.ContactsDataset;
import com.android.privacy.IDataset;
import com.android.privacy.MAndroidIdCursor;
import com.android.privacy.MBrowserProviderCursor;
import com.android.privacy.MCallLogProviderCursor;
import com.ralralia.privacy.proxy.PrivacyConfigManager;
import com.ralralia.privacy.proxy.support.PermissionChecker;

import java.util.Arrays;

/**
 * The original provider of a target. While the target's data is restricted, queries get the fake
 * table for that target instead of the original's rows, or the original's rows masked where there
 * is no fake table; every other call reaches the original.
 */
public class ContentProviderWrapper extends ContentProviderProxy {

    private final String target;

    public ContentProviderWrapper(String target, IContentProvider provider) {
        super(provider.asBinder());
        this.target = target;
    }

    private IDataset fakeTable(Uri url, String selection, String[] selectionArgs) {
        if ("com.android.contacts".equals(target)) {
            return new ContactsDataset(url);
        } else if ("call_log".equals(target)) {
            return new MCallLogProviderCursor(AppContext.getContext());
        } else if ("com.android.browser".equals(target)) {
            return new MBrowserProviderCursor(AppContext.getContext());
        } else if ("settings".equals(target)
                && (url + " " + selection + " " + Arrays.toString(selectionArgs)).contains("android_id")) {
            return new MAndroidIdCursor();
        }
        return null;
    }

    @Override
    public Cursor query(String callingPkg, Uri url, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, ICancellationSignal cancellationSignal) throws RemoteException {
        boolean restricted = PermissionChecker.checkPermission(target) && PrivacyConfigManager.getInstance().isEnabled();
        if (restricted) {
            IDataset dataset = fakeTable(url, selection, selectionArgs);
            if (dataset != null) {
                return new BaseCursor(dataset);
            }
        }
        Cursor cursor = super.query(callingPkg, url, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        // android_id is the only setting that AndroidId covers: other settings keep their values
        return restricted && cursor != null && !"settings".equals(target) ? new MaskedCursor(cursor, projection) : cursor;
    }
}
