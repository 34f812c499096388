/*
 * Lets a bound client reach, through getService, the MyService instance that created this binder.
 */
package com.dalnovex.mushroomzone.property.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
	final MyService service;

	public ServiceBinder(MyService service) {
		this.service = service;
	}

	public MyService getService() {
		return service;
	}
}
