/*
 * Logs out the web session from a single button. The button opens a confirmation dialog, and
 * confirming goes to ConfirmNetOutClickListener. showProgress, dismissProgress and
 * NetOutLoginHandler cover the wait while the logout runs.
 */
package com.dalnovex.mushroomzone.property;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class NetOutLoginActivity extends BaseActivity {
	private Button logoutButton;
	Context context;
	private ProgressDialog progressDialog;

	Handler handler;

	private void initHandler() {
		handler = new NetOutLoginHandler(this);
	}

	private void bindListeners() {
		// 退出网页登录按钮
		logoutButton.setOnClickListener(new NetOutLoginClickListener(this));
	}

	final void showLogoutDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(getLayoutInflater().inflate(R.layout.dialog_info_twobutton_new, null));
		dialog.show();
		Window window = dialog.getWindow();
		// After show(), the window content is replaced with the same layout, so the findViewById
		// calls below find its views.
		window.setContentView(R.layout.dialog_info_twobutton_new);
		dialog.setCancelable(true);

		TextView msgText = (TextView) dialog.findViewById(R.id.dialog_info_twobtn_text);
		msgText.setText("确定退出网页版物业端");

		// The layout's ok button is relabeled as cancel and only dismisses; the other button is
		// relabeled as exit and confirms.
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_info_twobtn_ok);
		cancelButton.setText("取消");

		Button confirmButton = (Button) dialog.findViewById(R.id.dialog_info_twobtn_calcle);
		confirmButton.setText("退出");

		cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));

		confirmButton.setOnClickListener(new ConfirmNetOutClickListener(this, dialog));

	}

	private void initViews() {
		logoutButton = (Button) findViewById(R.id.net_outlogin_btn_outlogin);
	}

	/**
	 * Nulls the reference after dismissing, so a repeat call, like the one in onDestroy, does
	 * nothing.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	final void showProgress() {
		progressDialog = ProgressDialog.show(this, null, "正在退出...");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netoutlogin);
		context = this;
		initViews();
		bindListeners();
		initHandler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a progress dialog that is still showing when the screen is destroyed.
		dismissProgress();
	}
}
