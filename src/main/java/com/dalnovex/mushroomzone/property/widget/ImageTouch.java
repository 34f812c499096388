/*
 * Shows one image full screen with drag and pinch-zoom, and can save it as a JPEG on external
 * storage. The image is named by the "imageUrl" intent extra and loaded synchronously through the
 * image loader. All transforms live in one Matrix: each touch sequence snapshots it into
 * savedMatrix, rebuilds it from that snapshot on every move, then limitZoom bounds the zoom and
 * centerImage pulls the image back into view. Every touch event is also passed to two gesture
 * detectors. The activity finishes at once if no bitmap loads.
 */
package com.dalnovex.mushroomzone.property.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.helper.ImageCompressor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageTouch extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Current image transform, pushed to the view with setImageMatrix; savedMatrix holds its state
	 * at the start of the current drag or pinch, so each move is applied to that snapshot rather
	 * than stacked.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * Values are 0, 1 and 2, set in onTouch.
	 */
	int touchMode = 0;// 触摸模式，分别有：无、拖动、缩放
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance when the pinch began; the current spacing divided by this gives the zoom
	 * factor.
	 */
	float oldSpacing = 1f;

	/**
	 * Set when a pinch passes 4x and is rolled back; initScale clears it.
	 */
	Boolean overScaled = false;
	Boolean allowHorizontalScroll = true;
	Boolean allowVerticalScroll = true;
	/**
	 * Scale at which the whole bitmap fits the screen, used as the floor for pinch zoom.
	 */
	float minScale;

	DisplayMetrics screenMetrics;

	DragImageView imageView;
	Bitmap bitmap;
	LinearLayout dealLayout;
	String imageUrl;
	private GestureDetector gestureDetector;
	private GestureDetector doubleTapDetector;
	private Button saveButton;
	private Button cancelButton;
	ImageCompressor compressor;

	/** 计算两点之间的距离 */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/** 计算两点之间的中点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@SuppressLint("SimpleDateFormat")
	private static String createFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		// The name is IMG_ plus the date and time to the second, then .jpg, so two saves within
		// one second get the same name.
		return dateFormat.format(date) + ".jpg";
	}

	private void limitZoom() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Bounds apply only during a pinch; drags are only recentered. Example: with minScale 0.5,
		// a pinch to 0.3 resets the scale to 0.5, and a pinch to 4.5 restores the matrix saved
		// when the pinch began.
		if (touchMode == 2) {
			if (values[Matrix.MSCALE_X] < minScale) {
				matrix.setScale(minScale, minScale);
			}
			if (values[Matrix.MSCALE_X] > 4) {
				overScaled = true;
				matrix.set(savedMatrix);
			}
		}
		recenter();
	}

	private void initScale() {
		overScaled = false;
		// Example: a 2160x1920 bitmap on a 1080x1920 screen gives min(0.5, 1.0) = 0.5, the largest
		// scale at which both sides fit.
		minScale = Math.min((float) screenMetrics.widthPixels
				/ bitmap.getWidth(), (float) screenMetrics.heightPixels
				/ (float) bitmap.getHeight());
		// Only shrinks here; a bitmap smaller than the screen gets a minScale above 1, which
		// onCreate applies afterwards with setScale.
		if (minScale < 1) {
			matrix.postScale(minScale, minScale);
		}
	}

	private void recenter() {
		centerImage(true, true);
	}

	public void saveBitmap(Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/community");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(dir, createFileName());
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at quality 70; the media-scan broadcast lets gallery apps index the new file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

			fos.flush();
			fos.close();
			Toast.makeText(ImageTouch.this,
					"已保存至" + Environment.getExternalStorageDirectory()
							+ "/community", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Any failure while creating, writing or closing the file shows this toast instead.
			Toast.makeText(ImageTouch.this, "保存失败!", Toast.LENGTH_SHORT)
					.show();
		}

	}

	// 图片居中显示
	protected void centerImage(boolean center_X, boolean center_Y) {
		float m_dx = 0;
		float m_dy = 0;
		Matrix mMatrix = new Matrix();
		mMatrix.set(matrix);

		// Maps the bitmap bounds through a copy of the matrix to find where the image sits on
		// screen now.
		RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		mMatrix.mapRect(rectF);

		float height = rectF.height();
		float width = rectF.width();

		if (center_Y) {
			int screenHeight = screenMetrics.heightPixels;
			// When the image is shorter than the screen it is centered: height 800 on a 1920
			// screen with top at 100 gives dy = (1920 - 800) / 2 - 100 = 460. When it is taller, a
			// gap at the top or bottom edge is closed.
			if (height < screenHeight) {
				m_dy = (screenHeight - height) / 2 - rectF.top;
			} else if (rectF.top > 0) {
				m_dy = -rectF.top;
			} else if (rectF.bottom < screenHeight) {
				m_dy = imageView.getHeight() - rectF.bottom;
			}
		}

		if (center_X) {
			int screenWidth = screenMetrics.widthPixels;
			if (width < screenWidth) {
				m_dx = (screenWidth - width) / 2 - rectF.left;
			} else if (rectF.left > 0) {
				m_dx = -rectF.left;
			} else if (rectF.right < screenWidth) {
				m_dx = screenWidth - rectF.right;
			}
		}

		// Posted after the current transform, so it moves the on-screen position without changing
		// the scale.
		matrix.postTranslate(m_dx, m_dy);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageTouch_btn_cancle:
			finish();
			break;
		case R.id.imageTouch_btn_save:
			// Saves the bitmap as loaded, not the zoomed or panned view.
			if (isSdCardMounted()) {
				saveBitmap(bitmap);
			} else {
				Toast.makeText(getBaseContext(), "SD卡不存在",
						2000).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_touch_deal);
		gestureDetector = new GestureDetector(ImageTouch.this,
				(new ImageGestureListener(this)));
		doubleTapDetector = new GestureDetector(ImageTouch.this,
				new ImageDoubleTapListener(this));
		Intent intent = getIntent();
		compressor = new ImageCompressor(ImageTouch.this);
		if (intent != null) {
			imageUrl = intent.getStringExtra("imageUrl");
			bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
			if (bitmap == null) {
				finish();
				return;
			}
		}
		dealLayout = (LinearLayout) findViewById(R.id.imageTouch_ll_deal);
		saveButton = (Button) findViewById(R.id.imageTouch_btn_save);
		cancelButton = (Button) findViewById(R.id.imageTouch_btn_cancle);

		imageView = (DragImageView) findViewById(R.id.imageView_image_set);
		screenMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);

		imageView.setImageBitmap(bitmap);

		imageView.setOnTouchListener(this);
		// initScale reads screenMetrics and bitmap, so it must run after both are set.
		initScale();
		// setScale replaces the whole matrix, so the opening scale is exactly minScale whatever
		// initScale posted; recentering must follow because centerImage measures the scaled
		// bounds.
		matrix.setScale(minScale, minScale);
		recenter();// 图片居中显示
		imageView.setImageMatrix(matrix);

		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 第一个手指按下事件
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;// 移动
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 第二个手指按下事件
			oldSpacing = spacing(event);
			// A pinch starts only when the fingers are over 10 px apart, which keeps the divisor
			// oldSpacing away from zero.
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				midPoint(midPoint, event);
				touchMode = 2;// 缩放
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 当手指离开时，重置触摸模式
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// 拖动逻辑
				matrix.set(savedMatrix);
				// The offset is measured from where the first finger went down and applied to the
				// snapshot, so moves don't accumulate.
				matrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);// 移动操作
			} else if (touchMode == 2) {
				float newSpacing = spacing(event);
				if (newSpacing > 10f) {
					// 缩放逻辑
					matrix.set(savedMatrix);
					// Example: a pinch that started at 100 px spacing and is now at 150 px gives
					// 1.5x around the starting midpoint.
					float scale = (newSpacing / oldSpacing);
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);// 缩放操作
				}
			}
			break;
		default:
			break;
		}
		imageView.setImageMatrix(matrix);// 变换图片操作
		limitZoom();

		// Both detectors get every event after the matrix work.
		gestureDetector.onTouchEvent(event);
		doubleTapDetector.onTouchEvent(event);
		return true;// 消费触摸事件
	}

}
