/*
 * Shows a notice passed in by Intent extras: its title, date, content, type and up to eight image
 * paths, each shown in its own stacked ImageView loaded from the server with Universal Image
 * Loader. After filling the views it also requests the notice by its number through PropertyApi,
 * passing a NoticeDetailHandler. The progress dialog shown for that request is closed by
 * dismissProgress, which onDestroy also calls.
 */
package com.dalnovex.mushroomzone.property;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 通知详情
 * 
 *
 */
public class NoticeDetailActivity extends BaseActivity {

	private TextView titleText;
	private TextView timeText;
	private TextView contentText;

	private TextView typeText;
	private Intent intent;

	private LinearLayout imagesLayout;

	Handler handler;
	private ProgressDialog progressDialog;
	Context context;
	private ArrayList imageUrls = new ArrayList();
	private int imageCount;
	/**
	 * Empty or failed loads show bg_img_default, and loaded images are cached in memory and on
	 * disk.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.bg_img_default)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.showImageOnFail(R.drawable.bg_img_default).cacheInMemory(true)
			.cacheOnDisc(true).build();

	/**
	 * 加载通知详情
	 */
	private void loadDetail() {
		progressDialog = ProgressDialog.show(context, null, "正在加载...");
		// Concatenating "" turns a missing noticeNo extra into the string "null".
		PropertyApi.getNoticeByNo(context, handler, intent.getStringExtra("noticeNo")+"");
	}

	/**
	 * 绑定界面控件
	 */
	private void bindViews() {
		titleText = (TextView) findViewById(R.id.notice_tv_notice_title);
		timeText = (TextView) findViewById(R.id.notice_tv_notice_time);
		contentText = (TextView) findViewById(R.id.notice_tv_notice_content);
		
		typeText = (TextView)findViewById(R.id.noticeDetiel_notice_type);

		imagesLayout = (LinearLayout) findViewById(R.id.noticeDetail_ll_addImageView);
	}

	/**
	 * 填充控件
	 */
	private void fillData() {
		// 从Intent获取数据
		intent = getIntent();
		// Reads extras image1 to image8 in order; a missing one is skipped, but an empty or "null"
		// value ends the scan, so later images are dropped.
		for(int i = 1;i <= 8;i++){
			if(intent.getStringExtra("image"+i) != null){		
				String str = null;
				if(intent.getStringExtra("image"+i) != null)
					str = intent.getStringExtra("image"+i);
				if(str == null || "".equals(str) || "null".equals(str)) { 
					break;
				} 
				this.imageUrls.add(str);
			}
		}
		// 填充控件
		titleText.setText(intent.getStringExtra("noticeTitle"));
		timeText.setText(intent.getStringExtra("sendDate"));
		contentText.setText(intent.getStringExtra("noticeContent"));
		typeText.setText(intent.getStringExtra("typeName"));
		// imageCount starts at 0 and rises with each view, so each index matches its list position
		// as long as fillData runs once.
		for(int i = 0; i < imageUrls.size();i++){
			addImageView(imagesLayout,imageUrls, imageCount++);
		}
	}

	/**
	 * 创建对象
	 */
	private void createHandler() {
		handler = new NoticeDetailHandler(NoticeDetailActivity.this);
	}

	/* 隐藏Dialog */
	final void dismissProgress() {
			// Nulls the field so a later call, such as from onDestroy, does nothing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	
	public int dpToPx(int dpValue) {
		return AppUtils.dpToPx(this, dpValue);
	}

	public ImageView addImageView(LinearLayout linearLayout, ArrayList url,int index){
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = dpToPx(0);
			params.bottomMargin = dpToPx(0);
			
		ImageView image = new ImageView(this);
		// Each stored path is prefixed with PropertyApi.SERVER + "/app", and the view id is set to
		// its list index.
		ImageLoader.getInstance().displayImage(PropertyApi.SERVER + "/app" + (String) url.get(index), image, displayOptions);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE); 
		image.setId(index);
		image.setLayoutParams(params);
		
		ArrayList newurl = new ArrayList();

		// Every view gets the full prefixed list plus its own index as a string for
		// AppUtils.bindImageClick.
		for(int i = 0;i<url.size();i++){
			newurl.add(PropertyApi.SERVER + "/app" + (String)url.get(i));
		}
		
		AppUtils.bindImageClick(image, this, index+"",newurl);
		linearLayout.addView(image,params);
		return image;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		context = this;
		MyApplication.getInstance().addActivity(this);

		// fillData must run before loadDetail, which reads the intent that fillData stores, and
		// createHandler must too, so the request has a handler.
		bindViews();
		fillData();
		createHandler();

		loadDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}
}
