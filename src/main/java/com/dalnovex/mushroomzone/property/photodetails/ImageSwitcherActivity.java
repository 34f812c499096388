/*
 * Full-screen pager over a list of image URLs. It opens at the intent's index and shows page dots,
 * an index/total label, pinch and double-tap zoom, and a button that saves the shown image to a
 * community folder on external storage. onCreate reads the "index" string extra and the "list"
 * extra, then sets up ImagePagerAdapter, PageChangeHandler and the gesture helpers.
 * ImageSwitcherGestureListener reads zoomLocked and isStopped here and reaches the shown page
 * through currentPage. Between onStop and onStart, isStopped makes dispatchTouchEvent consume
 * every touch.
 */
package com.dalnovex.mushroomzone.property.photodetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.BaseActivity;
import com.dalnovex.mushroomzone.property.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageSwitcherActivity extends BaseActivity implements
		View.OnClickListener {

	// Views
	ImageView[] dots;
	private ViewGroup dotContainer;
	private ImageView dotView;

	private RelativeLayout rootLayout;
	Details_ViewPager viewPager;
	ImagePagerAdapter pagerAdapter;

	// Gestures
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;

	// Variables
	int currentIndex;
	boolean isStopped;
	/**
	 * While true, the gesture listener consumes scrolls without panning the image.
	 */
	boolean zoomLocked = false;
	private Button saveButton;
	TextView indexText;

	// dismiss state
	boolean dismissed = false;
	List photoUrls;
	// ImageLoader
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.bg_img_default_sq)
			.showImageOnLoading(R.drawable.bg_img_default_sq)
			.showImageOnFail(R.drawable.bg_img_default_sq).cacheInMemory(true)
			.cacheOnDisc(true).build();

	// OnPageChangeListener
	ViewPager.OnPageChangeListener pageListener = new PageChangeHandler(this);

	// Methods
	/**
	 * 图片缩放、滑动效果的设置
	 * 
	 * @param view
	 */
	private void setupGestures(View view) {
		// Scale detection is only created on API level 7 and above, so on older devices
		// scaleDetector stays null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			scaleDetector = new ScaleGestureDetector(this, new ZoomListener(this));
		}
		gestureDetector = new GestureDetector(this,
				new ImageSwitcherGestureListener(this));
		view.setOnTouchListener(new PhotoTouchListener(this));
	}

	/**
	 * 判断sdcard是否存在
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 添加当前图片索引指示点
	 */
	private void addDots() {

		// Load dot icons
		int len = photoUrls.size();
		for (int i = 0; i < len; i++) {
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mParams.setMargins(7, 0, 0, 0);
			ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(15, 15);
			dotView = new ImageView(this);
			dotView.setLayoutParams(vp);
			dots[i] = dotView;

			// Only the dot at the starting index is orange and all others are gray.
			if (i == currentIndex) {
				dots[i].setBackgroundResource(R.drawable.small_small_orange_circle);
			} else {
				dots[i].setBackgroundResource(R.drawable.small_small_gray_circle);
			}
			dotContainer.addView(dots[i], mParams);

		}
	}

	final PhotoImageView currentPage() {
		// Looks the view up by the pager's current item in the adapter's itemViews, and every
		// caller checks the result for null.
		return (PhotoImageView) pagerAdapter.itemViews.get(viewPager.getCurrentItem());
	}

	/**
	 * The file name is the URL text after its last slash, for example ".../pics/b.jpg" gives
	 * "b.jpg". If that file already exists, only the saved toast is shown. Otherwise the bitmap is
	 * written as JPEG at quality 70.
	 */
	public void saveBitmap(Bitmap bitmap, String url) {
		File saveDirectory = new File(
				Environment.getExternalStorageDirectory() + "/community");
		if (!saveDirectory.exists()) {
			// mkdir creates only this last directory level under the storage root.
			saveDirectory.mkdir();
		}
		File file = new File(saveDirectory, url.substring(
				url.lastIndexOf("/") + 1, url.length()));
		if (file.exists()) {
			Toast.makeText(
					ImageSwitcherActivity.this,
					"已保存至" + Environment.getExternalStorageDirectory()
							+ "/community", Toast.LENGTH_SHORT).show();
			return;
		} else {
			FileOutputStream fileOutputStream = null;
			try {
				file.createNewFile();
				fileOutputStream = new FileOutputStream(
						file);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 70,
						fileOutputStream);
				// Lets the media store pick up the new file so it appears in galleries.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(file)));// 通知媒体库扫描新文件

				fileOutputStream.flush();
				fileOutputStream.close();
				Toast.makeText(
						ImageSwitcherActivity.this,
						"已保存至" + Environment.getExternalStorageDirectory()
								+ "/community", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// A failed save leaves no file, so the next save writes the image again.
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException ignored) {
				}
				file.delete();
				Toast.makeText(ImageSwitcherActivity.this, "保存失败!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While stopped, every touch is consumed here before it reaches the pager or its gesture
		// handling.
		if (isStopped) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if (isSdCardMounted()) {
				// Both the fetch and the file name use the URL at currentIndex.
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync((String) photoUrls
						.get(currentIndex));
				saveBitmap(bitmap, (String) photoUrls.get(currentIndex));
			} else {
				Toast.makeText(getBaseContext(), "SD卡不存在", 2000).show();
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);

		// Intent
		Intent i = getIntent();
		// The index arrives as a string and is parsed. A non-numeric value throws here.
		currentIndex = Integer.parseInt(i.getStringExtra("index"));
		photoUrls = (ArrayList) i.getSerializableExtra("list");

		rootLayout = (RelativeLayout) this.findViewById(R.id.rootLayout);
		viewPager = (Details_ViewPager) this.findViewById(R.id.details_viewPager);
		saveButton = (Button) findViewById(R.id.btn_save);
		indexText = (TextView) findViewById(R.id.viewpager_tv_index);

		indexText.setText(new StringBuilder().append(currentIndex + 1)
				.append("/").append(photoUrls.size()).toString());
		
		saveButton.setOnClickListener(this);

		// Page margins
		int margin = (int) (getResources().getDisplayMetrics().density
				* 40.0F + 0.5F);
		viewPager.setPageMargin(margin);
		viewPager.setPageMarginDrawable(new ColorDrawable(
				android.graphics.Color.BLACK));

		pagerAdapter = new ImagePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageListener);

		// Gestures
		setupGestures(viewPager);

		// Set after the adapter is attached, so the pager can open at the requested page.
		viewPager.setCurrentItem(currentIndex);

		this.dots = new ImageView[photoUrls.size()];
		dotContainer = (ViewGroup) findViewById(R.id.re_xiaodian);
		addDots();

	}

	@Override
	protected void onDestroy() {
		PhotoImageView pv = currentPage();
		if (pv != null) {
			// Only the page shown at destroy time has its bitmap recycled before its view is
			// cleared.
			pv.displayedBitmap.recycle();
			pv.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Resumes touch handling in dispatchTouchEvent and the gesture listener.
		isStopped = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		isStopped = true;
	}

}
