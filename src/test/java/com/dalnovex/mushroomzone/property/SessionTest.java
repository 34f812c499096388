package com.dalnovex.mushroomzone.property;

import static com.dalnovex.mushroomzone.property.AccountTest.dialogText;
import static com.dalnovex.mushroomzone.property.AccountTest.next;
import static com.dalnovex.mushroomzone.property.AccountTest.pref;
import static com.dalnovex.mushroomzone.property.AccountTest.text;
import static com.dalnovex.mushroomzone.property.ProfileTest.mine;
import static com.dalnovex.mushroomzone.property.ProfileTest.onServer;
import static com.dalnovex.mushroomzone.property.ProfileTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About and updates, logging out, quitting, and the pushes that end a login. */
public class SessionTest extends AppTest {

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aboutOffersTheNewVersionAndTheAgreement() throws Exception {
		MainFragmentActivity main = mine(logIn("13800000001", "123456")).get();
		AboutActivity about = open(main, R.id.my_detail_about_neighbor, AboutActivity.class);
		waitFor(() -> about.updateButton.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, about.newTipView.getVisibility());
		about.updateButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1.1", ((TextView) dialog.findViewById(R.id.dialog_about_tv_title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_tv_message)).getText().toString().startsWith("1. 派工"));
		click(dialog, R.id.dialog_btn_ok);
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(PropertyApi.SERVER + "/app/download/property.apk"), view.getData());
		assertFalse(dialog.isShowing());

		NoteActivity note = open(about, R.id.about_RL_agreement, NoteActivity.class);
		String page = shadowOf((WebView) note.findViewById(R.id.note_wv_agreement)).getLastLoadedUrl();
		assertEquals(PropertyApi.SERVER + "/app/userDeal/property.html", page);
		assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
	}

	@Test
	public void mainScreenAsksToUpdateAtMostEveryTwelveHours() {
		Intent next = logIn("13800000001", "123456");
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 V1.1", ((TextView) dialog.findViewById(R.id.dialog_about_tv_title)).getText().toString());
		long before = System.currentTimeMillis();
		click(dialog, R.id.dialog_btn_cancel);
		assertFalse(dialog.isShowing());
		assertTrue(Long.parseLong(pref("updateRemindTime")) >= before);
		assertNull(shadowOf(main).getNextStartedActivity());

		MainFragmentActivity again = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
		ListView orders = (ListView) again.findViewById(R.id.service_xlv);
		waitFor(() -> orders.getAdapter().getCount() > 2);
		assertSame(dialog, ShadowDialog.getLatestDialog());

		AppUtils.putPref(main, "user_info", "updateRemindTime", String.valueOf(before - 13 * 3600 * 1000L));
		MainFragmentActivity later = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		click(ShadowDialog.getLatestDialog(), R.id.dialog_btn_ok);
		Intent view = shadowOf(later).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(PropertyApi.SERVER + "/app/download/property.apk"), view.getData());
	}

	@Test
	public void logOutOffDutyGoesStraightToLogin() {
		MainFragmentActivity main = mine(logIn("13800000003", "123456")).get();
		main.findViewById(R.id.my_detail_btn_logout).performClick();
		assertEquals(LoginActivity.class.getName(), next(main));
		assertEquals("false", pref("logged"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void logOutOnDutyConfirmsAndGoesOffDutyFirst() throws Exception {
		ActivityController<MainFragmentActivity> ctl = mine(logIn("13800000001", "123456"));
		MainFragmentActivity main = ctl.get();
		main.findViewById(R.id.my_detail_btn_logout).performClick();
		assertEquals("退出登录后\n您将处于下班状态", dialogText());
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(confirm, R.id.dialog_info_btn_ok);
		waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
		assertTrue(dialogText().startsWith("您是本小区唯一在班的人员"));
		click(ShadowDialog.getLatestDialog(), R.id.dialog_info_btn_ok);
		// Going off duty anyway closes every screen; the device destroys them before the reply comes.
		assertTrue(main.isFinishing());
		ctl.pause().stop().destroy();
		assertTrue(shadowOf(main.getApplication()).getBoundServiceConnections().isEmpty());
		waitFor(() -> "false".equals(pref("logged")));
		assertEquals(LoginActivity.class.getName(), next(main));
		assertEquals("0", onServer("U0001").getString("onlineStatus"));
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesEveryScreen() {
		Intent next = logIn("13800000001", "123456");
		MainFragmentActivity main = mine(next).get();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(text(R.string.press_back_again_to_quit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(about.isFinishing());
	}

	@Test
	public void loginElsewhereEndsThisOneAtOnce() {
		MainFragmentActivity main = mine(logIn("13800000001", "123456")).get();
		Dialog before = ShadowDialog.getLatestDialog();
		push("m001", "{\"uuid\":\"someoneelse\"}");
		assertSame(before, ShadowDialog.getLatestDialog());
		push("m001", "{\"uuid\":\"" + pref("uuid") + "\"}");
		assertEquals("您的帐号已在其他设备\n登录,请尽快修改密码哦", dialogText());
		click(ShadowDialog.getLatestDialog(), R.id.dialog_info_btn_ok);
		assertEquals("false", pref("logged"));
		assertEquals(LoginActivity.class.getName(), next(main));
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushesInTheBackgroundShowTheirNoticeOnTheNextScreen() {
		Intent next = logIn("13800000001", "123456");
		ActivityController<MainFragmentActivity> main = mine(next).pause();
		ActivityManager tasks = (ActivityManager) main.get().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(tasks).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		push("m001", "{\"uuid\":\"" + pref("uuid") + "\"}");
		assertEquals("true", pref("relogin"));
		main.resume();
		assertEquals("您的帐号已在其他设备\n登录,请尽快修改密码哦", dialogText());

		push("m014", "{}");
		assertEquals("freeze", pref("relogin"));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("您的帐号已被冻结,\n暂时无法使用", dialogText());
		click(ShadowDialog.getLatestDialog(), R.id.dialog_info_btn_ok);
		assertEquals("false", pref("logged"));
		assertEquals(LoginActivity.class.getName(), next(about));
		assertTrue(main.get().isFinishing());
		assertFalse(push("m014", "{}"));
	}
}
