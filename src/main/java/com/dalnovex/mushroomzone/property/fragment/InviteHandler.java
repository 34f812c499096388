/*
 * Receives InviteFragment's result messages, keyed by what, on the looper of the thread that
 * created it. Each list has a success case and a failure case: 190/191 buildings, 200/201 units,
 * 210/211 floors, 220/221 rooms. A success case stores msg.obj in the fragment's list field, fills
 * the dialog through populateList, and shows the dialog only when the host activity is on top with
 * tab 2 current. A failure case toasts msg.obj when attached. Cases -1 and 230 clear the form, and
 * 231 hides the loading dialog.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.MainFragmentActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.List;

class InviteHandler extends Handler{
	
	final InviteFragment fragment;
	
	InviteHandler(InviteFragment f){
		super();
		fragment=f;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		// -1 clears the form without any dialog, while 230 does the same after showing the loading
		// dialog.
		case -1:
			fragment.buildingText.setText("");
			fragment.departmentText.setText("");
			fragment.floorText.setText("");
			fragment.roomText.setText("");
			fragment.phoneInput.setText("");
			break;
		case 230:
			fragment.loadingDialog.show();
			fragment.buildingText.setText("");
			fragment.departmentText.setText("");
			fragment.floorText.setText("");
			fragment.roomText.setText("");
			fragment.phoneInput.setText("");
			break;
		case 231:
			// 231 dismisses the loading dialog even when detached, and only the toast needs the
			// activity.
			fragment.loadingDialog.dismiss();
			if(fragment.getActivity()!=null){
				// Concatenating with "" turns a null obj into the text "null" instead of throwing.
				Toast.makeText(fragment.getActivity(), ""+msg.obj, Toast.LENGTH_LONG).show();
			}
			break;
		case 190:
			// The list is stored before populateList, because populateList reads this field rather
			// than its argument.
			fragment.buildings=(List)msg.obj;
			fragment.populateList(fragment.buildings, fragment.floorNoKey);
			// getActivity() is checked first, so the cast and the tab lookup never run while
			// detached. The cast requires the host to be MainFragmentActivity.
			if(fragment.getActivity()!=null&&AppUtils.isActivityOnTop(fragment.getActivity(), fragment.getActivity().getClass())
					&&((MainFragmentActivity)fragment.getActivity()).getCurrentTab()==2){
				fragment.listDialog.show();
			}
			break;
		case 191:
			if(fragment.getActivity()!=null){
				Toast.makeText(fragment.getActivity(), ""+msg.obj, Toast.LENGTH_LONG).show();
			}
			break;
		case 200:
			fragment.departments=(List)msg.obj;
			fragment.populateList(fragment.departments, fragment.departmentKey);
			if(fragment.getActivity()!=null&&AppUtils.isActivityOnTop(fragment.getActivity(), fragment.getActivity().getClass())
					&&((MainFragmentActivity)fragment.getActivity()).getCurrentTab()==2){
				fragment.listDialog.show();
			}
			break;
		case 201:
			if(fragment.getActivity()!=null){
				Toast.makeText(fragment.getActivity(), ""+msg.obj, Toast.LENGTH_LONG).show();
			}
			break;
		case 210:
			fragment.floors=(List)msg.obj;
			fragment.populateList(fragment.floors, fragment.floorKey);
			if(fragment.getActivity()!=null&&AppUtils.isActivityOnTop(fragment.getActivity(), fragment.getActivity().getClass())
					&&((MainFragmentActivity)fragment.getActivity()).getCurrentTab()==2){
				fragment.listDialog.show();
			}
			break;
		case 211:
			if(fragment.getActivity()!=null){
				Toast.makeText(fragment.getActivity(), ""+msg.obj, Toast.LENGTH_LONG).show();
			}
			break;
		case 220:
			fragment.rooms=(List)msg.obj;
			fragment.populateList(fragment.rooms, fragment.roomKey);
			if(fragment.getActivity()!=null&&AppUtils.isActivityOnTop(fragment.getActivity(), fragment.getActivity().getClass())
					&&((MainFragmentActivity)fragment.getActivity()).getCurrentTab()==2){
				fragment.listDialog.show();
			}
			break;
		case 221:
			if(fragment.getActivity()!=null){
				Toast.makeText(fragment.getActivity(), ""+msg.obj, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
