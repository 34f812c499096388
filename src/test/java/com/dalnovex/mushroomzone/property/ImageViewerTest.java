/*
 * Drives the app's two image viewers with built touch events and checks what they show through
 * their ImageView's bitmap and transform matrix, then checks their save and close buttons. Images
 * load from PropertyApi.SERVER, so every check of a shown bitmap waits for the load. Storage is
 * mounted before each test so saves can write to the community folder under external storage.
 * touch builds one- or two-finger events; matrix reads the 3x3 transform, whose MSCALE_X holds the
 * zoom and MTRANS_X the horizontal offset.
 */
package com.dalnovex.mushroomzone.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.photodetails.ImageSwitcherActivity;
import com.dalnovex.mushroomzone.property.widget.ImageTouch;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The two image viewers: photodetails.ImageSwitcherActivity and widget.ImageTouch. */
public class ImageViewerTest extends AppTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Pointer properties are shared by every event; touch rewrites their ids on each call.
	 */
	static final MotionEvent.PointerProperties[] FINGERS = { new MotionEvent.PointerProperties(),
			new MotionEvent.PointerProperties() };

	/** A touch event at ms after now, of one finger at xy[0..1] or two at xy[0..3]. */
	static MotionEvent touch(long ms, int action, float... xy) {
		// Two values make one finger and four make two; an odd last value is dropped by the
		// integer division.
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < at.length; i++) {
			// Fingers get ids 0 and 1 in the order their coordinates are given.
			FINGERS[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Event time is ms after the current uptime, so a gesture keeps the gaps it is given. For
		// example, the double tap's two downs land 100 ms apart. Pressure and size are 1 and every
		// other field is 0.
		return MotionEvent.obtain(now, now + ms, action, at.length, FINGERS, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static float[] matrix(View image) {
		float[] m = new float[9];
		((ImageView) image).getImageMatrix().getValues(m);
		return m;
	}

	static Bitmap bitmap(View image) {
		Drawable d = ((ImageView) image).getDrawable();
		// This is null when nothing is set or the drawable is not a bitmap, so shows is false
		// while a non-bitmap placeholder is up.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	static boolean shows(View image, int width, int height) {
		Bitmap b = bitmap(image);
		return b != null && b.getWidth() == width && b.getHeight() == height;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static void saved(String name) {
		// A missing file has length 0, so this fails both when the file was never written and when
		// it is empty.
		assertTrue(name, new File(Environment.getExternalStorageDirectory(), "community/" + name).length() > 0);
	}

	@Test
	public void switcherSwipesZoomsShowsIndexAndDotsAndSaves() {
		// With both caches cleared, page 0 goes through a real load from the server.
		ImageLoader.getInstance().clearMemoryCache(); // a first look: no image is cached yet
		ImageLoader.getInstance().clearDiscCache();
		ArrayList urls = new ArrayList(Arrays.asList(PropertyApi.SERVER + "/app/upload/notice/notice.jpg",
				PropertyApi.SERVER + "/sqjr/upload/task/task.png", PropertyApi.SERVER + "/sqjr/upload/photo/staff.png"));
		ImageSwitcherActivity viewer = Robolectric.buildActivity(ImageSwitcherActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), ImageSwitcherActivity.class).putExtra("list", urls)
				.putExtra("index", "0")).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.details_viewPager);
		ViewGroup dots = (ViewGroup) viewer.findViewById(R.id.re_xiaodian);
		// Drawables from the same resource share a constant state, which identifies the orange dot
		// without comparing pixels.
		Object orange = viewer.getResources().getDrawable(R.drawable.small_small_orange_circle).getConstantState();
		assertEquals("1/3", text(viewer.findViewById(R.id.viewpager_tv_index)));
		assertEquals(3, dots.getChildCount());
		assertEquals(orange, dots.getChildAt(0).getBackground().getConstantState());
		waitFor(() -> shows(pager.getChildAt(0), 320, 200)); // the server's notice.jpg, after the loading image

		// The finger moves from x 300 to 200, 100, 0 and lifts at 20: 280 px left in 80 ms, which
		// turns the pager to page 1.
		pager.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 300, 200)); // swipe to the left
		for (int t = 20; t <= 60; t += 20) {
			pager.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 300 - 5 * t, 200));
		}
		pager.dispatchTouchEvent(touch(80, MotionEvent.ACTION_UP, 20, 200));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", text(viewer.findViewById(R.id.viewpager_tv_index)));
		for (int i = 0; i < 3; i++) {
			// Only the dot at the current index is orange.
			assertEquals(i == 1, orange == dots.getChildAt(i).getBackground().getConstantState());
		}
		View page = pager.getChildAt(1); // pages are added in order: 0, 1, then 2
		waitFor(() -> shows(page, 320, 240)); // task.png

		float fitted = matrix(page)[Matrix.MSCALE_X];
		// Two taps at the same point, at 0–50 ms and 100–150 ms, make a double tap that triples
		// the fitted scale.
		for (int t = 0; t < 200; t += 100) { // double tap
			pager.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 160, 235));
			pager.dispatchTouchEvent(touch(t + 50, MotionEvent.ACTION_UP, 160, 235));
		}
		assertEquals(3 * fitted, matrix(page)[Matrix.MSCALE_X], 0.01);
		assertFalse(viewer.isFinishing()); // a double tap is no single tap, which closes the viewer

		// A null bitmap is the case where the image could not be had; the viewer shows the failure
		// toast.
		viewer.saveBitmap(null, (String) urls.get(1)); // the image could not be had: nothing is written
		assertEquals("保存失败!", ShadowToast.getTextOfLatestToast());
		// The save button writes the current page's image, task.png at index 1.
		viewer.findViewById(R.id.btn_save).performClick();
		assertEquals("已保存至" + Environment.getExternalStorageDirectory() + "/community", ShadowToast.getTextOfLatestToast());
		saved("task.png");
	}

	@Test
	public void imageTouchZoomsDragsSavesAndCancels() {
		ImageTouch viewer = Robolectric.buildActivity(ImageTouch.class, new Intent(RuntimeEnvironment.getApplication(),
				ImageTouch.class).putExtra("imageUrl", PropertyApi.SERVER + "/app/upload/notice/notice.jpg")).setup().get();
		View image = viewer.findViewById(R.id.imageView_image_set);
		assertTrue(shows(image, 320, 200));
		float fitted = matrix(image)[Matrix.MSCALE_X];

		// Pointer index 1 is shifted into the action's index bits, so the POINTER_DOWN and
		// POINTER_UP events refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT; // pinch: the fingers twice as far apart
		// The fingers start 40 px apart at x 140 and 180, then spread to 80 px apart at 120 and
		// 200. Their spacing ratio, 80 / 40 = 2, is the zoom expected below.
		image.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 140, 235));
		image.dispatchTouchEvent(touch(10, MotionEvent.ACTION_POINTER_DOWN | second, 140, 235, 180, 235));
		image.dispatchTouchEvent(touch(20, MotionEvent.ACTION_MOVE, 120, 235, 200, 235));
		image.dispatchTouchEvent(touch(30, MotionEvent.ACTION_POINTER_UP | second, 120, 235, 200, 235));
		image.dispatchTouchEvent(touch(40, MotionEvent.ACTION_UP, 120, 235));
		assertEquals(2 * fitted, matrix(image)[Matrix.MSCALE_X], 0.01);

		float left = matrix(image)[Matrix.MTRANS_X]; // drag the zoomed image 40 px to the right
		// A one-finger move from x 100 to 140 should shift the translation by exactly the finger's
		// 40 px.
		image.dispatchTouchEvent(touch(500, MotionEvent.ACTION_DOWN, 100, 235));
		image.dispatchTouchEvent(touch(520, MotionEvent.ACTION_MOVE, 140, 235));
		image.dispatchTouchEvent(touch(540, MotionEvent.ACTION_UP, 140, 235));
		assertEquals(left + 40, matrix(image)[Matrix.MTRANS_X], 0.01);

		viewer.findViewById(R.id.imageTouch_btn_save).performClick();
		assertEquals("已保存至" + Environment.getExternalStorageDirectory() + "/community", ShadowToast.getTextOfLatestToast());
		// The saved file's name is not fixed, so the test takes the folder's only entry and checks
		// that it is not empty.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "community").list().length);
		saved(new File(Environment.getExternalStorageDirectory(), "community").list()[0]);
		viewer.findViewById(R.id.imageTouch_btn_cancle).performClick();
		assertTrue(viewer.isFinishing());
	}
}
