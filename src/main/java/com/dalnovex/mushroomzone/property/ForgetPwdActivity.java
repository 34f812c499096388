/*
 * Password-reset screen. It finds the phone and code inputs with their clear buttons, creates a
 * handler, and hands this activity to listeners that send the verification code and submit the
 * reset. Touches that reach the activity itself hide the soft keyboard.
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

import com.dalnovex.mushroomzone.property.helper.AppUtils;

/**
 * 
 * 密码找回提示
 *
 */
public class ForgetPwdActivity extends BaseActivity {

	EditText phoneInput, codeInput;
	private Button clearPhoneButton, clearCodeButton, resetPwdButton;
	Button sendCodeButton;
	Handler handler;
	ProgressDialog progressDialog;
	ProgressDialog waitDialog;   //等待框


	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.forgetpwd_phone_number);
		codeInput = (EditText) findViewById(R.id.forgetpwd_verify_code);
		clearPhoneButton = (Button) findViewById(R.id.forgetpwd_btn_clear_phone);
		clearCodeButton = (Button) findViewById(R.id.forgetpwd_btn_clear_verify_code);
		sendCodeButton = (Button) findViewById(R.id.forgetpwd_btn_send_verify_code);
		resetPwdButton = (Button) findViewById(R.id.forgetpwd_btn_reset_pwd);
		progressDialog = null;
		waitDialog=null;  //等待框
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new ForgetPwdHandler(this);
	}

	private void initListeners() {
		AppUtils.bindInputWatcher(phoneInput, clearPhoneButton);
		AppUtils.bindInputWatcher(codeInput, clearCodeButton);
		sendCodeButton.setOnClickListener(new ForgetPwdSendCodeListener(this));
		resetPwdButton.setOnClickListener(new ForgetPwdSubmitClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		MyApplication.getInstance().addActivity(this);
		
		initViews();
		initHandler();
		initListeners();
	}
	
	//点击空白处软键盘消失
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to use, so the touch is reported as not
		// handled.
		if(getCurrentFocus()==null){
			return false;
		}else {
			// Returns whether the hide request took effect, so a touch while the keyboard is
			// already closed is passed on as unhandled.
			return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		
	}
	
}
