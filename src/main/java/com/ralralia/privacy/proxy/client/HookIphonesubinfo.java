/*
 * Replaces phone identity values with values from ProxyPolicy while the privacy config is enabled.
 * Each transaction calls its matching ProxyPolicy reader. A non-null value is written as the reply
 * and makes onBeforeTransact return true, while null returns false so the real service answers.
 * For device id and line number, ClientManager is also told whether a value was substituted, under
 * "IMEI" and "Phone".
 */
package com.ralralia.privacy.proxy.client;

import android.os.Parcel;

import com.ralralia.privacy.proxy.ClientManager;
import com.ralralia.privacy.proxy.PrivacyConfigManager;
import com.ralralia.privacy.proxy.support.ProxyPolicy;

import java.util.ArrayList;
import java.util.List;

public class HookIphonesubinfo extends TransactionHook
{
	private static final String stubDescriptor = "com.android.internal.telephony.IPhoneSubInfo$Stub";
	private static final String interfaceDescriptor = "com.android.internal.telephony.IPhoneSubInfo";
	private static final String hookName = "hookIPhonesubinfo";
	enum Methods
	{
		TRANSACTION_getDeviceId,
		TRANSACTION_getSubscriberId,
		TRANSACTION_getLine1Number,
		TRANSACTION_getIccSerialNumber,
		TRANSACTION_getImei,
		TRANSACTION_getVoiceMailNumber,
		TRANSACTION_getLine1AlphaTag;
		
	}

	private String stubName;
	private Methods methods;
	public HookIphonesubinfo(Methods methods)
	{
		super(stubDescriptor, methods.name());
		this.methods = methods;
		stubName = stubDescriptor;
	}
	
	public static List getInstance()
	{
		List hook = new ArrayList();
		for (Methods m: Methods.values()) {
			hook.add(new HookIphonesubinfo(m));
		}
		return hook;
	}
	@Override
	public boolean onBeforeTransact(Parcel in, Parcel out, int flags)
	{
		boolean ret = false;
		// With the config disabled, nothing is read or broadcast.
		if(PrivacyConfigManager.getInstance().isEnabled() == false){
			return false;
		}
		String getinfo = null;
		switch (methods) {
			case TRANSACTION_getDeviceId:
				getinfo = ProxyPolicy.readDeviceid();
				if(getinfo!=null){
					ret = true;
				}
				// ret is true here only when a substitute was found, so the broadcast reports
				// whether this read was covered.
				ClientManager.getInstance().broadcastAppConfig("IMEI", ret,"");
			break;
			case TRANSACTION_getSubscriberId:
				getinfo = ProxyPolicy.readSubscriberid();
				if(getinfo!=null){
					ret = true;
				}
			break;
			case TRANSACTION_getLine1Number:
				getinfo = ProxyPolicy.readLineNumber();
				if(getinfo!=null){
					ret = true;
				}
				ClientManager.getInstance().broadcastAppConfig("Phone", ret,"");
			break;
			case TRANSACTION_getVoiceMailNumber:
				getinfo = ProxyPolicy.readDefault();
				if(getinfo!=null){
					ret = true;
				}
			break;
			case TRANSACTION_getImei:
				getinfo = ProxyPolicy.readImei();
				if(getinfo!=null){
					ret = true;
				}
			break;
			case TRANSACTION_getIccSerialNumber:
				getinfo = ProxyPolicy.readDefault();
				if(getinfo!=null){
					ret = true;
				}
			break;
			// getLine1AlphaTag has no case and lands here, so the real service answers it.
			default:
				ret = false;
		}
		if(ret){
			// The reply layout is a no-exception header followed by the string.
			out.writeNoException();
			out.writeString(getinfo);
		}
		return ret;
	}
	@Override
	public boolean onAfterTransact(Parcel in, Parcel out, int flags, Object result)
	{
		return true;
	}
}
