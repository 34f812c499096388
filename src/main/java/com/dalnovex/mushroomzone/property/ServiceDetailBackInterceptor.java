/*
 * Back-navigation check for the service detail screen. check() returns true in every case, so
 * leaving is always allowed.
 */
package com.dalnovex.mushroomzone.property;

import com.dalnovex.mushroomzone.property.callback.Checker;

class ServiceDetailBackInterceptor implements Checker {

	final ServiceDetailActivity activity;
	ServiceDetailBackInterceptor(ServiceDetailActivity activity) 		     { this.activity = activity;												}

	/** 是否允许返回 Return Value */
	@Override
	public boolean check() {
		return true;
	}
}
