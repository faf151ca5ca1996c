/*
 * Forwards every content-provider operation to a remote provider for one authority, opening the
 * connection on first use. Each operation goes through getProvider, which calls getRemoteBinder
 * when no proxy is cached. getRemoteBinder asks the activity manager for the provider, links a
 * death recipient and wraps the binder in a ContentProviderProxy. When the remote process dies,
 * the recipient clears both cached fields, so the next call connects again. Only query changes
 * data on the way back: its cursor is wrapped in a MaskedCursor when
 * PermissionChecker.checkPermission passes for the authority and PrivacyConfigManager reports
 * masking enabled.
 */
package com.ralralia.privacy.proxy;

import android.app.ActivityManagerNative;
import android.content.ContentProviderNative;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.IContentProvider;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ICancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.android.privacy.PackageNameCache;
import com.ralralia.privacy.proxy.client.ContentProviderProxy;
import com.ralralia.privacy.proxy.client.LegacyContentProvider;
import com.ralralia.privacy.proxy.client.MaskedCursor;
import com.ralralia.privacy.proxy.support.PermissionChecker;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class RemoteContentProvider implements LegacyContentProvider 
{
	/**
	 * Package-visible so BinderDeathRecipient can set it and provider to null when the remote
	 * process dies.
	 */
	IBinder binder;
	LegacyContentProvider provider;
	private String authority;
	private boolean ready = false;
	private IBinder.DeathRecipient deathRecipient;

	
	/**
	 * A binder passed in here is wrapped at once but has no death recipient linked; only binders
	 * fetched by getRemoteBinder are linked.
	 */
	public RemoteContentProvider( IBinder obj, String auth )
	{
		authority = auth;
		binder = obj;
		provider = obj == null ? null : new ContentProviderProxy(obj);
		deathRecipient = new BinderDeathRecipient(this);
		Log.e( "tooken-provider", auth );
		
	}
	
	private boolean checkAccess( String callerPackg )
	{
		
		return false;
	}

	public IBinder getRemoteBinder() throws RemoteException
	{
		
		// Connects only when no binder is cached, using the client's application thread, package
		// name and user id.
		if( binder == null )
		{
		
			ClientManager client = ClientManager.getInstance();
			int userId = client.getUserId();
			try 
			{
				binder = ActivityManagerNative.getDefault().getContentProvider(
						client.getAppThread(), PackageNameCache.getPackageName(), authority, userId, false).provider.asBinder();
				// The recipient is linked before the proxy is built, so a later death clears both
				// fields and the next call connects again.
				binder.linkToDeath( deathRecipient, 0);
				provider = new ContentProviderProxy(binder);
				Log.e( "tooken-bindremote", "" + binder.hashCode() );
			} catch (RemoteException e) {
				e.printStackTrace();
				// On failure the binder is cleared before the exception is rethrown, so the next
				// call tries to connect again.
				binder = null;
				throw e;
			}
		}
		return binder;
	}

	@Override
	public ContentProviderResult[] applyBatch(String who,
			ArrayList<ContentProviderOperation> operations)
			throws RemoteException, OperationApplicationException {
		
		LegacyContentProvider cp = getProvider();
		return cp.applyBatch( who, operations );
		
	}


	@Override
	public IBinder asBinder() 
	{	
		IBinder b = null;
		try
		{
			// Connection failures are printed and give null instead of propagating, because this
			// override declares no checked exceptions.
			b = getRemoteBinder();
		}
		catch( SecurityException ex)
		{
			ex.printStackTrace();
		}
		catch( RemoteException ex)
		{
			ex.printStackTrace();
		}
		return b;
	}
	
	public LegacyContentProvider getProvider() throws RemoteException
	{
		// A constructor given a binder already holds a proxy, so only a null start or a death
		// leads to a connect here; connection errors reach the caller.
		if( provider == null )
		{
			getRemoteBinder();
		}		
		return provider;
	}

	@Override
	public int bulkInsert(String who,Uri url, ContentValues[] initialValues)
			throws RemoteException {
		
		LegacyContentProvider cp = getProvider();
		return cp.bulkInsert( who, url, initialValues );	
		
	}

	@Override
	public Bundle call(String who,String method,String arg, Bundle extras)
			throws RemoteException {
		
		LegacyContentProvider cp = getProvider();
		return cp.call( who, method, arg, extras );	

	}

	@Override
	public Uri canonicalize(String who, Uri url) throws RemoteException {
		
		LegacyContentProvider cp = getProvider();
		return cp.canonicalize( who, url );	


	}

	@Override
	public ICancellationSignal createCancellationSignal() throws RemoteException {

		LegacyContentProvider cp = getProvider();
		return cp.createCancellationSignal();	
		
	}

	@Override
	public int delete(String who,Uri url, String selection, String[] selectionArgs)
			throws RemoteException {

		LegacyContentProvider cp = getProvider();
		return cp.delete( who ,url, selection, selectionArgs);
		
	}

	@Override
	public String[] getStreamTypes(Uri url, String mimeTypeFilter)
			throws RemoteException {

		LegacyContentProvider cp = getProvider();
		return cp.getStreamTypes( url, mimeTypeFilter );
	}

	@Override
	public String getType(Uri url) throws RemoteException {
		LegacyContentProvider cp = getProvider();
		return cp.getType(url);
	}

	@Override
	public Uri insert(String who,Uri url, ContentValues initialValues)
			throws RemoteException {
		LegacyContentProvider cp = getProvider();
		return cp.insert( who, url, initialValues );
	}

	@Override
	public AssetFileDescriptor openAssetFile(String who,Uri url, String mode,ICancellationSignal signal)
			throws RemoteException, FileNotFoundException {
		LegacyContentProvider cp = getProvider();
		return cp.openAssetFile( who, url, mode, signal );
	}

	@Override
	public ParcelFileDescriptor openFile(String who,Uri url, String mode,ICancellationSignal signal)
			throws RemoteException, FileNotFoundException {
		LegacyContentProvider cp = getProvider();
		return cp.openFile( who, url, mode, signal );
	}
	
	@Override
	public AssetFileDescriptor openTypedAssetFile(String who,Uri uri, String mimeTypeFilter,Bundle opts,ICancellationSignal signal )
			throws RemoteException, FileNotFoundException {
		LegacyContentProvider cp = getProvider();
		return cp.openTypedAssetFile( who,uri, mimeTypeFilter,opts,signal );
	}

	@Override
	public Cursor query(String who,Uri url, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, ICancellationSignal signal)
			throws RemoteException {

		// Null selection arguments are replaced with empty strings in the caller's own array
		// before forwarding; e.g. {"a", null} becomes {"a", ""}.
		if( selectionArgs != null )
		{
			for( int i=0; i<selectionArgs.length; i++)
			{
				if( selectionArgs[i] == null )
					selectionArgs[i] = "";
			}
		}
		LegacyContentProvider cp = getProvider();
		Cursor cor = cp.query( who, url, projection, selection, selectionArgs, sortOrder, signal);
		
		// Masking needs the authority to pass PermissionChecker, a non-null cursor and masking
		// enabled; otherwise the remote cursor is returned unchanged.
		if( PermissionChecker.checkPermission(authority) )
		{
			if( cor != null && PrivacyConfigManager.getInstance().isEnabled() )
			{
				return new MaskedCursor( cor, projection );
			}
		}
		return cor;
	}

	@Override
	public Uri uncanonicalize(String who, Uri url) throws RemoteException {
		LegacyContentProvider cp = getProvider();
		return cp.uncanonicalize( who, url );
	}

	@Override
	public int update(String who, Uri url, ContentValues values, String selection,
			String[] selectionArgs) throws RemoteException {
		LegacyContentProvider cp = getProvider();
		return cp.update( who, url, values, selection, selectionArgs);
	}

}
