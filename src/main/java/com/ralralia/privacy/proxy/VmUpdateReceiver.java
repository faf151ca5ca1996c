/*
 * Applies privacy updates sent by broadcast to the shared PrivacyConfigManager. An app update
 * passes uid and vid to updateApp, a config update passes name, value and restricted flag to
 * updateConfig, and other actions are only logged.
 */
package com.ralralia.privacy.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralralia.privacy.PVmConfig;

public class VmUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		if( !TextUtils.isEmpty(action )  )
		{
			Log.e( "tooken-vmreceive", action );
			if( action.equals( "privacy_app_update" ) )
			{
				int vid = intent.getIntExtra( "vid", 0 );
				// A missing uid defaults to 0, which updateApp also treats as an update to this
				// process's enabled flag.
				int userId = intent.getIntExtra( "uid", 0 );
				PrivacyConfigManager.getInstance().updateApp( userId, vid );
			}
			else if( action.equals( "privacy_cfg_update" ) )
			{
				int vid = intent.getIntExtra( "vid", 0 );
				String label = intent.getStringExtra( "configname" );
				String value  = intent.getStringExtra( "configvalue" );
				int enabled = intent.getIntExtra( "restricted", 0 );
				
				PVmConfig cfg = new PVmConfig( vid, 0, label, value );
				cfg.restricted = false;
				// Any positive restricted extra marks the entry restricted; a missing extra
				// defaults to 0, which leaves it unrestricted.
				if( enabled > 0 )
				{
					cfg.restricted = true;
				}
				PrivacyConfigManager.getInstance().updateConfig( cfg );
			}			
		}
	}

}
