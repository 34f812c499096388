/*
 * Handles replies and internal events for NewNoticeActivity. Send results either close the screen
 * or show the error, and a notice-type list fills the type picker and opens a picker dialog. The
 * picked name is mapped back to its typeNo, and code 999 resets the attached pictures. Each server
 * reply first closes the progress dialog if one is showing.
 */
package com.dalnovex.mushroomzone.property;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NewNoticeHandler extends Handler {

	final NewNoticeActivity activity;

	NewNoticeHandler(NewNoticeActivity activity) {

		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case -1:

			activity.photoPath = null;
			activity.finish();

			break;

		case 180:

			if (activity.progressDialog != null) {

				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			Toast.makeText(activity, "发送通知成功", Toast.LENGTH_SHORT).show();

			activity.finish();

			break;

		case 181:

			if (activity.progressDialog != null) {

				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			Toast.makeText(activity, msg.obj.toString(), 2000).show();
			// The release control is enabled again so the user can retry after a failed send.
			activity.releaseText.setEnabled(true);

			break;

		case 170:

			if (activity.progressDialog != null) {

				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			activity.typeList = (List<Map<String, String>>) msg.obj;

			ArrayList<String> typeNames = new ArrayList<String>();

			for (int i = 0; i < activity.typeList.size(); i++) {

				typeNames.add(activity.typeList.get(i).get("typeName"));
			}

			activity.typePicker.setItems(typeNames, null);

			if (activity.typeList != null && activity.typeList.size() > 0) {

				ArrayList<String> typeNameList = new ArrayList<String>();

				for (int j = 0; j < activity.typeList.size(); j++) {

					typeNameList.add(activity.typeList.get(j).get("typeName"));
				}

				// The picker dialog is given this handler and code 777, which is the case below
				// that applies the chosen type.
				AppUtils.showPickerDialog(activity, activity.handler, 777,
						typeNameList);

			}

			break;

		case 171:

			if (activity.progressDialog != null) {

				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}

			Toast.makeText(activity, "数据获取失败", 2000).show();

			break;

		case 777:

			String selectedType = (String) msg.obj;

			if (!TextUtils.isEmpty(selectedType)) {

				activity.typeText.setText(selectedType);

				// Every entry is compared, so if two types share a name the last one's typeNo
				// wins; a name with no match leaves typeNo unchanged.
				for (int i = 0; i < activity.typeList.size(); i++) {

					if (selectedType
							.equals(activity.typeList.get(i).get("typeName"))) {

						activity.typeNo = activity.typeList.get(i)
								.get("typeNo");
					}
				}
			}
			break;
		
		case 999:
			
			System.out.println("我收到999了");
			// Sent by NoticeRefreshReceiver: the photo path, image paths and bitmaps are cleared,
			// and the grid adapter is notified so it redraws empty.
			activity.photoPath = null;
			activity.imagePaths.clear();
			activity.bitmaps.clear();
			activity.adapter.notifyDataSetChanged();
			
			activity.imagesLayout.setVisibility(View.GONE);
			
        	// Both branches show the image layout; the document layout is shown only when the
        	// content text is empty.
        	if(!(TextUtils.isEmpty(activity.contentEditText.getText().toString()))) {
        		
        		activity.imageLayout.setVisibility(View.VISIBLE);
        		
        	}else {
        		
        		activity.imageLayout.setVisibility(View.VISIBLE);
        		activity.docLayout.setVisibility(View.VISIBLE);
        	}
            
		break;		
		}
	}
}
