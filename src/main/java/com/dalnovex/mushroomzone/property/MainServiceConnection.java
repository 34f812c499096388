/*
 * Keeps the main activity's service field in step with the binding: a connection unwraps the
 * ServiceBinder to reach the service, and a lost connection clears the field, so readers of it
 * must check for null.
 */
package com.dalnovex.mushroomzone.property;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalnovex.mushroomzone.property.service.ServiceBinder;

class MainServiceConnection implements ServiceConnection {

	final MainFragmentActivity activity;

	MainServiceConnection(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.service = ((ServiceBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.service = null;
	}

}
