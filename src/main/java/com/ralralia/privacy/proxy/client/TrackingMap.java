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
	public Object get(Object key) {

		return super.get(key);
	}

	@Override
	public Object put(Object key, Object value) {

		return super.put(key, value);
	}

}
