/*
 * Lets the user edit a nickname. The field is prefilled from the "name" extra, and the commit goes
 * through ModifyNameClickListener and ModifyNameHandler. Back either asks before discarding an
 * edit or returns the stored nickname, and touching the screen hides the keyboard.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.Map;

public class ModifyNameActivity extends BaseActivity {

	private Button clearNickNameButton;
	private Button commitButton;
	EditText nickNameEdit;
	String nickName;
	Handler handler;

	// 返回值
	int resultFlag;
	/**
	 * Result code 10, set in initViews and sent by returnNickName.
	 */
	int resultCode;

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new ModifyNameHandler(this);
	}

	private void initViews(String nickName) {
		nickNameEdit = (EditText) findViewById(R.id.modifynickname_edit_newnickname);
		clearNickNameButton = (Button) findViewById(R.id.modifynickname_btn_clear_nickname);
		commitButton = (Button) findViewById(R.id.modifynicknam_btn_commit_newnickname);
		if (nickName != null) {
			nickNameEdit.setText(nickName);
			nickNameEdit.setSelection(nickName.length());
		}
		resultCode = 10;
	}

	private void bindListeners() {
		// 设置一键清除按钮
		AppUtils.bindInputWatcher(nickNameEdit, clearNickNameButton);
		commitButton.setOnClickListener(new ModifyNameClickListener(this));
	}

	/**
	 * Sends the nickname from stored user info rather than from the text field, so the caller gets
	 * the saved value.
	 */
	final void returnNickName() {
		Map userInfo = AppUtils.getUserInfoMap(this);
		String nickName = (String) userInfo.get("nickName");
		Intent i = new Intent();
		i.putExtra("nickName", nickName);
		setResult(resultCode, i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		MyApplication.getInstance().addActivity(this);
		Intent i = getIntent();
		nickName = i.getStringExtra("name");
		initViews(nickName);
		initHandler();
		resultFlag = -1;
		bindListeners();
		

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back compares the field with the stored nickname. "Ann" against a stored "Ann" returns
		// and finishes; any difference opens the discard dialog through the handler. The method
		// returns false either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String nickName = nickNameEdit.getText().toString();
			Map userInfo = AppUtils.getUserInfoMap(this);
			String storedName = (String) userInfo.get("nickName");
			if (!storedName.equals(nickName)) {
				AppUtils.showTwoButtonDialog(this, handler, "是否放弃\n放弃就什么都没有咯", -1, "");
			} else {
				returnNickName();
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
			// If nothing has focus, getCurrentFocus is null, the exception is swallowed and false
			// is returned. Otherwise the result is whether the keyboard was hidden.
			b = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
		return b;
	}
}
