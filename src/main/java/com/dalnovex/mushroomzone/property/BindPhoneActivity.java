/*
 * Screen for binding a phone number with a verification code. onCreate finds the inputs, resets
 * the saved logged flag and creates the handler, then attaches clear-button watchers and listeners
 * for sending the code, submitting, the agreement checkbox and the agreement link, each given this
 * activity. The back key either asks for confirmation through that handler or closes the screen.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

/**
 * 绑定手机号提示
 */
public class BindPhoneActivity extends BaseActivity {

	EditText phoneInput;
	Button sendCodeButton;
	private Button clearPhoneButton, clearCodeButton;
	EditText codeInput;
	Button saveButton;
	ProgressDialog progressDialog;
	ProgressDialog waitDialog;   //等待框
	Handler handler;
	private CheckBox agreementCheckBox;
	TextView agreementLink;
	
	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.bindphone_input_phone);
		sendCodeButton = (Button) findViewById(R.id.bindphone_send_verify_code);
		clearPhoneButton = (Button) findViewById(R.id.bindphone_btn_clear_phone);
		clearCodeButton = (Button) findViewById(R.id.bindphone_btn_clear_code);
		codeInput = (EditText) findViewById(R.id.bindphone_verify_code);
		saveButton = (Button) findViewById(R.id.bindphone_btn_save);
		progressDialog = null;
		waitDialog=null;  //等待框
		// Stores logged as the string "false" under the user_info preference each time the screen
		// is built, before any binding is submitted.
		AppUtils.putPref(this, "user_info", "logged", "false");
		agreementCheckBox=(CheckBox)findViewById(R.id.bind_cb_agreement);
		agreementLink=(TextView)findViewById(R.id.bind_tv_agreement);
		agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
	}
	
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new BindPhoneHandler(this);
	}
	
	private void initListeners() {
		AppUtils.bindInputWatcher(phoneInput, clearPhoneButton);
		AppUtils.bindInputWatcher(codeInput, clearCodeButton);
		sendCodeButton.setOnClickListener(new BindPhoneSendCodeListener(this));
		// 保存信息提交
		saveButton.setOnClickListener(new BindPhoneSubmitListener(this));
		//绑定同意协议check选择事件
		agreementCheckBox.setOnCheckedChangeListener(new BindPhoneCheckedListener(this));
		agreementLink.setOnTouchListener(new BindPhoneTouchListener(this));
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		MyApplication.getInstance().addActivity(this);
		
		initViews();
		initHandler();
		initListeners();
		
	}
	
	//改写键盘监听事件
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!AppUtils.isBlank(phoneInput.getText().toString())) {
						// A non-blank phone number shows a two-button confirm dialog that reports
						// through handler, while an empty one closes the screen at once.
						AppUtils.showTwoButtonDialog(BindPhoneActivity.this, handler, "是否放弃\n放弃就什么都没有咯", -1, "");
					} else {
						finish();
					}
				}
				// Returns false for every key, including back, and super.onKeyDown is never
				// called.
				return false;
			}
}
