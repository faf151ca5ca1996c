package com.ralralia.privacy.proxy.client;

import java.util.HashMap;

/**
 * get and put only delegate to HashMap; behaviour is unchanged.
 */
public class TrackingMap extends HashMap {

	public TrackingMap() {
		super();
	}

	@Override
	public Object get(Object arg0) {

		return super.get(arg0);
	}

	@Override
	public Object put(Object arg0, Object arg1) {

		return super.put(arg0, arg1);
	}

}
