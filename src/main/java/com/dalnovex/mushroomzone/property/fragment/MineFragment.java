/*
 * Profile screen that fills the nickname and phone from locally stored user info, asks PropertyApi
 * for tenement info each time it resumes, and binds the profile rows and bottom button to their
 * click listeners. onCreateView must call initViews before initHandler and refreshUserInfo,
 * because refreshUserInfo writes to the found text views and passes the handler to PropertyApi.
 * handleResponse splits a six-character result code from a response text and chooses an info
 * dialog, a yes/no dialog or a toast. showTwoButtonDialog builds a confirm/cancel dialog whose
 * confirm button reports back through a handler with a flag.
 */
package com.dalnovex.mushroomzone.property.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import java.util.Map;

public class MineFragment extends Fragment{
	private RelativeLayout nameLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout changePasswordLayout;
	private RelativeLayout serviceListLayout;
	private RelativeLayout aboutLayout;
	private Button logoutButton;
	private View rootView;
	private String userId;

	TextView nameText;
	TextView phoneText;

	/**
	 * Created in initHandler and passed to every PropertyApi call here, so it must exist before
	 * refreshUserInfo or loadData runs.
	 */
	Handler handler;

	/**
	 * Does nothing once the hosting activity is gone or finishing. The dialog is not cancelable,
	 * so only its two buttons close it: the confirm listener receives the handler and flag, the
	 * cancel listener only the dialog.
	 */
	final void showTwoButtonDialog(Activity activity, Handler handler, String text, int flag) {
		if(getActivity() != null && !getActivity().isFinishing()){
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_info_two_btn, null));
			dialog.show();

			// The window content is replaced only after show(), because AlertDialog installs its
			// own content when first shown and would overwrite an earlier replacement; the
			// findViewById lookups below rely on this layout.
			dialog.getWindow().setContentView(R.layout.dialog_info_two_btn);
			dialog.setCancelable(false);

			TextView textView = (TextView) dialog.findViewById(R.id.dialog_info_text);
			textView.setText(text);

			Button btnOk = (Button) dialog.findViewById(R.id.dialog_info_btn_ok);
			Button btnCancel = (Button) dialog.findViewById(R.id.dialog_info_btn_cancel);
			btnOk.setText("确定");
			btnCancel.setText("取消");
			btnOk.setOnClickListener(new DialogConfirmListener(this,dialog, handler, flag));
			btnCancel.setOnClickListener(new DialogDismissListener(this,dialog));
		}

	}

	private void initViews() {
		nameText = (TextView) rootView.findViewById(R.id.my_detail_text_name);
		phoneText = (TextView) rootView.findViewById(R.id.my_detail_text_phone);
		nameLayout = (RelativeLayout) rootView.findViewById(R.id.my_detail_name);
		phoneLayout = (RelativeLayout) rootView.findViewById(R.id.my_detail_phone);
		changePasswordLayout = (RelativeLayout) rootView.findViewById(R.id.my_detail_changePWD);
		serviceListLayout = (RelativeLayout) rootView.findViewById(R.id.my_detail_serviceList);
		aboutLayout = (RelativeLayout) rootView.findViewById(R.id.my_detail_about_neighbor);
		logoutButton = (Button) rootView.findViewById(R.id.my_detail_btn_logout);
		// Read once per view creation and used as the key for the tenement info query.
		userId = AppUtils.getUserNo(getActivity());
	}

	/**
	 * A blank nickname or phone leaves the previous text in place rather than clearing it. The
	 * tenement info query runs either way, and its reply goes to handler.
	 */
	private void refreshUserInfo() {
		Map infoMap = AppUtils.getUserInfoMap(getActivity());
		String nickName = (String) infoMap.get("nickName");
		String phone = (String) infoMap.get("mobile");
		if (!AppUtils.isBlank(nickName)) {
			nameText.setText(nickName);
		}
		if (!AppUtils.isBlank(phone)) {
			phoneText.setText(phone);
		}
		PropertyApi.queryTenementInfoByUserNo(getActivity(), handler, userId);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new ProfileHandler(this);
	}

	private void bindClickListeners() {
		nameLayout.setOnClickListener(new ModifyNameClickListener(this));
		phoneLayout.setOnClickListener(new ModifyPhoneClickListener(this));
		changePasswordLayout.setOnClickListener(new ModifyPwdClickListener(this));
		serviceListLayout.setOnClickListener(new OrderListClickListener(this));
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		logoutButton.setOnClickListener(new OnlineStatusClickListener(this));
	}

	public void loadData() {
		// Sends a status update for the current user and community with the fixed arguments 0 and
		// "0"; the reply is delivered to handler.
		PropertyApi.updateUpOrDownStatus(getActivity(), handler, AppUtils.getUserNo(getActivity()), 0, AppUtils.getCommNo(getActivity()), "0");
	}
	protected void handleResponse(Object response) {
		if(getActivity() != null && !getActivity().isFinishing()) {
			String code="";
			String result="";
			// 前6位为结果码，其余为提示信息
			if(response.toString().contains("00000")){
				code=response.toString().substring(0, 6);
				result=response.toString().substring(6);
			}

			if("000001".equals(code)){
				// Both dialogs appear only while this activity is on top, so a 000001 or 000002
				// response that arrives after the user has moved elsewhere shows nothing.
				if(getActivity()!=null && AppUtils.isActivityOnTop(getActivity(),getActivity().getClass())){
					AppUtils.showInfoDialog(getActivity(), handler,result,-1);
				}
			}else if("000002".equals(code)){
				if(getActivity()!=null && AppUtils.isActivityOnTop(getActivity(),getActivity().getClass())){
					// Passes flag 280 with the handler and the labels 是 and 否.
					AppUtils.showTwoButtonDialogWithLabels(getActivity(), handler,result, 280,"是","否");
				}
			}else {
				Toast.makeText(getActivity(), response.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

			// Inflated without a parent, so layout parameters on the layout's root element are not
			// resolved against the container.
			rootView = inflater.inflate(R.layout.fragment_individual, null);
			initViews();
			initHandler();
			refreshUserInfo();
			bindClickListeners();
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first display this runs right after onCreateView's own call, so the user info is
		// read and queried twice then; later resumes query once.
		refreshUserInfo();
	}
}
