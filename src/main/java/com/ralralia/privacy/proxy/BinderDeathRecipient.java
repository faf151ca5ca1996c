/*
 * Clears the owning provider's cached binder and proxy when the remote process dies, so its next
 * call connects again.
 */
package com.ralralia.privacy.proxy;

import android.os.IBinder;

class BinderDeathRecipient implements IBinder.DeathRecipient 
{
	final RemoteContentProvider remoteProvider;	
	
	BinderDeathRecipient(RemoteContentProvider provider)
	{
		remoteProvider = provider;		
	}

	@Override
	public void binderDied() 
	{
		remoteProvider.binder = null;	
		remoteProvider.provider = null;
	}

}
