/*
 * Registers a hook on the location listener's onLocationChanged transaction that leaves both
 * parcels untouched. Both callbacks return false.
 */
package com.ralralia.privacy.proxy.client;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class HookLocationListener extends TransactionHook {
	private static final String stubDescriptor = "android.location.ILocationListener$Stub";
	private static final String interfaceDescriptor = "android.location.ILocationListener";

	enum Methods {
		TRANSACTION_onLocationChanged;
	}

	private String stubName;
	private Methods methods;

	public HookLocationListener(Methods methods) {
		super(stubDescriptor, methods.name());
		this.methods = methods;
		stubName = stubDescriptor;
	}

	public static List getInstance() {
		List hook = new ArrayList();
		for (Methods m : Methods.values()) {
			hook.add(new HookLocationListener(m));
		}
		return hook;
	}

	@Override
	public boolean onBeforeTransact(Parcel in, Parcel out, int flags) {
		// Returning false lets each location update reach the listener unchanged.
		return false;
	}

	@Override
	public boolean onAfterTransact(Parcel in, Parcel out, int flags, Object result) {
		return false;
	}
}
