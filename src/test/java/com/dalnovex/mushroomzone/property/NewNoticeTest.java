/*
 * Publishes notices end to end through NewNoticeActivity: album photos chosen via
 * ImageFolderActivity and SelectPhotoActivity, a camera photo, or a .doc from FileListActivity.
 * Each notice is then read back from StubServer and the notice list. Media is registered as the
 * media provider before each test, so the album, camera and file list read rows the test inserted.
 * Screens that return a result are built from the intent their caller started and answered through
 * returnTo. userWaits resets the app's double-tap guard before each guarded tap. The last tests
 * check the image grid adapter alone and each refusal before publishing.
 */
package com.dalnovex.mushroomzone.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.dalnovex.mushroomzone.property.adapter.ImageGridAdapter;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.StoragePaths;
import com.dalnovex.mushroomzone.property.photoalbum.media.PhotoQuery;
import com.dalnovex.mushroomzone.property.photoalbum.model.Album;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.photoalbum.biz.activity.ImageFolderActivity;
import com.dalnovex.mushroomzone.property.photoalbum.biz.activity.SelectPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 17: a new notice with photos from the album and the camera, or with a .doc. */
public class NewNoticeTest extends AppTest {

	/** The device's media store, as far as the app uses it: rows inserted under a URI come back from its queries. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so rows are shared by every provider instance and by path; keyed by the exact
		 * URI written.
		 */
		static final Map<Uri, List<ContentValues>> rows = new HashMap<Uri, List<ContentValues>>();

		@Override
		public boolean onCreate() {
			// Registering the provider runs onCreate, so each test starts with an empty store.
			rows.clear();
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection, arguments and order are ignored: every row under the URI
			// comes back in insert order, and an unknown URI gives an empty cursor.
			List<ContentValues> l = rows.containsKey(uri) ? rows.get(uri) : new ArrayList<ContentValues>();
			// Columns are the union of all rows' keys in first-seen order; a row missing a key
			// gets null there.
			Set<String> columns = new LinkedHashSet<String>();
			for (ContentValues v : l) {
				columns.addAll(v.keySet());
			}
			MatrixCursor c = new MatrixCursor(columns.toArray(new String[0]));
			for (ContentValues v : l) {
				List<Object> row = new ArrayList<Object>();
				for (String k : columns) {
					row.add(v.get(k));
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (!rows.containsKey(uri)) {
				rows.put(uri, new ArrayList<ContentValues>());
			}
			rows.get(uri).add(values);
			// Ids count from 1 per URI in insert order; the third row under a table gets id 3,
			// which path relies on.
			return ContentUris.withAppendedId(uri, rows.get(uri).size());
		}

		/** scan_file, which starting the camera with a file:// output asks for: the file's content URI. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The scanned path becomes the row's _data in the external files table, and the new
			// row's URI comes back under EXTRA_STREAM.
			ContentValues v = new ContentValues();
			v.put("_data", arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Files.getContentUri("external"), v));
			return out;
		}

		/** The file behind a content URI handed out, which the camera app writes. */
		static String path(Uri uri) {
			// This reverses insert. Dropping the last segment gives the table, e.g. .../files/3
			// becomes .../files, and id 3 maps to the list's row 2.
			Uri table = uri.buildUpon().path(uri.getPath().substring(0, uri.getPath().lastIndexOf('/'))).build();
			return rows.get(table).get((int) ContentUris.parseId(uri) - 1).getAsString("_data");
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// "media" is MediaStore's authority, so every resolver call on a MediaStore URI lands in
		// Media.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/**
	 * Writes a solid 64 x 48 JPEG at quality 90 and creates the parent folders first.
	 */
	static File jpeg(String path, int color) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	static void toStore(Uri table, String... keysAndValues) {
		ContentValues v = new ContentValues();
		// Arguments alternate key, value; every value is stored as a string.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			v.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		RuntimeEnvironment.getApplication().getContentResolver().insert(table, v);
	}

	/** A user taps again only after a while: AppUtils.isDoubleClick drops a tap within 1 s of the last. */
	static void userWaits() throws Exception {
		// lastClickTime is a static field, so setting it to 0 makes the next tap look far later
		// than the last.
		java.lang.reflect.Field last = AppUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the picker of the server's notice types and confirms the type it offers (the middle one). */
	static void chooseType(NewNoticeActivity n) throws Exception {
		userWaits();
		n.findViewById(R.id.add_community_textview_select).performClick();
		// Types come from the server, so the picker may not be up yet.
		waitFor(() -> InviteTest.shown(R.id.dialog_data_picker) != null);
		InviteTest.shown(R.id.dialog_data_picker).findViewById(R.id.dialog_btn_ok).performClick();
		// Idling runs whatever the OK click posted to the main looper before the test reads the
		// type.
		idle();
	}

	static void publish(NewNoticeActivity n) throws Exception {
		userWaits();
		n.findViewById(R.id.tv_release).performClick();
	}

	/** Hands a screen's result back to its caller, which was paused meanwhile, and resumes the caller. */
	static void returnTo(ActivityController<?> caller, Intent request, int code, Intent data) {
		// The caller is paused first, so it gets its result before it resumes, as on a device.
		caller.pause();
		shadowOf(caller.get()).receiveResult(request, code, data);
		caller.resume();
	}

	static Bitmap fromServer(String path) throws Exception {
		// Paths stored with a notice are read through the server's /app prefix.
		InputStream in = new URL(PropertyApi.SERVER + "/app" + path).openStream();
		Bitmap b = BitmapFactory.decodeStream(in);
		in.close();
		return b;
	}

	/** A 64 x 48 image of about this colour (JPEG shifts colours a little). */
	static boolean shows(Bitmap b, int color) {
		// The centre pixel at (32, 24) must be within 40 of the colour on each channel, which
		// allows for JPEG's drift.
		int p = b.getPixel(32, 24);
		return b.getWidth() == 64 && b.getHeight() == 48 && Math.abs(Color.red(p) - Color.red(color)) < 40
				&& Math.abs(Color.green(p) - Color.green(color)) < 40 && Math.abs(Color.blue(p) - Color.blue(color)) < 40;
	}

	@Test
	public void photosFromAlbumAndCameraArePublishedAndListed() throws Exception {
		String dcim = Environment.getExternalStorageDirectory() + "/DCIM/Camera/p";
		for (int i = 1; i <= 9; i++) {
			// Nine red photos, p1 to p9, all in bucket 42 with distinct modification times.
			toStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id", "" + i, "_data", jpeg(dcim + i + ".jpg", Color.RED)
					.getPath(), "_size", "900", "_display_name", "p" + i + ".jpg", "mime_type", "image/jpeg",
					"date_added", "1700000000", "date_modified", "170000000" + i, "orientation", "0", "bucket_id", "42",
					"bucket_display_name", "Camera");
		}
		ActivityController<MainFragmentActivity> mainCtl = Robolectric.buildActivity(MainFragmentActivity.class,
				logIn("13800000001", "123456")).setup();
		MainFragmentActivity main = mainCtl.get();
		ListView list = NoticeTest.noticeList(main);
		View add = main.findViewById(R.id.notice_relativeLayout_add_notice);
		// A raw down and up at (5, 5) are dispatched instead of performClick, so the add view's
		// touch handling gets the tap.
		add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// Main is paused and stopped as if covered by the new screen; it is brought back later to
		// reload its list.
		mainCtl.pause().stop();
		ActivityController<NewNoticeActivity> ctl = Robolectric.buildActivity(NewNoticeActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		NewNoticeActivity n = ctl.get();
		chooseType(n);
		assertEquals("物业通知", n.typeText.getText().toString());
		((TextView) n.findViewById(R.id.add_community_editText_add_describ)).setText("车库 维修");
		// The notice list later shows the title and content without the spaces typed here.
		n.contentEditText.setText("本周六 车库维修。");

		// the album: one folder, eight of its nine photos at most
		n.findViewById(R.id.new_notice_relativeLayout_add_image).performClick();
		InviteTest.shown(R.id.select_pic_btn_pick_photo).findViewById(R.id.select_pic_btn_pick_photo).performClick();
		Intent album = shadowOf(n).getNextStartedActivity();
		ActivityController<ImageFolderActivity> folderCtl = Robolectric.buildActivity(ImageFolderActivity.class, album)
				.setup();
		GridView folders = (GridView) folderCtl.get().findViewById(R.id.imageFolder_gv_showfolder);
		// All nine photos share bucket 42, so there is one folder.
		assertEquals(1, folders.getAdapter().getCount());
		PhotoQuery query = new PhotoQuery(folderCtl.get());
		query.listAlbums();
		// The same query lists albums twice; the second call must still count 9, not 18.
		assertEquals(9, ((Album) query.listAlbums().get(0)).getPhotos().size()); // a second load counts no photo twice
		folders.performItemClick(null, 0, 0);
		Intent select = shadowOf(folderCtl.get()).getNextStartedActivity();
		SelectPhotoActivity photos = Robolectric.buildActivity(SelectPhotoActivity.class, select).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.selectPhoto_gv_showImages);
		// Tapping all nine refuses the ninth with a toast and leaves the counter at 8/8.
		for (int i = 0; i < 9; i++) {
			grid.getAdapter().getView(i, null, grid).performClick();
		}
		assertEquals("不能选取更多!", ShadowToast.getTextOfLatestToast());
		assertEquals("8/8", ((TextView) photos.findViewById(R.id.selectPhoto_tv_currentNumber)).getText().toString());
		photos.findViewById(R.id.selectPhoto_btn_certain).performClick();
		// The photo screen's result goes to the folder screen, which then finishes and passes its
		// own result on to the notice screen.
		returnTo(folderCtl, select, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		assertTrue(folderCtl.get().isFinishing());
		returnTo(ctl, album, shadowOf(folderCtl.get()).getResultCode(), shadowOf(folderCtl.get()).getResultIntent());
		GridView tiles = (GridView) n.findViewById(R.id.new_notice_gv);
		assertEquals(8, n.imagePaths.size());
		// Eight photos plus the hidden plus tile make 9 tiles.
		assertEquals(9, tiles.getAdapter().getCount()); // the plus tile is hidden at 8 photos
		// Photos are compressed through compressTmp, which must be empty afterwards.
		assertEquals(0, new File(StoragePaths.storagePath, "compressTmp").list().length); // no temp file stays

		// preview the first photo and delete it
		tiles.performItemClick(null, 0, 0);
		ActivityController<ImageScanerActivity> scanCtl = Robolectric.buildActivity(ImageScanerActivity.class,
				shadowOf(n).getNextStartedActivity()).setup();
		ImageScanerActivity scan = scanCtl.get();
		assertEquals("1/8", scan.titleView.getText().toString());
		// The notice screen is paused while the preview covers it.
		ctl.pause();
		scan.deleteButton.performClick();
		assertEquals("1/7", scan.titleView.getText().toString());
		// The pager holds only the current page and the next one while on the first page.
		assertEquals(2, ((ViewGroup) scan.findViewById(R.id.imageScaner_vp_scaner)).getChildCount()); // this page and the next
		// recreate rebuilds the preview as a rotation does; the 1/7 title must survive it.
		scanCtl.recreate(); // turned: the viewer is made again
		assertEquals("1/7", scanCtl.get().titleView.getText().toString());
		scanCtl.pause().stop().destroy();
		ctl.resume();
		// Seven photos plus the now-visible plus tile make 8 tiles, and p1 is gone.
		assertEquals(8, tiles.getAdapter().getCount());
		assertFalse(n.imagePaths.contains(dcim + "1.jpg"));

		// the plus tile, then the camera: it writes the photo where the app asked
		tiles.performItemClick(null, 7, 0);
		InviteTest.shown(R.id.select_pic_btn_take_photo).findViewById(R.id.select_pic_btn_take_photo).performClick();
		Intent camera = shadowOf(n).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The output extra is a content URI handed out by Media.call. Media.path turns it back
		// into the file, and a yellow photo is written there as a camera app would.
		jpeg(Media.path((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.YELLOW);
		// RESULT_OK comes with no data, since the photo is already at the path the app chose.
		returnTo(ctl, camera, Activity.RESULT_OK, null);
		assertEquals(8, n.imagePaths.size());
		assertEquals(9, tiles.getAdapter().getCount());

		publish(n);
		waitFor(n::isFinishing);
		assertEquals("发送通知成功", ShadowToast.getTextOfLatestToast());

		// Main is brought back to the front, which reloads the list; the new notice shows at row
		// 1.
		mainCtl.restart().start().resume();
		waitFor(() -> "车库维修".equals(((Map) list.getAdapter().getItem(1)).get("noticeTitle")));
		Map notice = (Map) list.getAdapter().getItem(1);
		assertEquals("本周六车库维修。", notice.get("noticeContent"));
		assertEquals("物业通知", notice.get("typeName"));
		// image1 is p2, the first photo left after p1 was deleted, and image8 is the camera's.
		assertTrue(shows(fromServer((String) notice.get("image1")), Color.RED));
		assertTrue(shows(fromServer((String) notice.get("image8")), Color.YELLOW)); // the camera's

		list.performItemClick(null, 1, 1);
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The detail screen adds one view per image: 8.
		assertEquals(8, ((LinearLayout) detail.findViewById(R.id.noticeDetail_ll_addImageView)).getChildCount());
	}

	@Test
	public void theGridShowsEightImagesAndShowsARecycledTileAgain() {
		ArrayList bitmaps = new ArrayList();
		for (int i = 0; i < 10; i++) {
			bitmaps.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		}
		// Ten bitmaps, while only the first eight may show.
		ImageGridAdapter adapter = new ImageGridAdapter(RuntimeEnvironment.getApplication(), bitmaps);
		View ninth = adapter.getView(8, null, null);
		assertEquals(View.GONE, ninth.findViewById(R.id.add_community_imgView).getVisibility());
		assertEquals(View.GONE, adapter.getView(9, null, null).findViewById(R.id.add_community_imgView).getVisibility());
		// A tile recycled from a hidden position must be shown again when reused for position 0.
		assertEquals(View.VISIBLE, adapter.getView(0, ninth, null).findViewById(R.id.add_community_imgView).getVisibility());
	}

	@Test
	public void aDocChosenFromTheFileListIsUploaded() throws Exception {
		File doc = new File(Environment.getExternalStorageDirectory(), "Documents/停车须知.doc");
		doc.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(doc);
		out.write("DOC 停车须知".getBytes("UTF-8"));
		out.close();
		// Two rows go in the files table: a .pdf path whose file is never written, and the .doc.
		// Only the .doc reaches the list.
		toStore(MediaStore.Files.getContentUri("external"), "title", "a", "_data", doc.getParent() + "/a.pdf");
		toStore(MediaStore.Files.getContentUri("external"), "title", "停车须知", "_data", doc.getPath());
		// The login stores the user prefs; its next intent is not used, and the notice screen is
		// built on its own.
		logIn("13800000001", "123456");
		ActivityController<NewNoticeActivity> ctl = Robolectric.buildActivity(NewNoticeActivity.class).setup();
		NewNoticeActivity n = ctl.get();
		chooseType(n);
		((TextView) n.findViewById(R.id.add_community_editText_add_describ)).setText("停车须知");

		n.findViewById(R.id.new_notice_relativeLayout_add_doc).performClick();
		Intent files = shadowOf(n).getNextStartedActivity();
		FileListActivity fileList = Robolectric.buildActivity(FileListActivity.class, files).setup().get();
		ListView rows = (ListView) fileList.findViewById(R.id.filelist_listview_xlv);
		waitFor(() -> rows.getAdapter().getCount() == 3); // header, the .doc, footer
		// Position 1 is the .doc, after the header.
		rows.performItemClick(null, 1, 1);
		assertTrue(fileList.isFinishing());
		returnTo(ctl, files, shadowOf(fileList).getResultCode(), shadowOf(fileList).getResultIntent());
		assertEquals(View.VISIBLE, n.findViewById(R.id.new_notice_img_doc).getVisibility());
		// Once a doc is attached, adding images is hidden.
		assertEquals(View.GONE, n.findViewById(R.id.new_notice_relativeLayout_add_image).getVisibility());

		publish(n);
		waitFor(n::isFinishing);
		assertEquals("发送通知成功", ShadowToast.getTextOfLatestToast());
		// The server keeps the upload as N0026.doc, and its bytes must match what was written.
		InputStream in = new URL(PropertyApi.SERVER + "/app/upload/notice/N0026.doc").openStream();
		assertEquals("DOC 停车须知", new String(in.readAllBytes(), "UTF-8"));
		in.close();
	}

	@Test
	public void publishingNeedsDutyTypeTitleAndContentAndTakesOnlySmallDocs() throws Exception {
		// 13800000003 is off duty, so publishing is refused until the pref is set to "1".
		logIn("13800000003", "123456"); // off duty
		ActivityController<NewNoticeActivity> ctl = Robolectric.buildActivity(NewNoticeActivity.class).setup();
		NewNoticeActivity n = ctl.get();
		publish(n);
		assertEquals("处于下班状态，不能发通知", ShadowToast.getTextOfLatestToast());
		AppUtils.putPref(n, "user_info", "onlineStatus", "1");
		// After that, each publish is refused for the next missing field: type, then title, then
		// content or doc.
		publish(n);
		assertEquals(n.getString(R.string.select_info_type), ShadowToast.getTextOfLatestToast());
		chooseType(n);
		publish(n);
		assertEquals(n.getString(R.string.please_add_info), ShadowToast.getTextOfLatestToast());
		((TextView) n.findViewById(R.id.add_community_editText_add_describ)).setText("通知");
		publish(n);
		assertEquals(n.getString(R.string.please_add_content_doc), ShadowToast.getTextOfLatestToast());
		// Refusals leave the release button enabled.
		assertTrue(n.releaseText.isEnabled());

		File big = new File(Environment.getExternalStorageDirectory(), "big.docx");
		RandomAccessFile raf = new RandomAccessFile(big, "rw");
		// This file is exactly 5 MiB, so the size limit refuses sizes of 5 MiB and above.
		raf.setLength(5 * 1024 * 1024);
		raf.close();
		String[][] refused = { { big.getPath(), "请选择小于5M的文件!" }, { "/sdcard/a.pdf", "请选择后缀为doc或docx的文件!" } };
		for (String[] doc : refused) {
			n.findViewById(R.id.new_notice_relativeLayout_add_doc).performClick();
			// The file list is skipped: its answer is given directly, with result code 1 and a
			// filePath extra.
			returnTo(ctl, shadowOf(n).getNextStartedActivity(), 1, new Intent().putExtra("filePath", doc[0]));
			Dialog info = InviteTest.shown(R.id.dialog_info_text);
			assertEquals(doc[1], ((TextView) info.findViewById(R.id.dialog_info_text)).getText().toString());
			info.findViewById(R.id.dialog_info_btn_ok).performClick();
			// The add-doc row stays visible, so nothing was attached.
			assertEquals(View.VISIBLE, n.findViewById(R.id.new_notice_relativeLayout_add_doc).getVisibility());
		}
		// Both refused docs leave the notice with neither content nor doc, so publishing is still
		// refused.
		publish(n);
		assertEquals(n.getString(R.string.please_add_content_doc), ShadowToast.getTextOfLatestToast());
		assertFalse(n.isFinishing());
	}
}
