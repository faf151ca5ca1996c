/*
 * Hooks content-provider query transactions. onBeforeTransact only logs and returns false.
 * onAfterTransact logs, rewinds the reply and reads its exception header. When a cursor descriptor
 * is present, it parses the descriptor and closes its CursorWindow.
 */
package com.ralralia.privacy.proxy.client;

import android.database.BulkCursorDescriptor;
import android.database.DatabaseUtils;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class HookProvider extends TransactionHook
{
	
	private static final String interfaceDescriptor = "android.content.IContentProvider";
	enum Methods
	{
		QUERY_TRANSACTION
		
	}
	public HookProvider(Methods methods)
	{
		super(interfaceDescriptor, methods.name());
	}
	public static List getInstance()
	{
		List hook = new ArrayList();
		for (Methods m: Methods.values()) {
			hook.add(new HookProvider(m));
		}
		return hook;
	}
	@Override
	public boolean onBeforeTransact(Parcel in, Parcel out, int flags){
		android.util.Log.e("hooklog-provider", "before--gogogo");
		return false;
	}
	@Override
	public boolean onAfterTransact(Parcel in, Parcel out, int flags, Object result){
		android.util.Log.e("hooklog-provider", "after--gogogo");
		// The reply is rewound so the exception header is read from the start.
		out.setDataPosition(0);
		BulkCursorDescriptor descriptor;
		// If the provider wrote an exception into the reply, readExceptionFromParcel rethrows it
		// here.
		DatabaseUtils.readExceptionFromParcel(out);
			
		// A nonzero int means a BulkCursorDescriptor follows.
		if (out.readInt() != 0) {  
	        descriptor = BulkCursorDescriptor.CREATOR.createFromParcel(out);  
	        // The caller reads its own window from the reply; this copy is released.
	        if (descriptor.window != null) {
	            descriptor.window.close();
	        }
	    } 
		return false;
	}
}
