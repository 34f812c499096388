/*
 * Changes the password from three fields (old, new and confirmation), each with a clear button.
 * Saving goes through ModifyPwdClickListener, and ModifyPwdHandler receives the replies and the
 * discard-dialog choice. Back asks before throwing away typed text, and finishes directly when all
 * three fields are blank.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

public class ModifyPwdActivity extends BaseActivity {
	String oldPwd;
	String newPwd;
	String confirmPwd;
	EditText oldPwdEdit;

	EditText newPwdEdit;
	EditText confirmPwdEdit;

	Button saveButton;
	/**
	 * Starts false, and state starts at -1, both in initViews. They are package-level so the
	 * listener and handler can read and set them.
	 */
	boolean changed;

	int state;

	Handler handler;

	private Button clearOldPwdButton;
	private Button clearNewPwdButton;
	private Button clearConfirmButton;

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new ModifyPwdHandler(this);
	}

	private void initViews() {
		oldPwdEdit = (EditText) findViewById(R.id.modifypwd_edit_oldpwd);
		newPwdEdit = (EditText) findViewById(R.id.modifypwd_edit_newpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.modifypwd_edit_confirm);
		clearConfirmButton = (Button) findViewById(R.id.modifypwd_btn_clear_confirm);
		clearOldPwdButton = (Button) findViewById(R.id.modifypwd_btn_clear_oldpwd);
		clearNewPwdButton = (Button) findViewById(R.id.modifypwd_btn_clear_newpwd);
		saveButton = (Button) findViewById(R.id.modifypwd_btn_savepwd);
		changed = false;
		state = -1;
	}

	private void bindListeners() {
		// 绑定一键清除按钮
		AppUtils.bindInputWatcher(oldPwdEdit, clearOldPwdButton);
		AppUtils.bindInputWatcher(newPwdEdit, clearNewPwdButton);
		AppUtils.bindInputWatcher(confirmPwdEdit, clearConfirmButton);
		saveButton.setOnClickListener(new ModifyPwdClickListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		MyApplication.getInstance().addActivity(this);
		initViews();
		initHandler();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// These locals shadow the fields of the same names, so pressing back never changes
			// oldPwd, newPwd or confirmPwd.
			String oldPwd = oldPwdEdit.getText().toString();
			String newPwd = newPwdEdit.getText().toString();
			String confirmPwd = confirmPwdEdit.getText().toString();
			// Any one non-blank field is enough to ask: with old filled and new and confirm empty,
			// the dialog still opens.
			if (!AppUtils.isBlank(oldPwd) || !AppUtils.isBlank(newPwd) || !AppUtils.isBlank(confirmPwd)) {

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
			// returned.
			b = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
		return b;
	}
}
