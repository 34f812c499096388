/*
 * Drives the notice tab and a notice's detail screen through Robolectric against the test server.
 * Covered are the first page, the "查看更多" footer that adds older notices, a pull-down that reloads
 * the newest page, opening a detail with two images, and a notice number whose lookup reports it
 * deleted. noticeList is the shared entry point: it switches an already built MainFragmentActivity
 * to the notice tab and holds the test until the adapter has a full first page.
 */
package com.dalnovex.mushroomzone.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.photodetails.ImageSwitcherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 15 and 16: the notice list (tab 1) and a notice's detail. */
public class NoticeTest extends AppTest {

	/** Opens the main screen of a logged-in user on the notice tab and waits for the first page. */
	static ListView noticeList(MainFragmentActivity main) {
		// The notice tab is selected first, and the list is found on the activity only after that
		// click.
		main.findViewById(R.id.main_fragment_ll_notice).performClick();
		ListView list = (ListView) main.findViewById(R.id.notice_list);
		// The page arrives asynchronously, so the count is polled rather than asserted at once.
		waitFor(() -> list.getAdapter().getCount() == 22); // header, 20 notices, footer
		return list;
	}

	@Test
	public void listPagesRefreshesAndOpensADetailWithImages() {
		// logIn returns the intent that the login flow starts, and the main screen is built from
		// it.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, logIn("13800000001", "123456"))
				.setup().get();
		ListView list = noticeList(main);
		// Position 0 is the header, so position 1 is the top notice, which is the newest one by
		// sendDate.
		assertEquals("2025-06-03 11:48:00", ((Map) list.getAdapter().getItem(1)).get("sendDate"));

		// "查看更多": the 4 older notices after the last one's sendDate
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// With 22 rows the footer sits at position 21, and a click on the view getView builds for
		// it asks for the next page.
		rows.getView(21, null, list).performClick();
		waitFor(() -> list.getAdapter().getCount() == 26);
		// There are now 24 notices at positions 1 to 24, with the footer at 25. Position 24 is the
		// last and oldest notice.
		assertEquals("N0001", ((Map) list.getAdapter().getItem(24)).get("noticeNo"));

		// pull down from the top: the newest page again
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The two moves drag the list from y=100 to y=600, 500 px downward, before the ACTION_UP
		// at y=600 releases it.
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 600, 0));
		// The count falls from 26 back to 22, so the refresh replaces the appended rows with a
		// single page instead of adding to them.
		waitFor(() -> list.getAdapter().getCount() == 22);

		// Position 1 with id 1 is the top notice, just below the header.
		list.performItemClick(null, 1, 1);
		// Robolectric only records the started intent, so the detail screen is built by hand from
		// that same intent.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
		assertEquals("停水通知", ((TextView) detail.findViewById(R.id.notice_tv_notice_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.notice_tv_notice_content)).getText().toString().contains("第25号"));
		LinearLayout images = (LinearLayout) detail.findViewById(R.id.noticeDetail_ll_addImageView);
		// One image view is added to this layout for each of the notice's images.
		assertEquals(2, images.getChildCount());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // getNoticeByNo answered: not deleted
		// While the notice still exists on the server, the detail screen stays open once its check
		// dialog goes away.
		assertFalse(detail.isFinishing());

		// Tapping the second image passes its index as the string "1", together with every image
		// URL prefixed by PropertyApi.SERVER.
		images.getChildAt(1).performClick();
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageSwitcherActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("1", viewer.getStringExtra("index"));
		assertEquals(PropertyApi.SERVER + "/app/upload/notice/notice.jpg",
				((ArrayList) viewer.getSerializableExtra("list")).get(1));
	}

	@Test
	public void aDeletedNoticeSaysSoAndCloses() {
		// Only the stored login matters here, and its returned intent is unused. The detail is
		// opened directly with noticeNo N0005.
		logIn("13800000001", "123456");
		NoticeDetailActivity gone = Robolectric.buildActivity(NoticeDetailActivity.class,
				new Intent().putExtra("noticeNo", "N0005")).setup().get();
		// InviteTest.shown returns null until a dialog holding that text view is showing.
		waitFor(() -> InviteTest.shown(R.id.dialog_info_text) != null);
		android.app.Dialog info = InviteTest.shown(R.id.dialog_info_text);
		assertEquals("此通知已被删除", ((TextView) info.findViewById(R.id.dialog_info_text)).getText().toString());
		info.findViewById(R.id.dialog_info_btn_ok).performClick();
		// The main looper is idled so the work queued by the OK click runs before isFinishing is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gone.isFinishing());
	}
}
