package com.dalnovex.mushroomzone.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.adapter.ServiceListAdapter;
import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;
import com.dalnovex.mushroomzone.property.service.MyService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Tab 0: the staff's open and finished orders, the web-login bar, and the new-task push. */
public class ServiceOrdersTest extends AppTest {

	/** The main screen after logging in; the update reminder was answered "later" just now. */
	static ActivityController<MainFragmentActivity> mainScreen(String account) {
		Intent next = logIn(account, "123456");
		AppUtils.putPref(RuntimeEnvironment.getApplication(), "user_info", "updateRemindTime",
				String.valueOf(System.currentTimeMillis()));
		return Robolectric.buildActivity(MainFragmentActivity.class, next).setup();
	}

	/** A call another client makes on the server (the web console, another staff member); returns the reply. */
	static String post(String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(PropertyApi.SERVER + "/sqjr/" + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A push as JPush delivers it; the started MyService gets it as the device hands it on. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	static View footer(ListView list) {
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	static boolean footerShown(ListView list) {
		return ((ViewGroup) footer(list)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for a dialog with this text; returns it. */
	static Dialog dialog(String text) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text) != null
				&& text.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_info_text)));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void ordersLoadPageCountAndOpen() {
		MainFragmentActivity main = mainScreen("13800000001").get();
		ListView list = (ListView) main.findViewById(R.id.service_xlv);
		Button finished = (Button) main.findViewById(R.id.service_btn_finish);
		Button unfinished = (Button) main.findViewById(R.id.service_btn_unfinish);
		waitFor(() -> "未完成  28".equals(unfinished.getText().toString()) && "完成  6".equals(finished.getText().toString()));
		assertEquals(20, list.getCount() - 2);
		footer(list).performClick();
		waitFor(() -> list.getCount() - 2 == 28);
		assertEquals("T0010", ((Map) list.getItemAtPosition(21)).get("taskNo")); // status 2 before 3, as on page one
		assertEquals("T0007", ((Map) list.getItemAtPosition(28)).get("taskNo"));

		post("property/service/PropertyTask.updateStatus.json", "taskNo=T0007");
		pull(list);
		waitFor(() -> "完成  7".equals(finished.getText().toString()) && "未完成  27".equals(unfinished.getText().toString()));
		assertEquals(20, list.getCount() - 2);
		finished.performClick();
		waitFor(() -> list.getCount() - 2 == 7);
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("T0007", detail.getStringExtra("taskNo"));
	}

	@Test
	public void rowsShowTheStatusLabelColourAndCard() {
		Context app = RuntimeEnvironment.getApplication();
		String[] labels = { "未受理", "已受理", "已派工", "已完成" };
		int[] colours = { Color.rgb(0x80, 0x80, 0x80), Color.rgb(0x80, 0x80, 0x80), Color.rgb(0x2E, 0x9B, 0x4F),
				Color.rgb(0x2E, 0x7A, 0xCF) };
		int[] cards = { R.drawable.bg_service_content_unaccept, R.drawable.bg_service_content_unaccept,
				R.drawable.bg_service_content_sendding, R.drawable.bg_service_content_finish };
		ArrayList rows = new ArrayList();
		for (int s = 1; s <= 4; s++) {
			Map row = new HashMap();
			row.put("status", String.valueOf(s));
			row.put("sendTime", "2025-05-20 08:00:00");
			rows.add(row);
		}
		ServiceListAdapter adapter = new ServiceListAdapter(app, rows);
		for (int i = 0; i < 4; i++) {
			View v = adapter.getView(i, null, null);
			TextView state = (TextView) v.findViewById(R.id.item_service_tv_state);
			assertEquals(labels[i], state.getText().toString());
			assertEquals(colours[i], state.getCurrentTextColor());
			assertEquals(cards[i], shadowOf(v.findViewById(R.id.item_service_ll_card).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void shortPagesStopLoadingMore() {
		MainFragmentActivity main = mainScreen("13800000001").get();
		ListView list = (ListView) main.findViewById(R.id.service_xlv);
		waitFor(() -> list.getCount() - 2 == 20);
		footer(list).performClick();
		waitFor(() -> list.getCount() - 2 == 28);
		footer(list).performClick();
		waitFor(() -> !footerShown(list));
		assertEquals(28, list.getCount() - 2);
		main.findViewById(R.id.service_btn_finish).performClick();
		waitFor(() -> list.getCount() - 2 == 6);
		assertTrue(!footerShown(list));
	}

	@Test
	public void webLoginBarEndsTheWebLogin() {
		ActivityController<MainFragmentActivity> controller = mainScreen("13800000003");
		MainFragmentActivity main = controller.get();
		View bar = main.findViewById(R.id.service_ll_net);
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		bar.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NetOutLoginActivity.class.getName(), next.getComponent().getClassName());
		NetOutLoginActivity out = Robolectric.buildActivity(NetOutLoginActivity.class, next).setup().get();
		out.findViewById(R.id.net_outlogin_btn_outlogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_twobtn_calcle).performClick();
		waitFor(out::isFinishing);
		controller.pause().resume();
		waitFor(() -> bar.getVisibility() == View.GONE);
	}

	@Test
	public void newTaskPushOffersTheOrderAndAcceptOpensIt() {
		MainFragmentActivity main = mainScreen("13800000001").get();
		onTop(main);
		main.findViewById(R.id.main_fragment_ll_myself).performClick();
		waitFor(() -> main.service != null);
		push("m005", "{\"listCount\":\"1\"}");
		dialog("收到新任务").findViewById(R.id.dialog_info_btn_ok).performClick();
		assertEquals(0, main.viewPager.getCurrentItem());
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("T0024", detail.getStringExtra("taskNo"));
		assertTrue(post("property/service/PropertyTask.getTaskInfoDetail.json", "taskNo=T0024")
				.contains("\"serviceNo\":\"U0001\""));
	}

	@Test
	public void aNewTaskPushWithANumberBeforeAnyMainScreenTellsTheList() {
		logIn("13800000001", "123456");
		onTop(Robolectric.buildActivity(LoginActivity.class).setup().get());
		MyService.pager = null; // no main screen has run in this process yet
		push("m005", "{\"listCount\":1}");
		boolean told = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "APP_BACK_NEW_TASK_BROAD".equals(i.getAction());
		}
		assertTrue(told);
	}

	@Test
	public void inTheBackgroundANotificationThenAnOrderTakenMeanwhileShowsTheMessage() {
		ActivityController<MainFragmentActivity> controller = mainScreen("13800000001");
		MainFragmentActivity main = controller.get();
		waitFor(() -> main.service != null);
		controller.pause().stop();
		push("m005", "{\"listCount\":\"1\"}");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您有新业务了", shadowOf(n).getContentTitle().toString());
		assertNull(ShadowDialog.getLatestDialog());

		controller.restart().start().resume();
		onTop(main);
		Dialog offer = dialog("收到新任务");
		post("property/service/PropertyTask.getNoAcceptanceVO.json", "serviceNo=U0003&taskNo=T0024");
		offer.findViewById(R.id.dialog_info_btn_ok).performClick();
		dialog("该任务已被受理.").findViewById(R.id.dialog_info_btn_ok).performClick();
		assertEquals("T0024", shadowOf(main).getNextStartedActivity().getStringExtra("taskNo"));
	}
}
