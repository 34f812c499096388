/*
 * Tests ServiceDetailActivity, an order's detail screen, for orders at different statuses from 1
 * to 4. It checks which of the four stage icons show, the order's images and the owner's phone,
 * assigning a worker, completing the work, conflicts when the server's copy changed in the
 * meantime, and voice notes with their progress bar. open logs in, starts the screen for a task
 * number and waits for its main layout to become visible. assertStages waits for the activity's
 * status field before checking the icons. task and post read or change the server's copy directly,
 * so a test can set up a conflict or check a result.
 */
package com.dalnovex.mushroomzone.property;

import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.dialog;
import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.post;
import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.photodetails.ImageSwitcherActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** An order's detail: stages, images, the owner's phone, assigning, completing and its voice notes. */
public class ServiceDetailTest extends AppTest {

	/**
	 * The stage icon ids are listed in order, and index i is expected to be visible when i is less
	 * than the number of stages shown.
	 */
	static final int[] STAGES = { R.id.service_detail_iv_1stage, R.id.service_detail_iv_2stage,
			R.id.service_detail_iv_3stage, R.id.service_detail_iv_4stage };

	static ServiceDetailActivity open(String taskNo) {
		logIn("13800000001", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("taskNo", taskNo);
		ServiceDetailActivity a = Robolectric.buildActivity(ServiceDetailActivity.class, i).setup().get();
		onTop(a);
		// The main layout becomes visible only once the detail has loaded, which makes it the
		// signal that the screen is ready.
		waitFor(() -> a.findViewById(R.id.service_detail_rl_main).getVisibility() == View.VISIBLE);
		return a;
	}

	/** How many stages show, after the detail (re)loaded with the given status. */
	static void assertStages(ServiceDetailActivity a, String status, int shown) {
		// Waiting on the int status first makes sure the icons reflect this load. For example,
		// status 3 must leave the first three icons VISIBLE and the fourth INVISIBLE, not GONE.
		waitFor(() -> a.status == Integer.parseInt(status));
		for (int i = 0; i < 4; i++) {
			assertEquals(i < shown ? View.VISIBLE : View.INVISIBLE, a.findViewById(STAGES[i]).getVisibility());
		}
	}

	static String task(String taskNo) {
		return post("property/service/PropertyTask.getTaskInfoDetail.json", "taskNo=" + taskNo);
	}

	static View select(ServiceDetailActivity a) {
		return a.findViewById(R.id.service_detail_btn_select);
	}

	/** Select, then pick the worker in the given row of the worker dialog and send. */
	static void assign(ServiceDetailActivity a, int row) {
		select(a).performClick();
		// The worker dialog opens asynchronously, so the test waits until the latest dialog exists
		// and is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog workers = ShadowDialog.getLatestDialog();
		ListView list = (ListView) workers.findViewById(R.id.alert_service_phone_list);
		// getChildCount counts rows that have been laid out, so this also checks that all three
		// workers are on screen.
		assertEquals(3, list.getChildCount());
		// Row 1 is the second worker. assignAWorker shows that choosing this row assigns P0002,
		// 陈师傅.
		list.getChildAt(row).findViewById(R.id.item_contact_phone).performClick();
		workers.findViewById(R.id.alert_service_btn_sendMsg).performClick();
	}

	@Test
	public void detailShowsStagesImagesAndDialsTheOwner() {
		ServiceDetailActivity a = open("T0002");
		// A completed order (status 4) shows all four stages, hides the select button and hides
		// the voice notes.
		assertStages(a, "4", 4);
		assertEquals("钱女士", text(a.getWindow().getDecorView(), R.id.service_detail_tv_name));
		assertEquals("陈师傅:13900000002", text(a.getWindow().getDecorView(), R.id.service_detail_tv_senddingInfo));
		assertEquals(View.GONE, select(a).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.service_detail_ll_voices).getVisibility());
		LinearLayout images = (LinearLayout) a.findViewById(R.id.service_detail_ll_detailImg);
		waitFor(() -> images.getChildCount() == 2);
		// The image views are looked up by id equal to their position, so id 1 is the second image
		// and the viewer gets index "1".
		images.findViewById(1).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageSwitcherActivity.class.getName(), viewer.getComponent().getClassName());
		String url = PropertyApi.SERVER + "/sqjr/upload/task/task.png";
		// Both images of T0002 point to the same file, so the list holds that URL twice.
		assertEquals(new ArrayList<String>(Arrays.asList(url, url)), viewer.getSerializableExtra("list"));
		assertEquals("1", viewer.getStringExtra("index"));
		a.findViewById(R.id.service_detail_ll_callPhone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The screen uses ACTION_DIAL with the owner's number, which opens the dialer without
		// placing the call.
		assertEquals("tel:13700000002", dial.getDataString());
	}

	@Test
	public void aDetailTheServerCannotFindShowsItsMessageUntilOk() {
		logIn("13800000001", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("taskNo", "T0099");
		ServiceDetailActivity a = Robolectric.buildActivity(ServiceDetailActivity.class, i).setup().get();
		Dialog d = dialog("该任务不存在");
		assertTrue(d.isShowing());
		// The screen stays open while the message shows. Only the OK button finishes it.
		assertFalse(a.isFinishing());
		d.findViewById(R.id.dialog_info_btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void assignAWorker() {
		ServiceDetailActivity a = open("T0030");
		// T0030 starts at status 1 with only the first stage. Assigning moves it straight to
		// status 3, as the next assertion shows.
		assertStages(a, "1", 1);
		assign(a, 1);
		assertStages(a, "3", 3);
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		// After assignment the select button reads "完成", and the same button is what completes the
		// order.
		assertEquals("完成", text(a.getWindow().getDecorView(), R.id.service_detail_btn_select));
		assertEquals("陈师傅:13900000002", text(a.getWindow().getDecorView(), R.id.service_detail_tv_senddingInfo));
		assertTrue(task("T0030").contains("\"personNo\":\"P0002\""));
	}

	@Test
	public void completeAnAssignedOrder() {
		ServiceDetailActivity a = open("T0007");
		assertStages(a, "3", 3);
		// At status 3 a single click completes the order, and the screen closes without a dialog.
		select(a).performClick();
		waitFor(a::isFinishing);
		assertEquals("任务已完成", ShadowToast.getTextOfLatestToast());
		assertTrue(task("T0007").contains("\"status\":\"4\""));
	}

	@Test
	public void ordersAssignedOrDoneMeanwhileShowTheServersMessageAndReload() {
		ServiceDetailActivity a = open("T0030");
		// Another account (U0003) assigns worker P0001 on the server first, so the app's own
		// assignment runs into an order that is already assigned.
		post("property/service/PropertyTask.addTaskAssign.json", "taskNo=T0030&personNo=P0001&serviceNo=U0003");
		assign(a, 1);
		dialog("该任务已被派工.").findViewById(R.id.dialog_info_btn_ok).performClick();
		// After OK the detail reloads with the server's worker, 刘师傅, rather than the one chosen in
		// the dialog.
		assertStages(a, "3", 3);
		assertEquals("刘师傅:13900000001", text(a.getWindow().getDecorView(), R.id.service_detail_tv_senddingInfo));
		// The reloaded order shows one voice note, and its dialog lists exactly one row.
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.service_detail_tv_voices));
		a.findViewById(R.id.service_detail_ll_voices).performClick();
		assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_voices_list)).getCount());
		ShadowDialog.getLatestDialog().cancel();

		// The order is completed on the server first, so the app's click gets the "已完成" message
		// and reloads at status 4 with the select button hidden.
		post("property/service/PropertyTask.updateStatus.json", "taskNo=T0030");
		select(a).performClick();
		dialog("该任务已完成").findViewById(R.id.dialog_info_btn_ok).performClick();
		assertStages(a, "4", 4);
		assertEquals(View.GONE, select(a).getVisibility());
	}

	@Test
	public void voiceNotesPlayWithTheirProgress() {
		// The device streams the file; the stand-in player needs to know its length (3 s).
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PropertyApi.SERVER + "/sqjr/upload/voice/voice.wav"),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		ServiceDetailActivity a = open("T0030");
		View voices = a.findViewById(R.id.service_detail_ll_voices);
		assertEquals(View.VISIBLE, voices.getVisibility());
		voices.performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_voices_list);
		// Idling lays out the dialog's list so that getChildAt(0) returns a row.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		// The 3000 ms duration is shown in whole seconds as "3″".
		assertEquals("3″", text(row, R.id.item_dialog_voices_tv_duration));
		View bar = row.findViewById(R.id.item_dialog_voices_rl_progress);
		View played = row.findViewById(R.id.item_dialog_voices_v_progress);
		// The played view's width grows toward the width of this background bar.
		int full = row.findViewById(R.id.item_dialog_voices_v_progress_bg).getWidth();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// 1500 ms is half of 3000, so the played width should reach at least half of the full bar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		waitFor(() -> played.getLayoutParams().width >= full / 2);
		// Another 1600 ms goes past the 3000 ms end. After that the bar is hidden and the played
		// width goes back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		waitFor(() -> bar.getVisibility() == View.INVISIBLE);
		assertEquals(0, played.getLayoutParams().width);
	}
}
