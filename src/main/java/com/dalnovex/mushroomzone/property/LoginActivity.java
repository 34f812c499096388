/*
 * Login screen that first checks the saved user info and, when logged equals "true", opens
 * MainFragmentActivity and finishes. It then wires the clear buttons, the keyboard-state, submit
 * and forgot-password listeners and the touch-to-hide-keyboard listener, all given this activity.
 * It prefills the saved account and, for a logged session, the saved password. onPause and
 * onResume forward to JPushInterface.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.jpush.android.api.JPushInterface;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.widget.KeyboardLayout;

import java.util.Map;

/**
 * 登录提示
 */
public class LoginActivity extends Activity {

	ScrollView scrollView;
	private KeyboardLayout keyboardLayout;
	private LinearLayout parentLayout;
	EditText mobileInput, passwordInput;
	private Button clearMobileButton, clearPasswordButton, forgetPwdButton, loginButton;
	Handler handler;

	// 如果读取本地已成功登录过
	private void autoLoginIfLogged() {
		Map userInfo = AppUtils.getUserInfoMap(this);
		String logged = (String) userInfo.get("logged");
		// A missing logged value, or any value other than "true", keeps the user on this screen.
		if (logged != null) {
			if (logged.equals("true")) {
				startActivity(new Intent(this, MainFragmentActivity.class));
				// finish() does not end onCreate, so the views, handler and listeners below are
				// still set up for the closing activity.
				finish();
			}
		}
	}

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.login_scrollview);
		keyboardLayout = (KeyboardLayout) findViewById(R.id.login_layout_keyboard);
		parentLayout = (LinearLayout) findViewById(R.id.login_linlayout_parent);
		mobileInput = (EditText) findViewById(R.id.login_edit_mobile);
		passwordInput = (EditText) findViewById(R.id.login_edit_password);
		clearMobileButton = (Button) findViewById(R.id.login_btn_clear_mobile);
		clearPasswordButton = (Button) findViewById(R.id.login_btn_clear_password);
		forgetPwdButton = (Button) findViewById(R.id.login_btn_forget_pwd);
		loginButton = (Button) findViewById(R.id.login_btn_login);
	}

	private void initListeners() {
		AppUtils.bindInputWatcher(mobileInput, clearMobileButton);
		AppUtils.bindInputWatcher(passwordInput, clearPasswordButton);
		// 清除手机和密码
		clearMobileButton.setOnClickListener(new LoginClearButtonListener(this));
		clearPasswordButton.setOnClickListener(new LoginClearButtonListener(this));

		// 监听输入法伸缩
		keyboardLayout.setOnkbdStateListener(new LoginKeyboardStateListener(this));
		// 登录按钮提交
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		forgetPwdButton.setOnClickListener(new LoginForgetPwdClickListener(this));
		// 触摸隐藏键盘
		parentLayout.setOnTouchListener(new LoginTouchHideKeyboardListener(this));

	}

	private void fillSavedAccount() {
		Map userInfo = AppUtils.getUserInfoMap(this);
		String logged = (String) userInfo.get("logged");
		// 帐号保存
		String userAccount = (String) userInfo.get("userAccount");
		// The account is filled whenever it is non-blank, whatever the logged flag says.
		if (!AppUtils.isBlank(userAccount)) {
			mobileInput.setText(userAccount);
		}
		// 密码保存
		if (userInfo.containsKey("logged")) {
			if (logged != null) {
				if (logged.equals("false")) {
					return;
				}
			} else {
				return;
			}

		} else {
			return;
		}

		String plainPwd = (String) userInfo.get("plainPwd");
		if (!AppUtils.isBlank(plainPwd)) {
			passwordInput.setText(plainPwd);
		}
	}

	/**
	 * handler 初始化
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new LoginHandler(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		MyApplication.getInstance().addActivity(this);

		autoLoginIfLogged();

		initViews();
		initHandler();
		initListeners();
		fillSavedAccount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

}
