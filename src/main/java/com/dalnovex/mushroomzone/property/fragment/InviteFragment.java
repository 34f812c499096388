/*
 * Hosts the invite form: four chained address pickers (building, unit, floor, room) and a phone
 * field, all sharing one bottom dialog that holds a ListView. Each picker's click listener
 * requests its list through PropertyApi with this fragment's InviteHandler and swaps the
 * ListView's item listener. The handler stores the list it receives, calls populateList and shows
 * the dialog. The item listeners write the chosen raw value and a suffixed label, then clear the
 * labels of the later steps. handleBack chooses between a discard prompt and plain back
 * navigation.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.MyApplication;
import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.List;
import java.util.Map;

public class InviteFragment extends Fragment {
	
	EditText phoneInput;
	private Button clearPhoneButton,cancelButton,sendCodeButton;
	/**
	 * These labels show the picks with their suffixes. The pickers test them for emptiness to
	 * check that the earlier steps are done.
	 */
	TextView floorText,departmentText,buildingText,roomText;
	
	/**
	 * Keys assigned in onCreateView. populateList compares its key argument with them to pick a
	 * branch, and only the building branch also uses the key to read the map.
	 */
	String floorNoKey,departmentKey,floorKey,roomKey;
	
	/**
	 * Raw picks without suffixes, passed as arguments to the later list requests. They start
	 * empty.
	 */
	String building="",department="",floor="",room="";
	
	private String[] items;
	private ArrayAdapter adapter;
	/**
	 * listDialog is built in showListDialog and shown by InviteHandler. The item listeners dismiss
	 * it.
	 */
	Dialog listDialog,loadingDialog;
	ListView listView;
	
	/**
	 * Lists of String maps stored by InviteHandler. RoomItemClickListener indexes rooms by the
	 * clicked position, so rooms must keep the order the adapter shows.
	 */
	List floors,departments,buildings,rooms;
	
	/**
	 * An InviteHandler, created in initHandler and passed to every PropertyApi list request.
	 */
	Handler handler;
	
	private View rootView;
	
	private RelativeLayout buildingLayout,departmentLayout,floorLayout,roomLayout;

	public InviteFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root layout parameters are not applied
		// against the container.
		rootView = inflater.inflate(R.layout.fragment_invite, null);
		
		buildingLayout=(RelativeLayout)rootView.findViewById(R.id.fragment_invite_relativeLayout_building);
		departmentLayout=(RelativeLayout)rootView.findViewById(R.id.fragment_invite_relativeLayout_department);
		floorLayout=(RelativeLayout)rootView.findViewById(R.id.fragment_invite_relativeLayout_floor);
		roomLayout=(RelativeLayout)rootView.findViewById(R.id.fragment_invite_relativeLayout_room);
		
		buildingText=(TextView)rootView.findViewById(R.id.invite_text_building);
		departmentText=(TextView)rootView.findViewById(R.id.invite_text_department);
		floorText = (TextView) rootView.findViewById(R.id.invite_text_floor1);
		roomText=(TextView)rootView.findViewById(R.id.invite_text_room);
		
		clearPhoneButton = (Button) rootView.findViewById(R.id.invite_img_clear_mobile);
		
		phoneInput = (EditText) rootView.findViewById(R.id.invite_edittext_phone);

		sendCodeButton = (Button) rootView.findViewById(R.id.invite_btn_send_code);
		
		// populateList compares its key argument with these strings.
		floorNoKey="floorNo";departmentKey="departmentNum";floorKey="floorNum";roomKey="roomNum";
		
		// This must run before bindClickListeners, because it assigns cancelButton and listView,
		// and the listeners use both.
		showListDialog();
		
		bindClickListeners();
		
		// The handler is created last. Listeners read fragment.handler only when clicked, so it
		// exists by then.
		initHandler();
		
		return rootView;
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler=new InviteHandler(this);
	}
	
	private void bindClickListeners() {
		buildingLayout.setOnClickListener(new BuildingClickListener(this));
		departmentLayout.setOnClickListener(new DepartmentClickListener(this));
		floorLayout.setOnClickListener(new FloorClickListener(this));
		roomLayout.setOnClickListener(new RoomClickListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));
		sendCodeButton.setOnClickListener(new SubmitClickListener(this));
		
		AppUtils.bindInputWatcher(phoneInput, clearPhoneButton);
	}
	
	/**
	 * Builds the shared selection dialog. Its width is the full screen width and its height is the
	 * screen height minus 400 pixels: on a 1080×1920 display the dialog is 1080×1520.
	 */
	public void showListDialog() {
		listDialog=new Dialog(getActivity(), R.style.MyDialogStyleBottom);
		listDialog.setContentView(R.layout.item_invite);
		listView=(ListView)listDialog.findViewById(R.id.invite_listView_dialog);
		cancelButton=(Button)listDialog.findViewById(R.id.invite_item_cancel);
		Window win=listDialog.getWindow();
		WindowManager.LayoutParams params=win.getAttributes();
		params.width=getActivity().getResources().getDisplayMetrics().widthPixels;
		params.height=getActivity().getResources().getDisplayMetrics().heightPixels-400;
		win.setAttributes(params);
		win.setGravity(Gravity.CENTER);
	}
	
	// the key tells which loaded list fills the selection dialog
	public void populateList(List data,String key){
		// A list can arrive after the fragment is detached or while its activity is finishing.
		// With no usable context for the adapter, nothing is filled.
		if(getActivity()==null||getActivity().isFinishing()){
			return;
		}
		// Each branch reads the stored list field and turns every map into one string: floorNo for
		// buildings, then unitNo, floorNum and roomNo. A key that matches none of the four leaves
		// the ListView as it was.
		if(floorNoKey.equals(key)){
			items=new String[buildings.size()];
			for (int i = 0; i < buildings.size(); i++) {
				Map<String,String> temp=(Map<String,String>)buildings.get(i);
				items[i]=temp.get(key);
			}
			// Row i of the single-choice list is map i of the source list, and the room step
			// relies on that to look up houseNo.
			adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_single_choice, items);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}else if(departmentKey.equals(key)){
			String[] items=new String[departments.size()];
			for (int i = 0; i < departments.size(); i++) {
				Map<String,String> temp=(Map<String,String>)departments.get(i);
				items[i]=temp.get("unitNo");
			}
			adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_single_choice, items);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}else if(floorKey.equals(key)){
			String[] items=new String[floors.size()];
			for (int i = 0; i < floors.size(); i++) {
				Map<String,String> temp=(Map<String,String>)floors.get(i);
				items[i]=temp.get("floorNum");
			}
			adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_single_choice, items);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}else if(roomKey.equals(key)){
			String[] items=new String[rooms.size()];
			for (int i = 0; i < rooms.size(); i++) {
				Map<String,String> temp=(Map<String,String>)rooms.get(i);
				items[i]=temp.get("roomNo");
			}
			adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_single_choice, items);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Decides what the back action does on this tab.
	 */
	public void handleBack(){
		// Reads the labels rather than the stored picks, because the labels are what InviteHandler
		// clears. A label that is still null, before the view exists, counts as empty.
		String building=buildingText==null?"":buildingText.getText().toString();
		String department=departmentText==null?"":departmentText.getText().toString();
		String floor=floorText==null?"":floorText.getText().toString();
		String room=roomText==null?"":roomText.getText().toString();
		String phone=phoneInput==null?"":phoneInput.getText().toString();
		// Any non-blank field brings up the discard dialog. Its code -1 matches the InviteHandler
		// case that clears all four labels and the phone input.
		if(!(AppUtils.isBlank(building)&&AppUtils.isBlank(department)&&AppUtils.isBlank(floor)&&AppUtils.isBlank(room)&&AppUtils.isBlank(phone))){
			AppUtils.showTwoButtonDialog(getActivity(),handler, "是否放弃\n放弃就什么都没有咯", -1, "");
		}else{
			// With nothing entered, back is forwarded to the main activity registered under that
			// class name, if the registry holds one.
			if(MyApplication.activityRegistry.get("com.dalnovex.mushroomzone.property.MainFragmentActivity")!=null){
				((Activity)MyApplication.activityRegistry.get("com.dalnovex.mushroomzone.property.MainFragmentActivity")).onBackPressed();
			}
		}
	}
	
}
