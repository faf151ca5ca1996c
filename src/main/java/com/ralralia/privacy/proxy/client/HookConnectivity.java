/*
 * Gives empty answers to connectivity-service network-info queries while the hook is enabled.
 * getInstance builds one hook per listed transaction. Each hook's onBeforeTransact writes the
 * reply for its own transaction and returns whether it answered the call.
 */
package com.ralralia.privacy.proxy.client;

import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HookConnectivity extends TransactionHook
{
	private static final String stubDescriptor = "android.net.IConnectivityManager$Stub";
	private static final String interfaceDescriptor = "android.net.IConnectivityManager";
	private static final String hookName = "hookWifi";
	enum Methods
	{
		TRANSACTION_getActiveNetworkInfo,
		TRANSACTION_getAllNetworkInfo,
		TRANSACTION_getNetworkInfo;
		
	}

	private String stubName;
	private Methods methods;
	public HookConnectivity(Methods methods)
	{
		super(stubDescriptor, methods.name());
		this.methods = methods;
		stubName = stubDescriptor;
	}
	public static List getInstance()
	{
		List hook = new ArrayList();
		for (Methods m: Methods.values()) {
			hook.add(new HookConnectivity(m));
		}
		return hook;
	}
	@Override
	public boolean onBeforeTransact(Parcel in, Parcel out, int flags)
	{
		// This empty array becomes the getAllNetworkInfo reply, so callers see zero networks.
		NetworkInfo result[] = new NetworkInfo[] {};
		// While the hook is disabled the real service answers.
		boolean ret = isEnabled();

		switch (methods) {
			case TRANSACTION_getNetworkInfo:
			case TRANSACTION_getActiveNetworkInfo:
				if (isEnabled()) {
					out.writeNoException();
					// A presence marker of 0 makes the caller read back a null NetworkInfo.
					out.writeInt(0);
				}
				break;
			case TRANSACTION_getAllNetworkInfo:
				if (isEnabled()) {
					out.writeNoException();
					out.writeTypedArray(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				break;
			default:
				ret = false;
		}
		return ret;
	}
	@Override
	public boolean onAfterTransact(Parcel in, Parcel out, int flags, Object result)
	{
		return true;
	}
}
