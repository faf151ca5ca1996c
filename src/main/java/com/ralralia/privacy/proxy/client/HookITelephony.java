/*
 * Answers telephony cell-location queries with empty data: getCellLocation gets an empty Bundle
 * and getAllCellInfo gets an empty list. onBeforeTransact returns true for both, so the reply it
 * wrote stands. For getCellLocation, onAfterTransact reads the reply's exception code and bundle
 * only to log them, then rewinds the reply.
 */
package com.ralralia.privacy.proxy.client;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class HookITelephony extends TransactionHook
{
	private static final String stubDescriptor = "com.android.internal.telephony.ITelephony$Stub";
	private static final String interfaceDescriptor = "com.android.internal.telephony.ITelephony";
	private static final String hookName = "hookTelephony";
	enum Methods
	{
		TRANSACTION_getCellLocation,
		TRANSACTION_getAllCellInfo;

		
	}

	private String stubName;
	private Methods methods;
	public HookITelephony(Methods methods)
	{
		super(stubDescriptor, methods.name());
		this.methods = methods;
		stubName = stubDescriptor;
	}
	public static List getInstance()
	{
		List hook = new ArrayList();
		for (Methods m: Methods.values()) {
			hook.add(new HookITelephony(m));
		}
		return hook;
	}
	@Override
	public boolean onBeforeTransact(Parcel in, Parcel out, int flags)
	{
		boolean ret = true;
		
		Bundle b = new Bundle();
		switch (methods) {
			case TRANSACTION_getCellLocation:
				// Reply readers expect the no-exception header before the payload.
				out.writeNoException();
				out.writeBundle(b);
				break;
			case TRANSACTION_getAllCellInfo:
				out.writeNoException();
				List lists = new ArrayList();
				out.writeTypedList(lists);
				break;
			default:
				ret = false;
		}
		

		return ret;
	}
	@Override
	public boolean onAfterTransact(Parcel in, Parcel out, int flags, Object result)
	{
		switch (methods) {
		case TRANSACTION_getCellLocation:
			// readBundle runs only when the exception code is 0; otherwise the logged value is
			// null.
			Bundle b = out.readExceptionCode() == 0 ? out.readBundle() : null;
			if(b != null && !b.isEmpty()){
				
			}
			android.util.Log.e("hooklog-telcelllocation", String.valueOf(b));
			// Reading moved the position past the bundle, so rewinding lets the caller read the
			// reply from its head.
			out.setDataPosition(0);
		break;
		default:
			break;
		}
		
		return true;
	}
}
