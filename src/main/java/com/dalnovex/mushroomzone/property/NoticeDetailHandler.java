/*
 * Handles the notice-detail status reply, always hiding the progress indicator first. An error
 * reply shows its message as a toast. A notice whose status is "0" gets an info dialog tied to
 * this handler with code -1, the case that finishes the activity.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.Map;

class NoticeDetailHandler extends Handler {

	final NoticeDetailActivity activity;
	
	NoticeDetailHandler(NoticeDetailActivity activity) {
		
		this.activity = activity; 
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		
        switch (msg.what) {
        
            case -1: {
                
                activity.finish();
                break;
            }
            
            case 332: {

                activity.dismissProgress();
                Map<String, String> result = (Map<String, String>) msg.obj;

                // A null map, or any status other than "0", leaves the screen as it is.
                if (result != null && "0".equals(result.get("status"))) {

					AppUtils.showInfoDialog(activity, activity.handler, "此通知已被删除",
							-1);
                }
                break;
            }
            
            case 333: {
            	
                activity.dismissProgress();
                Toast.makeText(activity.context, msg.obj.toString(), 2000).show();
                break;
            }
        }
    }
}
