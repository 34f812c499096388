/*
 * Shows the about screen, wires the agreement row and the update button to their click listeners,
 * and on creation starts a version check through PropertyApi. The check is handed the activity's
 * handler, so its result arrives as messages.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.helper.PropertyApi;

/**
 * 关于设置
 */
public class AboutActivity extends BaseActivity {

	TextView newTipView;
	Button updateButton;
	
	private RelativeLayout layoutAgreement;
	
	private Handler handler;
	AlertDialog dialog;
	String updateUrl;
	String versionName;
	String versionContent;
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		layoutAgreement=(RelativeLayout)findViewById(R.id.about_RL_agreement);
		newTipView=(TextView)findViewById(R.id.about_tv_new);
		updateButton=(Button)findViewById(R.id.about_btn_update);
	}
	/*
	 * 消息处理
	 */

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler=new AboutHandler(this);
	}
	
	/**
	 * 初始化监听
	 */
	private void initListeners(){
		layoutAgreement.setOnClickListener(new AboutNoteClickListener(this));
		updateButton.setOnClickListener(new AboutDialogShowListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		MyApplication.getInstance().addActivity(this);
		
		initViews();
		initHandler();//消息处理
		initListeners();
		//检查更新
		checkUpdate();
		
	}
	
	/**
	 * 升级检查
	 */
	private void checkUpdate() {
		// checkVersion receives the handler field, so initHandler must run before this call in
		// onCreate, or a null handler would be passed.
		PropertyApi.checkVersion(this, handler);
	}
}
