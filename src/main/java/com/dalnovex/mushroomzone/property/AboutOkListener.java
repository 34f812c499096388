/*
 * Closes the activity's aboutDialog and then hands updateUrl, parsed as a Uri, to whichever app
 * handles ACTION_VIEW for it.
 */
package com.dalnovex.mushroomzone.property;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutOkListener implements View.OnClickListener {

	final MainFragmentActivity activity;
	
	AboutOkListener(MainFragmentActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		activity.aboutDialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateUrl)));
	}

}
