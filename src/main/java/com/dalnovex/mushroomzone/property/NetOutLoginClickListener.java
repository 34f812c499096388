/*
 * Opens the activity's logout confirmation dialog on tap; the logout itself only starts when that
 * dialog is confirmed.
 */
package com.dalnovex.mushroomzone.property;

import android.view.View;

class NetOutLoginClickListener implements View.OnClickListener {

	final NetOutLoginActivity activity;
	
	NetOutLoginClickListener(NetOutLoginActivity activity) {
		
		this.activity = activity; 
	}
	
	@Override
	public void onClick(View v) {
		activity.showLogoutDialog();
	}
}
