/*
 * Serves content provider calls as a local Binder and forwards each one to a real provider binder
 * that is looked up lazily by authority. Every outgoing method packs its arguments into a Parcel,
 * sends them over getRemote().transact, rethrows any exception carried in the reply, and then
 * unpacks the result. onTransact does the reverse for incoming calls: it unpacks a transaction,
 * calls the matching method of this class, which forwards it again, and writes that result back to
 * the caller. The remote field is shared state. ProviderDeathRecipient, isBinderAlive, pingBinder
 * and a failed lookup clear it, and getRemote fills it again on the next call. Each write order in
 * a sending method has to match the read order in its onTransact case.
 */
package com.ralralia.privacy.proxy.client;

import android.app.ActivityManagerNative;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.IContentProvider;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.BulkCursorDescriptor;
import android.database.BulkCursorToCursorAdaptor;
import android.database.Cursor;
import android.database.CursorToBulkCursorAdaptor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ICancellationSignal;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.android.privacy.PackageNameCache;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

public class RemoteContentProvider extends Binder implements LegacyContentProvider {

	/**
	 * Passed to the activity manager to find the real provider, and given to
	 * CursorToBulkCursorAdaptor as the cursor's provider name.
	 */
	private String authority;
	/**
	 * Package-private so ProviderDeathRecipient can clear it; null means the next getRemote call
	 * must look the provider up again.
	 */
	IBinder remote;
	private IBinder.DeathRecipient deathRecipient;

	public RemoteContentProvider(IBinder iBinder, String authority) {
		this.authority = authority;
		this.remote = iBinder;
		// Registering this object under the descriptor lets queryLocalInterface in the same
		// process return it directly, with no binder round trip.
		this.attachInterface(this, IContentProvider.descriptor);
		// The recipient is created once here, but it is linked only in getRemote, to binders
		// fetched there.
		deathRecipient = new ProviderDeathRecipient(this);
	}

	/**
	 * Returns the local object when obj lives in this process, and otherwise wraps obj in
	 * ContentProviderProxy; a null binder gives null.
	 */
	public static IContentProvider asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IContentProvider in = (IContentProvider) obj.queryLocalInterface(descriptor);
		if (in != null) {
			return in;
		}

		return new ContentProviderProxy(obj);
	}

	// Lazily fetches the real provider binder and watches it for death.
	public IBinder getRemote() throws RemoteException {
		if (remote == null) {
			// The lookup runs as the user held by ProxyRuntime, not as the calling user.
			int userId = ProxyRuntime.userid;
			// If the lookup or the link throws RemoteException, remote is cleared, the exception
			// reaches the caller, and the next call tries again.
			try {
				remote = ActivityManagerNative.getDefault().getContentProvider(
						ProxyRuntime.currentApplicationThread(), PackageNameCache.getPackageName(), authority,
						userId, false).provider.asBinder();
				// Linking means binderDied clears remote once the provider process dies, so a dead
				// binder is not reused.
				remote.linkToDeath(deathRecipient, 0);
				Log.e("tooken-bindremote", remote.hashCode() + "");
			} catch (RemoteException e) {
				e.printStackTrace();
				remote = null;
				throw e;
			}
		}
		return remote;
	}

	public ContentProviderResult[] applyBatch(String callingPkg, ArrayList operations) throws OperationApplicationException,
			RemoteException {
		// Obtained Parcels come from a shared pool, so both are recycled in finally whether the
		// call succeeds or throws, and none is touched after that.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			// The count comes first so the APPLY_BATCH_TRANSACTION case can size its list, e.g. two
			// operations give 2 followed by two operation records.
			_data.writeInt(operations.size());
			Iterator iterator = operations.iterator();
			while (iterator.hasNext()) {
				((ContentProviderOperation) iterator.next()).writeToParcel(_data, 0);
			}

			getRemote().transact(APPLY_BATCH_TRANSACTION, _data, _reply, 0);
			// Unlike the plain reader, this one rethrows a remote OperationApplicationException as
			// that checked type, so callers can catch it separately from RemoteException.
			DatabaseUtils.readExceptionWithOperationApplicationExceptionFromParcel(_reply);
			// The APPLY_BATCH_TRANSACTION case writes the result array with writeTypedArray, which
			// this call reads back, including its length.
			return _reply.createTypedArray(ContentProviderResult.CREATOR);
		} finally {
			_data.recycle();
			_reply.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		// Handing out this provider gives callers the local binder, so their calls pass through
		// onTransact rather than going straight to the real provider.
		return this;
	}

	public String getAuthority() {
		return authority;
	}

	@Override
	public int bulkInsert(String callingPkg, Uri uri, ContentValues values[]) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			// uri must not be null, because it is written through its own writeToParcel; the same
			// holds in every method here that writes a Uri this way.
			uri.writeToParcel(_data, 0);
			// writeTypedArray writes the length, or -1 for a null array, and then each
			// ContentValues, which is the layout createTypedArray reads in
			// BULK_INSERT_TRANSACTION.
			_data.writeTypedArray(values, 0);
			getRemote().transact(BULK_INSERT_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			return _reply.readInt();
		} finally {
			_data.recycle();
			_reply.recycle();
		}
	}

	@Override
	public Bundle call(String callingPkg, String method, String arg, Bundle extras) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			_data.writeString(method);
			_data.writeString(arg);
			// A null extras Bundle is allowed, and readBundle on the other side gives null back.
			_data.writeBundle(extras);
			getRemote().transact(CALL_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			return _reply.readBundle();
		} finally {
			_data.recycle();
			_reply.recycle();
		}
	}

	public Uri canonicalize(String callingPkg, Uri uri) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			uri.writeToParcel(_data, 0);
			getRemote().transact(CANONICALIZE_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			// Uri.CREATOR turns a null Uri written by the static Uri.writeToParcel back into null,
			// so a provider without canonical forms returns null here.
			return Uri.CREATOR.createFromParcel(_reply);
		} finally {
			_data.recycle();
			_reply.recycle();
		}
	}

	@Override
	public ICancellationSignal createCancellationSignal() throws RemoteException {
		Parcel _data;
		Parcel _reply;
		_data = Parcel.obtain();
		_reply = Parcel.obtain();
		ICancellationSignal _result;
		try {
			_data.writeInterfaceToken(descriptor);
			getRemote().transact(CREATE_CANCELATION_SIGNAL_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			// The reply holds only the signal's binder, which Stub.asInterface wraps in a proxy,
			// or keeps as the local object when it is in this process.
			_result = android.os.ICancellationSignal.Stub.asInterface(_reply.readStrongBinder());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		// _result is read inside try, before the reply Parcel is recycled.
		return _result;
	}

	@Override
	public int delete(String callingPkg, Uri uri, String selection, String selectionArgs[]) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			uri.writeToParcel(_data, 0);
			_data.writeString(selection);
			// writeStringArray writes the length, or -1 for null, and then the strings, e.g. {"7"}
			// gives 1, "7". The DELETE case reads this layout, and both -1 and 0 come back as
			// null.
			_data.writeStringArray(selectionArgs);
			getRemote().transact(DELETE_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			return _reply.readInt();
		} finally {
			_data.recycle();
			_reply.recycle();
		}

	}

	@Override
	public String[] getStreamTypes(Uri uri, String mimeTypeFilter) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// Unlike most calls here, no calling package is sent; the
			// GET_STREAM_TYPES_TRANSACTION case reads the Uri first to match.
			_data.writeInterfaceToken(descriptor);
			uri.writeToParcel(_data, 0);
			_data.writeString(mimeTypeFilter);
			getRemote().transact(GET_STREAM_TYPES_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			return _reply.createStringArray();
		} finally {
			_data.recycle();
			_reply.recycle();
		}
	}

	@Override
	public String getType(Uri uri) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// No calling package is written; the GET_TYPE_TRANSACTION case reads only the Uri.
			_data.writeInterfaceToken(descriptor);
			uri.writeToParcel(_data, 0);
			getRemote().transact(GET_TYPE_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			return _reply.readString();
		} finally {
			_data.recycle();
			_reply.recycle();
		}
	}

	@Override
	public Uri insert(String callingPkg, Uri uri, ContentValues values) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			uri.writeToParcel(_data, 0);
			// values must not be null here; the INSERT case reads it straight back with
			// ContentValues.CREATOR after the Uri.
			values.writeToParcel(_data, 0);
			getRemote().transact(INSERT_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			return Uri.CREATOR.createFromParcel(_reply);
		} finally {
			_data.recycle();
			_reply.recycle();
		}
	}

	@Override
	public boolean isBinderAlive() {
		// Probing only the cached binder drops a dead remote, so the next getRemote looks the
		// provider up again.
		if (remote != null) {
			if (!remote.isBinderAlive()) {
				remote = null;
			}
		}
		// The answer is always true, whatever the state of the remote binder.
		return true;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		Uri uri;
		// Logs the code of every incoming transaction before dispatching it.
		Log.e("tooken-privider", "transact:" + code);
		try {
			switch (code) {
			case QUERY_TRANSACTION: {
				// Each case checks the interface token first, so a Parcel written for another
				// interface fails before any of its fields are read.
				data.enforceInterface(descriptor);
				String callingPackage = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				String columns[];
				// query writes 0 for a null projection, so null and empty projections both arrive
				// here as null, e.g. {"_id","name"} arrives as 2, "_id", "name".
				int length = data.readInt();
				if (length > 0) {
					columns = new String[length];
					for (int i = 0; i < length; i++) {
						columns[i] = data.readString();
					}
				} else {
					columns = null;
				}

				String selection = data.readString();
				int arrayLength = data.readInt();
				String selectionArgs[];
				if (arrayLength > 0) {
					selectionArgs = new String[arrayLength];
					for (int i = 0; i < arrayLength; i++) {
						selectionArgs[i] = data.readString();
					}

				} else {
					selectionArgs = null;
				}
				String sortOrder = data.readString();
				// This is the observer binder that query attached for its
				// BulkCursorToCursorAdaptor; it is handed on so that the bulk cursor adaptor can
				// reach it.
				android.database.IContentObserver contentObserver = android.database.IContentObserver.Stub
						.asInterface(data.readStrongBinder());
				ICancellationSignal cancellationSignal = android.os.ICancellationSignal.Stub.asInterface(data
						.readStrongBinder());
				Cursor cursor = query(callingPackage, uri, columns, selection, selectionArgs, sortOrder,
						cancellationSignal);
				if (cursor != null) {
					try {
						CursorToBulkCursorAdaptor adaptor = new CursorToBulkCursorAdaptor(cursor, contentObserver,
								getAuthority());
						BulkCursorDescriptor bulkCursorDescriptor = adaptor.getBulkCursorDescriptor();
						// Clearing cursor hands ownership to the adaptor, so finally closes the
						// cursor only when building the adaptor or its descriptor threw.
						cursor = null;
						reply.writeNoException();
						// The 1 flag tells query that a descriptor follows; a 0 means the provider
						// returned no cursor.
						reply.writeInt(1);
						bulkCursorDescriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				} else {
					reply.writeNoException();
					reply.writeInt(0);
				}
				return true;
			}
			case INSERT_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				Uri inserturi = insert(callingPkg, uri, ContentValues.CREATOR.createFromParcel(data));
				reply.writeNoException();
				// The static form accepts a null result and writes a marker that Uri.CREATOR on
				// the reading side turns back into null.
				Uri.writeToParcel(reply, inserturi);
			}
				return true;
			case GET_TYPE_TRANSACTION: {
				data.enforceInterface(descriptor);
				// GET_TYPE carries only the Uri, which matches what getType writes.
				String type = getType(Uri.CREATOR.createFromParcel(data));
				reply.writeNoException();
				reply.writeString(type);
				return true;
			}
			case DELETE_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				String selection = data.readString();
				String selectionArgs[];
				// A null array arrives as -1 from writeStringArray and, like 0, falls to the null
				// branch below.
				int arrayLength = data.readInt();
				if (arrayLength > 0) {
					selectionArgs = new String[arrayLength];
					for (int j = 0; j < arrayLength; j++) {
						selectionArgs[j] = data.readString();
					}

				} else {
					selectionArgs = null;
				}

				int deleteCount = delete(callingPkg, uri, selection, selectionArgs);
				reply.writeNoException();
				reply.writeInt(deleteCount);
				return true;
			}
			case UPDATE_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				// ContentValues is read before selection because update writes the values right
				// after the Uri.
				ContentValues contentValues = ContentValues.CREATOR.createFromParcel(data);
				String selection = data.readString();
				String selectionArgs[];
				int arrayLength = data.readInt();
				if (arrayLength > 0) {
					selectionArgs = new String[arrayLength];
					for (int i = 0; i < arrayLength; i++) {
						selectionArgs[i] = data.readString();
					}

				} else {
					selectionArgs = null;
				}
				int updateCount = update(callingPkg, uri, contentValues, selection, selectionArgs);
				reply.writeNoException();
				reply.writeInt(updateCount);
				return true;
			}
			case OPEN_FILE_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				String mode = data.readString();
				ICancellationSignal cancellationSignal = android.os.ICancellationSignal.Stub.asInterface(data
						.readStrongBinder());
				ParcelFileDescriptor fileDescriptor = openFile(callingPkg, uri, mode, cancellationSignal);
				reply.writeNoException();
				// A null descriptor is sent as a lone 0, which openFile turns into null.
				if (fileDescriptor != null) {
					reply.writeInt(1);
					// PARCELABLE_WRITE_RETURN_VALUE lets the descriptor release its local copy once it
					// has been written.
					fileDescriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case OPEN_ASSET_FILE_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				String mode = data.readString();
				ICancellationSignal cancellationSignal = android.os.ICancellationSignal.Stub.asInterface(data
						.readStrongBinder());
				AssetFileDescriptor assetFileDescriptor = openAssetFile(callingPkg, uri, mode, cancellationSignal);
				reply.writeNoException();
				if (assetFileDescriptor != null) {
					reply.writeInt(1);
					assetFileDescriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}

				return true;
			}
			case BULK_INSERT_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				// createTypedArray gives null when the sender wrote -1 for a null array.
				int insertCount = bulkInsert(callingPkg, uri,
						data.createTypedArray(ContentValues.CREATOR));
				reply.writeNoException();
				reply.writeInt(insertCount);
				return true;
			}
			case CALL_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				String method = data.readString();
				String arg = data.readString();
				Bundle extras = data.readBundle();
				Bundle result = call(callingPkg, method, arg, extras);
				reply.writeNoException();
				reply.writeBundle(result);
				return true;
			}
			case OPEN_TYPED_ASSET_FILE_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				String mimeType = data.readString();
				Bundle opts = data.readBundle();
				ICancellationSignal cancellationSignal = android.os.ICancellationSignal.Stub.asInterface(data
						.readStrongBinder());
				AssetFileDescriptor assetFileDescriptor = openTypedAssetFile(callingPkg, uri, mimeType, opts,
						cancellationSignal);
				reply.writeNoException();
				if (assetFileDescriptor != null) {
					reply.writeInt(1);
					assetFileDescriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}

				return true;
			}
			case CREATE_CANCELATION_SIGNAL_TRANSACTION: {
				data.enforceInterface(descriptor);
				ICancellationSignal cancellationSignal = createCancellationSignal();
				reply.writeNoException();
				// The signal from createCancellationSignal is written as a bare binder, which
				// createCancellationSignal reads with readStrongBinder on the calling side.
				reply.writeStrongBinder(cancellationSignal.asBinder());
				return true;
			}
			case CANONICALIZE_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				uri = canonicalize(callingPkg, uri);
				reply.writeNoException();
				Uri.writeToParcel(reply, uri);
				return true;
			}
			case UNCANONICALIZE_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				uri = Uri.CREATOR.createFromParcel(data);
				uri = uncanonicalize(callingPkg, uri);
				reply.writeNoException();
				Uri.writeToParcel(reply, uri);
				return true;
			}
			case APPLY_BATCH_TRANSACTION: {
				data.enforceInterface(descriptor);
				String callingPkg = data.readString();
				int count = data.readInt();
				// The capacity is only a sizing hint; add at index i appends, because the list
				// grows one item per loop.
				ArrayList operations = new ArrayList(count);
				for (int i = 0; i < count; i++) {
					operations.add(i, ContentProviderOperation.CREATOR.createFromParcel(data));
				}
				// applyBatch sends the list on, along with its count, to the remote provider, so
				// any OperationApplicationException it raises comes back through the catch below.
				ContentProviderResult[] result = applyBatch(callingPkg, operations);
				reply.writeNoException();
				reply.writeTypedArray(result, 0);
				return true;
			}
			case GET_STREAM_TYPES_TRANSACTION: {
				data.enforceInterface(descriptor);
				uri = Uri.CREATOR.createFromParcel(data);
				String mimeType = data.readString();
				String[] result = getStreamTypes(uri, mimeType);
				reply.writeNoException();
				reply.writeStringArray(result);
				return true;
			}
			}
		} catch (Exception e) {
			// Any exception from a case, including one forwarded from the remote provider, is
			// written into the reply, and the sender's DatabaseUtils read helper rethrows it
			// there.
			DatabaseUtils.writeExceptionToParcel(reply, e);
			return true;
		}
		// Codes that match no case fall through to the base Binder handling.
		return super.onTransact(code, data, reply, flags);
	}

	public AssetFileDescriptor openAssetFile(String callingPkg, Uri uri, String mode, ICancellationSignal signal)
			throws RemoteException, FileNotFoundException {
		Parcel _data;
		Parcel _reply;
		_data = Parcel.obtain();
		_reply = Parcel.obtain();
		AssetFileDescriptor _result;
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			uri.writeToParcel(_data, 0);
			_data.writeString(mode);
			// A null signal is sent as a null binder, which the receiving case turns back into a
			// null ICancellationSignal.
			_data.writeStrongBinder(signal != null ? signal.asBinder() : null);
			getRemote().transact(OPEN_ASSET_FILE_TRANSACTION, _data, _reply, 0);
			// A remote FileNotFoundException is rethrown as that checked type rather than as a
			// RemoteException.
			DatabaseUtils.readExceptionWithFileNotFoundExceptionFromParcel(_reply);
			// The 0 or 1 flag written by the OPEN_ASSET_FILE case says whether a descriptor
			// follows.
			if (_reply.readInt() != 0)
				_result = AssetFileDescriptor.CREATOR.createFromParcel(_reply);
			else
				_result = null;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public ParcelFileDescriptor openFile(String callingPkg, Uri uri, String mode, ICancellationSignal signal)
			throws RemoteException, FileNotFoundException {
		Parcel _data;
		Parcel _reply;
		_data = Parcel.obtain();
		_reply = Parcel.obtain();
		ParcelFileDescriptor _result;
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			uri.writeToParcel(_data, 0);
			_data.writeString(mode);
			_data.writeStrongBinder(signal != null ? signal.asBinder() : null);
			getRemote().transact(OPEN_FILE_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionWithFileNotFoundExceptionFromParcel(_reply);
			if (_reply.readInt() != 0)
				_result = _reply.readFileDescriptor();
			else
				_result = null;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public AssetFileDescriptor openTypedAssetFile(String callingPkg, Uri uri, String mimeType, Bundle opts,
			ICancellationSignal signal) throws RemoteException, FileNotFoundException {
		Parcel _data;
		Parcel _reply;
		_data = Parcel.obtain();
		_reply = Parcel.obtain();
		AssetFileDescriptor _result;
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			uri.writeToParcel(_data, 0);
			_data.writeString(mimeType);
			_data.writeBundle(opts);
			// The order is mimeType, opts, then the signal, which matches the reads in
			// OPEN_TYPED_ASSET_FILE_TRANSACTION.
			_data.writeStrongBinder(signal != null ? signal.asBinder() : null);
			getRemote().transact(OPEN_TYPED_ASSET_FILE_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionWithFileNotFoundExceptionFromParcel(_reply);
			if (_reply.readInt() != 0)
				_result = AssetFileDescriptor.CREATOR.createFromParcel(_reply);
			else
				_result = null;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean pingBinder() {
		// A failed ping of the cached binder only clears remote; the value returned comes from
		// pinging this local binder.
		if (remote != null) {
			if (!remote.pingBinder()) {
				remote = null;
			}
		}
		return super.pingBinder();
	}

	/**
	 * Arguments are written in position order (calling package, uri, projection, selection,
	 * selection arguments, sort order, the observer and the cancellation signal), and the
	 * QUERY_TRANSACTION case reads them back in that same order.
	 */
	public Cursor query(String callingPkg, Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder, ICancellationSignal cancellationSignal) throws RemoteException {
		Log.e("tooken-query2", callingPkg + ":" + uri.getAuthority());
		// The adaptor is created before the call because its observer binder must go out with the
		// query.
		BulkCursorToCursorAdaptor adaptor = new BulkCursorToCursorAdaptor();
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(descriptor);
			data.writeString(callingPkg);
			uri.writeToParcel(data, 0);
			// A null projection is sent as a count of 0 with no strings, and the receiving case
			// reads that as null.
			int length = projection != null ? projection.length : 0;
			data.writeInt(length);
			for (int i = 0; i < length; i++) {
				data.writeString(projection[i]);
			}
			data.writeString(selection);
			int strLength = selectionArgs != null ? selectionArgs.length : 0;
			data.writeInt(strLength);
			for (int i = 0; i < strLength; i++) {
				data.writeString(selectionArgs[i]);
			}
			data.writeString(sortOrder);
			// The adaptor's observer binder travels with the query; the QUERY_TRANSACTION case
			// passes it on to CursorToBulkCursorAdaptor.
			data.writeStrongBinder(adaptor.getObserver().asBinder());
			data.writeStrongBinder(cancellationSignal != null ? cancellationSignal.asBinder() : null);
			getRemote().transact(QUERY_TRANSACTION, data, reply, 0);
			DatabaseUtils.readExceptionFromParcel(reply);
			// A nonzero flag means a BulkCursorDescriptor follows and the adaptor is initialized
			// from it; 0 means the provider had no cursor, so null is returned.
			if (reply.readInt() != 0) {
				adaptor.initialize(BulkCursorDescriptor.CREATOR.createFromParcel(reply));
			} else {
				// An adaptor that is never initialized is closed before it is dropped.
				adaptor.close();
				adaptor = null;
			}
			return adaptor;
		} catch (RemoteException ex) {
			// On either failure the adaptor made up front is closed before the exception
			// propagates, since the caller never receives it.
			adaptor.close();
			throw ex;
		} catch (RuntimeException ex) {
			adaptor.close();
			throw ex;
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	public Uri uncanonicalize(String callingPkg, Uri uri) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			uri.writeToParcel(_data, 0);
			// UNCANONICALIZE reads the same package and Uri that CANONICALIZE reads.
			getRemote().transact(UNCANONICALIZE_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			return Uri.CREATOR.createFromParcel(_reply);
		} finally {
			_data.recycle();
			_reply.recycle();
		}
	}

	@Override
	public int update(String callingPkg, Uri uri, ContentValues values, String selection, String selectionArgs[])
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(descriptor);
			_data.writeString(callingPkg);
			uri.writeToParcel(_data, 0);
			values.writeToParcel(_data, 0);
			_data.writeString(selection);
			// Uses the same writeStringArray layout as delete, which the UPDATE case reads as a
			// count followed by strings.
			_data.writeStringArray(selectionArgs);
			getRemote().transact(UPDATE_TRANSACTION, _data, _reply, 0);
			DatabaseUtils.readExceptionFromParcel(_reply);
			return _reply.readInt();
		} finally {
			_data.recycle();
			_reply.recycle();
		}
	}
}
