/*
 * Lets the user enter and confirm a new password for the phone number passed in the "phoneNum"
 * extra, which is shown read-only. onCreate binds the views first, then the phone, the
 * ResetPwdHandler and the listeners. Each password field gets a clear button through
 * AppUtils.bindInputWatcher, and the confirm button gets ResetPwdSubmitListener, which holds this
 * activity. Touches outside the inputs hide the soft keyboard.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

public class ResetPwdActivity extends BaseActivity {

	TextView phoneText;
	EditText newPwdInput, confirmPwdInput;
	private Button clearNewPwdButton, clearConfirmButton, confirmButton;
	ProgressDialog progressDialog;
	Handler handler;

	private void initViews() {
		phoneText = (TextView) findViewById(R.id.reset_pwd_phone);
		newPwdInput = (EditText) findViewById(R.id.resetpwd_input_newpwd);
		clearNewPwdButton = (Button) findViewById(R.id.resetpwd_btn_clear_input_newpwd);
		confirmPwdInput = (EditText) findViewById(R.id.resetpwd_confirm_newpwd);
		clearConfirmButton = (Button) findViewById(R.id.resetpwd_btn_clear_confirm_newpwd);
		confirmButton = (Button) findViewById(R.id.resetpwd_btn_confirm);
	}

	private void initPhone() {
		// getExtras returns null when the intent carries no extras, so starting this screen
		// without them throws here. This needs initViews to have run first, because it writes to
		// phoneText.
		String phoneNum = (String) this.getIntent().getExtras().get("phoneNum");
		phoneText.setText(phoneNum);
		phoneText.setEnabled(false);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		this.handler = new ResetPwdHandler(this);
	}

	private void initListeners() {
		AppUtils.bindInputWatcher(newPwdInput, clearNewPwdButton);
		AppUtils.bindInputWatcher(confirmPwdInput, clearConfirmButton);

		confirmButton.setOnClickListener(new ResetPwdSubmitListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reset_pwd);
		MyApplication.getInstance().addActivity(this);

		initViews();
		initPhone();
		initHandler();
		initListeners();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			// With no focused view, getCurrentFocus returns null. The exception is swallowed and
			// false is returned, which leaves the touch unhandled.
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			result = manager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
		}
		return result;
	}

}
