/*
 * Shows one service task and lets staff move it forward. onCreate reads taskNo from the intent and
 * asks PropertyApi for its details with a ServiceDetailHandler. bindDetail then fills the header,
 * images, timeline and voice list from the returned map. The status parsed there drives both the
 * timeline and the select button: status 3 marks the task done through updateTaskStatus, and other
 * statuses request the serviceman list. showWorkerDialog builds a picker whose send button goes to
 * AssignWorkerClickListener. Voice playback is stopped in onStop, and the voice adapter is
 * released in onDestroy.
 */
package com.dalnovex.mushroomzone.property;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.adapter.VoiceListAdapter;
import com.dalnovex.mushroomzone.property.adapter.WorkerSelectAdapter;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Rebuilt on every showWorkerDialog call.
	 */
	AlertDialog workerDialog;
	VoiceListAdapter voiceAdapter;
	/**
	 * Filled by bindDetail from the detail map. The labels are fixed text; the rest are server
	 * values that may be null.
	 */
	String taskNo, ownerMobile, titleText, imageUrl, nickName, postTime, roomNo,
			contentDesc, sendTime, waitingLabel, sendTimeText, acceptLabel, acceptTime,
			sendingLabel, senderInfo, personName, assignTime, mobile, finishLabel,
			completeTime;

	Handler handler;
	ProgressDialog progressDialog;
	Intent intent;

	RelativeLayout mainLayout;
	ImageView headImage;
	LinearLayout detailImgLayout;
	ImageView stage1Image, stage2Image, stage3Image, stage4Image;
	TextView nameText, postTimeText, addressText, contentText, contentTimeText,
			waitingStatusView, waitingTimeText, acceptText, acceptTimeText,
			sendingText, senderInfoText, sendingTimeText, finishText, finishTimeText;
	LinearLayout callLayout;
	Button selectButton;
	private LinearLayout voicesLayout;
	private TextView voiceCountText;
	Dialog finishDialog;

	/**
	 * Task stage from bindDetail, 1 to 4. It picks which timeline rows, stage icons and divider
	 * lines show, and what the select button says and does.
	 */
	int status;
	DisplayImageOptions imageOptions;
	/**底部三根分割线**/
	View line1,line2,line3;
	
	final void showInfoDialog(Activity mActivity, Handler handler, String info,
			String buttonText) {

		AlertDialog infoDialog = new AlertDialog.Builder(mActivity).create();
		LayoutInflater inflater = mActivity.getLayoutInflater();
		infoDialog.setView(inflater.inflate(R.layout.dialog_info, null));
		infoDialog.show();
		// The window content is set after show() because showing an AlertDialog installs its own
		// layout, which would replace one set earlier. showWorkerDialog uses the same order.
		infoDialog.getWindow().setContentView(R.layout.dialog_info);
		infoDialog.setCancelable(true);

		TextView infoText = (TextView) infoDialog.findViewById(R.id.dialog_info_text);
		infoText.setText(info);
		Button okButton = (Button) infoDialog.findViewById(R.id.dialog_info_btn_ok);
		okButton.setText(buttonText);

		// The OK listener gets this activity and the dialog, not the mActivity argument.
		okButton.setOnClickListener(new ConfirmDialogClickListener(this,
				infoDialog));
	}

	/**
	 * Writes to the views found in initViews, so it runs on the main thread after initViews.
	 */
	void bindDetail(Map detailMap) {

		// String concatenation turns a missing serviceName into "null" before the full-width
		// colon.
		titleText = (String) detailMap.get("serviceName") + "："; // 服务分类
		ownerMobile = (String) detailMap.get("ownerMobile");// 业主电话号码
		imageUrl = (String) detailMap.get("image");// 业主头像
		nickName = (String) detailMap.get("nickName"); // 业主名字
		postTime = (String) detailMap.get("sendTime"); // 发布时间
		roomNo = (String) detailMap.get("roomNo"); // 地址
		contentDesc = (String) detailMap.get("contentDesc"); // 服务内容描述
		sendTime = (String) detailMap.get("sendTime");// 发布时间
		String statusStr = (String) detailMap.get("status");
		// A missing status counts as 1, the first stage. A non-numeric status throws
		// NumberFormatException at parseInt.
		if (null == statusStr) {
			statusStr = "1";
		} else {
			statusStr = (String) detailMap.get("status");
		}
		status = Integer.parseInt(statusStr);

		Resources res = getResources();
		// Rendered as HTML, so markup inside serviceName or contentDesc is interpreted. The
		// leading space string comes from resources.
		Spanned spanned = Html.fromHtml(res.getString(R.string.space) + titleText
				+ contentDesc);

		ArrayList<String> imgList = new ArrayList<String>();// 图片集合
		String imagePath;
		// Keys image1 to image8 are all checked and gaps are skipped: with only image1 and image3
		// present, the list holds two paths.
		for (int i = 1; i <= 8; i++) {
			imagePath = (String) detailMap.get("image" + i);
			if (null != imagePath) {
				imgList.add(imagePath);
			}
		}

		waitingLabel = "成功提交";
		sendTimeText = (String) detailMap.get("sendTime"); // 状态1的时间

		acceptLabel = "已受理";
		acceptTime = (String) detailMap.get("acceptTime"); // 状态2的时间

		sendingLabel = "已派工给";
		personName = (String) detailMap.get("personName"); // 状态3派工人
		assignTime = (String) detailMap.get("assignTime"); // 状态3派工时间
		mobile = (String) detailMap.get("mobile");
		// A missing name or mobile shows as "null" in this text.
		senderInfo = personName + ":" + mobile;

		finishLabel = "已完成";
		completeTime = (String) detailMap.get("completeTime"); // 状态4的时间

		// Server paths are prefixed with PropertyApi.SERVER plus "/sqjr"; the detail images and
		// voices use the same prefix.
		ImageLoader.getInstance().displayImage(
				PropertyApi.SERVER + "/sqjr" + imageUrl, headImage, imageOptions);
		nameText.setText(nickName);

		postTimeText.setText(AppUtils.formatRelativeTime(postTime));

		// Cleared first so that binding again does not stack old images. Each image is then
		// fetched asynchronously by ImageLoader and handed to ServiceImageLoadListener with the
		// layout and its index.
		detailImgLayout.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			loadDetailImage(detailImgLayout, imgList, i);
		}
		addressText.setText(roomNo);
		contentText.setText(spanned);
		// The highest reached stage icon gets 25dp, and stages 2 and 3 get 15dp once passed.
		// Status 3 gives stage 3 25dp and stage 2 15dp; after status 1, stage 1 keeps its layout
		// size.
		LinearLayout.LayoutParams singleParam = new LinearLayout.LayoutParams(dpToPx(25), dpToPx(25));
		LinearLayout.LayoutParams multiParam = new LinearLayout.LayoutParams(dpToPx(15), dpToPx(15));

		// The main layout becomes visible only once data has been bound.
		mainLayout.setVisibility(View.VISIBLE);

		// 底部三根分割线选择或隐藏
		switch (status) {
		// Only statuses 1 to 4 have a case; any other value leaves the timeline and the button
		// unchanged.
		case 1:
			waitingStatusView.setText(waitingLabel);
			waitingTimeText.setText(AppUtils.formatRelativeTime(sendTimeText));

			stage1Image.setLayoutParams(singleParam);
			stage1Image.setVisibility(View.VISIBLE);
			stage2Image.setVisibility(View.INVISIBLE);
			stage3Image.setVisibility(View.INVISIBLE);
			stage4Image.setVisibility(View.INVISIBLE);
			
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.INVISIBLE);
			line3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			waitingStatusView.setText(waitingLabel);
			waitingTimeText.setText(AppUtils.formatRelativeTime(sendTimeText));
			acceptText.setText(acceptLabel);
			acceptTimeText.setText(AppUtils.formatRelativeTime(acceptTime));

			stage1Image.setVisibility(View.VISIBLE);
			stage2Image.setVisibility(View.VISIBLE);
			stage3Image.setVisibility(View.INVISIBLE);
			stage4Image.setVisibility(View.INVISIBLE);
			
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.INVISIBLE);
			line3.setVisibility(View.INVISIBLE);

			stage2Image.setLayoutParams(singleParam);

			// At status 2, a tap on this button requests the serviceman list through the default
			// branch in onClick.
			selectButton.setText("选择派工人员");
			break;
		case 3:
			waitingStatusView.setText(waitingLabel);
			waitingTimeText.setText(AppUtils.formatRelativeTime(sendTimeText));
			acceptText.setText(acceptLabel);
			acceptTimeText.setText(AppUtils.formatRelativeTime(acceptTime));
			sendingText.setText(sendingLabel);
			senderInfoText.setText(senderInfo);
			sendingTimeText.setText(AppUtils.formatRelativeTime(assignTime));

			stage1Image.setVisibility(View.VISIBLE);
			stage2Image.setVisibility(View.VISIBLE);
			stage3Image.setVisibility(View.VISIBLE);
			stage4Image.setVisibility(View.INVISIBLE);
			
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.INVISIBLE);

			stage2Image.setLayoutParams(multiParam);
			stage3Image.setLayoutParams(singleParam);

			// At status 3, a tap sends updateTaskStatus.
			selectButton.setText("完成");
			break;
		case 4:
			waitingStatusView.setText(waitingLabel);
			waitingTimeText.setText(AppUtils.formatRelativeTime(sendTimeText));
			acceptText.setText(acceptLabel);
			acceptTimeText.setText(AppUtils.formatRelativeTime(acceptTime));
			sendingText.setText(sendingLabel);
			senderInfoText.setText(senderInfo);
			sendingTimeText.setText(AppUtils.formatRelativeTime(assignTime));
			finishText.setText(finishLabel);
			finishTimeText.setText(AppUtils.formatRelativeTime(completeTime));

			stage1Image.setVisibility(View.VISIBLE);
			stage2Image.setVisibility(View.VISIBLE);
			stage3Image.setVisibility(View.VISIBLE);
			stage4Image.setVisibility(View.VISIBLE);
			
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);

			stage4Image.setLayoutParams(singleParam);
			stage2Image.setLayoutParams(multiParam);
			stage3Image.setLayoutParams(multiParam);

			// Status 4 hides the button, so neither request can be sent from it.
			selectButton.setVisibility(View.GONE);
			break;
		}
		List<Map> voices = new ArrayList<Map>();
		// Unlike images, voices stop at the first missing key: voice1 and voice3 without voice2
		// yield one entry. Each entry holds the full URL, the voiceTime string, and is_playing as
		// the text "false".
		for (int i = 1; i <= 10; i++) {
			String voiceUrl = (String) detailMap.get("voice" + i);
			if (voiceUrl == null)
				break;
			Map voice = new HashMap();
			voice.put("path", PropertyApi.SERVER + "/sqjr" + voiceUrl);
			voice.put("duration", (String) detailMap.get("voiceTime" + i));
			voice.put("is_playing", String.valueOf(false));
			voices.add(voice);
		}
		if (!voices.isEmpty()) {
			// The adapter is created and filled the first time voices exist; a reload keeps it.
			if (voiceAdapter == null) {
				voiceAdapter = new VoiceListAdapter(this,
						new ServiceDetailBackInterceptor(this));
				voiceAdapter.addVoices(voices);
			}
			voicesLayout.setVisibility(View.VISIBLE);
			// The count comes from this bind's list, even when the adapter kept an earlier one.
			voiceCountText.setText(String.valueOf(voices.size()));
		} else {
			voicesLayout.setVisibility(View.GONE);
		}

	}

	private void loadTask() {
		// Needs the handler already set, which is why onCreate runs initHandler first.
		intent = this.getIntent();
		taskNo = intent.getStringExtra("taskNo");
		PropertyApi.getTaskInfoDetail(this, handler, taskNo);
	}

	private void initViews() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_photo) // 请求的资源的URI为空时
				.showImageOnLoading(R.drawable.default_photo) // 加载图像时
				.showImageOnFail(R.drawable.default_photo) // 加载失败时
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(dpToPx(80))) // 圆角处理
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisc(true);
		imageOptions = builder.build();

		mainLayout = (RelativeLayout) findViewById(R.id.service_detail_rl_main);

		headImage = (ImageView) findViewById(R.id.service_detail_iv_head);
		nameText = (TextView) findViewById(R.id.service_detail_tv_name);
		postTimeText = (TextView) findViewById(R.id.service_detail_tv_postTime);
		detailImgLayout = (LinearLayout) findViewById(R.id.service_detail_ll_detailImg);
		addressText = (TextView) findViewById(R.id.service_detail_tv_address);
		contentText = (TextView) findViewById(R.id.service_detail_tv_content);
		contentTimeText = (TextView) findViewById(R.id.service_detail_tv_contentTime);

		waitingStatusView = (TextView) findViewById(R.id.service_detail_tv_waiting);
		waitingTimeText = (TextView) findViewById(R.id.service_detail_tv_waitingTime);
		acceptText = (TextView) findViewById(R.id.service_detail_tv_accept);
		acceptTimeText = (TextView) findViewById(R.id.service_detail_tv_acceptTime);
		sendingText = (TextView) findViewById(R.id.service_detail_tv_sendding);
		senderInfoText = (TextView) findViewById(R.id.service_detail_tv_senddingInfo);
		sendingTimeText = (TextView) findViewById(R.id.service_detail_tv_senddingTime);
		finishText = (TextView) findViewById(R.id.service_detail_tv_finish);
		finishTimeText = (TextView) findViewById(R.id.service_detail_tv_finishTime);

		stage1Image = (ImageView) findViewById(R.id.service_detail_iv_1stage);
		stage2Image = (ImageView) findViewById(R.id.service_detail_iv_2stage);
		stage3Image = (ImageView) findViewById(R.id.service_detail_iv_3stage);
		stage4Image = (ImageView) findViewById(R.id.service_detail_iv_4stage);
		
		line1 = findViewById(R.id.service_detail_view_1line);
		line2 = findViewById(R.id.service_detail_view_2line);
		line3 = findViewById(R.id.service_detail_view_3line);

		callLayout = (LinearLayout) findViewById(R.id.service_detail_ll_callPhone);
		selectButton = (Button) findViewById(R.id.service_detail_btn_select);

		finishDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		finishDialog.setContentView(R.layout.dialog_invite_send);
		TextView title = (TextView) finishDialog
				.findViewById(R.id.dialog_tv);
		title.setText("任务已完成");
		voicesLayout = (LinearLayout) findViewById(R.id.service_detail_ll_voices);
		voiceCountText = (TextView) findViewById(R.id.service_detail_tv_voices);
		// Reset so that the first bindDetail with voices creates the adapter.
		voiceAdapter = null;
	}

	private void initListeners() {
		callLayout.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		voicesLayout.setOnClickListener(new ServiceDetailButtonListener(this));
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new ServiceDetailHandler(this);
	}

	public int dpToPx(int dp) {
		return AppUtils.dpToPx(this, dp);
	}

	/**
	 * The new ImageView goes only to the load listener; the method itself returns null.
	 */
	public ImageView loadDetailImage(final LinearLayout detailImgLayout,
			final ArrayList imgList, final int i) {

		ImageView imageView = new ImageView(this);
		ImageLoader.getInstance().loadImage(
				PropertyApi.SERVER + "/sqjr" + (String) imgList.get(i),
				new ServiceImageLoadListener(this, detailImgLayout, imageView,
						i, imgList));
		return null;
	}

	public String getOwnerMobile() {
		// Never returns null, so AppUtils.dial always gets a string.
		return ownerMobile == null ? "" : ownerMobile;
	}

	protected void showWorkerDialog(List workerList) {
		// The picker is shown only when AppUtils.isActivityOnTop reports this activity on top; its
		// content, adapter and listener are set up either way.
		workerDialog = new AlertDialog.Builder(this).create();

		LayoutInflater inflater = getLayoutInflater();
		workerDialog.setView(inflater.inflate(
				R.layout.alert_service_selectworker, null));
		// 判断该Activity是否处于栈顶
		if (this != null
				&& AppUtils.isActivityOnTop(this, ServiceDetailActivity.class)) {
			// Activity位于栈顶
			workerDialog.show();
		}
		// Set after show() for the same reason as in showInfoDialog.
		workerDialog.getWindow().setContentView(
				R.layout.alert_service_selectworker);

		ListView listView = (ListView) workerDialog
				.findViewById(R.id.alert_service_phone_list);
		Button sendMsgButton = (Button) workerDialog
				.findViewById(R.id.alert_service_btn_sendMsg);

		WorkerSelectAdapter adapter = new WorkerSelectAdapter(workerList, this);
		adapter.setData(workerList);
		listView.setAdapter(adapter);
		// The send button's listener gets the adapter, which holds the worker list given to this
		// method.
		sendMsgButton.setOnClickListener(new AssignWorkerClickListener(this,
				adapter));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_detail_ll_callPhone:
			AppUtils.dial(this, getOwnerMobile());
			break;
		case R.id.service_detail_btn_select:
			// Status 3 completes the task. Every other status, including the default of 1,
			// requests the serviceman list for AppUtils.getCommNo.
			switch (status) {
			case 3:
				PropertyApi.updateTaskStatus(this, handler, taskNo);
				break;
			default:
				PropertyApi.getServicemanInfoList(this, handler, AppUtils.getCommNo(this));
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_service_detail);
		MyApplication.getInstance().addActivity(this);

		// Order matters: the handler and views must exist before loadTask sends the request, and
		// the listeners need the views from initViews.
		initHandler();
		initViews();
		loadTask();
		initListeners();
		progressDialog = ProgressDialog.show(this, null, "请求中...");
	}

	@Override
	protected void onDestroy() {
		if (voiceAdapter != null) {
			voiceAdapter.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start clears all notifications this app has posted.
		NotificationManager nm = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
	}

	@Override
	protected void onStop() {
		// Playback stops whenever the screen stops; the adapter itself is released only in
		// onDestroy.
		if (voiceAdapter != null) {
			voiceAdapter.stopPlaying();
		}
		super.onStop();
	}

}
