/*
 * Suppresses notifications and toasts while ProxyPolicy.isNotify() is true. onBeforeTransact then
 * writes a success reply itself and returns true, so the notification manager never receives the
 * call. Otherwise ret stays false and the call passes through.
 */
package com.ralralia.privacy.proxy.client;

import android.app.Notification;
import android.os.Parcel;

import com.ralralia.privacy.proxy.support.ProxyPolicy;

import java.util.ArrayList;
import java.util.List;

public class HookNotification extends TransactionHook
{
	private static final String stubDescriptor = "android.app.INotificationManager$Stub";
	private static final String interfaceDescriptor = "android.app.INotificationManager";
	private static final String hookName = "hookWifi";

	enum Methods
	{
		TRANSACTION_enqueueNotificationWithTag,
		TRANSACTION_enqueueToast;
		
	} 
 
	private String stubName;
	private Methods methods;
	public HookNotification(Methods methods)
	{
		super(stubDescriptor, methods.name());
		this.methods = methods;
		stubName = stubDescriptor;
	}
	public static List getInstance()
	{
		List hook = new ArrayList();
		for (Methods m: Methods.values()) {
			hook.add(new HookNotification(m));
		}
		return hook;
	}
	
	@Override
	public boolean onBeforeTransact(Parcel in, Parcel out, int flags) 
	{
		boolean ret = false;
		switch (methods) {
			case TRANSACTION_enqueueNotificationWithTag:
				if (ProxyPolicy.isNotify()) {
					// The token, strings, id and optional Notification are read in order only to
					// reach the trailing int array, which is echoed back as the reply. The
					// Notification has to be parsed to advance past it.
					in.enforceInterface(interfaceDescriptor);
					in.readString();
					String packageName = in.readString();
					String tag = in.readString();
					int id = in.readInt();
					if (in.readInt() > 0) {
						Notification.CREATOR.createFromParcel(in);
					}
					int[] systemNotifications = in.createIntArray();
					out.writeNoException();
					out.writeIntArray(systemNotifications);
					ret = true;
				}
				break;
			case TRANSACTION_enqueueToast:
				if (ProxyPolicy.isNotify()) {
					// A toast reply consists of just the no-exception header.
					out.writeNoException();
					ret = true;
				}

				break; 
			default:
		} 
		return ret;
		
	}
	@Override
	public boolean onAfterTransact(Parcel in, Parcel out, int flags, Object result)
	{
		// The reply is not read here.
		return true;
	}
}
