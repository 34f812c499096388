/*
 * Collects a new phone number and a verification code. One listener requests the code, another
 * submits both, and ModifyPhoneHandler receives their results. The package-level fields (edits,
 * buttons, dialogs, state and resultCode) are shared with those listeners and the handler;
 * initViews starts them with no dialogs, state -1 and result code 13.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

public class ModifyPhoneActivity extends BaseActivity {

	String phone;
	String verifyCode;
	EditText phoneEdit;
	EditText codeEdit;
	int state;
	Button getCodeButton;
	Button commitButton;
	Handler handler;
	private Button clearPhoneButton;
	private Button clearCodeButton;
	ProgressDialog getCodeDialog;
	ProgressDialog commitDialog;
	int resultCode;

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new ModifyPhoneHandler(this);
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.modifyphone_edit_newphone);

		codeEdit = (EditText) findViewById(R.id.modifyphone_edit_code);

		getCodeButton = (Button) findViewById(R.id.modifyphone_btn_get_code);

		commitButton = (Button) findViewById(R.id.modifyphone_btn_commit_newphone);
		clearCodeButton = (Button) findViewById(R.id.modifyphone_btn_clear_code);
		clearPhoneButton = (Button) findViewById(R.id.modifyphone_btn_clear_phone);
		getCodeDialog = null;
		commitDialog = null;
		state = -1;
		resultCode = 13;
	}

	private void bindListeners() {
		getCodeButton.setOnClickListener(new SendVerifyCodeClickListener(this));

		commitButton.setOnClickListener(new PhoneVerifyClickListener(this));

		// 绑定一键清除按钮
		AppUtils.bindInputWatcher(phoneEdit, clearPhoneButton);
		AppUtils.bindInputWatcher(codeEdit, clearCodeButton);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		MyApplication.getInstance().addActivity(this);
		initViews();
		initHandler();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			phone = phoneEdit.getText().toString();
			// Only the phone field decides. A blank number finishes at once even if a code was
			// typed; otherwise the discard dialog opens through the handler.
			if (!AppUtils.isBlank(phone)) {

				AppUtils.showTwoButtonDialog(this, handler, "是否放弃\n放弃就什么都没有咯", -1, "");
			} else {
				finish();
			}
		}
		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = null;
		boolean b = false;
		try {
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// A null focus throws inside the try, the exception is swallowed, and false is
			// returned; otherwise the result is whether the keyboard was hidden.
			b = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
		return b;
	}

}
