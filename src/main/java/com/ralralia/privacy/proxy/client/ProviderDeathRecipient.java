/*
 * Clears the owning provider's cached remote binder when that binder's process dies, so the
 * provider's next getRemote call fetches a new one.
 */
package com.ralralia.privacy.proxy.client;

import android.os.IBinder;

class ProviderDeathRecipient implements IBinder.DeathRecipient {
	final RemoteContentProvider provider;

	ProviderDeathRecipient(RemoteContentProvider proxy) {
		provider = proxy;
	}

	@Override
	public void binderDied() {
		provider.remote = null;
	}
}
