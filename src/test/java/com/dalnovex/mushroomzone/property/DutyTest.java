/*
 * Checks the main screen's duty toggle against three records that must agree: the tab label, the
 * onlineStatus pref in user_info, and the server's record for the user. label, pref and
 * onDutyOnServer read those three. fromWeb changes the server side and then pushes m013, as the
 * web console does. Screens, dialogs and server calls come from ServiceOrdersTest's mainScreen,
 * dialog, text and post.
 */
package com.dalnovex.mushroomzone.property;

import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.dialog;
import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.mainScreen;
import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.post;
import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The duty tab of the main screen, and duty changed from outside by push m013. */
public class DutyTest extends AppTest {

	/**
	 * The two label texts, line break included.
	 */
	static final String ON = "正在\n上班", OFF = "已经\n下班";

	static String label(MainFragmentActivity main) {
		return text(main.getWindow().getDecorView(), R.id.main_fragment_tv_duty);
	}

	static String pref() {
		return AppUtils.getPref(RuntimeEnvironment.getApplication(), "user_info", "onlineStatus");
	}

	static boolean onDutyOnServer(String userNo) {
		// This is a plain substring match on the reply: an onlineStatus of "1" anywhere in it
		// counts as on duty.
		return post("userlogin/service/TenementInfo.queryTenementInfoByUserNO.json", "userNo=" + userNo)
				.contains("\"onlineStatus\":\"1\"");
	}

	/** The web console changes U0001's duty, then the server pushes m013 with the new state. */
	static void fromWeb(MainFragmentActivity main, String mark, String pushed) {
		// mark is the state sent to the server; the pushed value can differ from it, as the "exit"
		// case in the last test shows.
		post("property/service/PropertyUtil.updateStatusUpOrDown.json", "channelType=1&userNo=U0001&commNo=C0001&isForce=1&mark=" + mark);
		push("m013", "{\"onlineStatus\":\"" + pushed + "\"}");
	}

	@Test
	public void dutyTabGoesOffWithTheConfirmAndOnAgain() {
		MainFragmentActivity main = mainScreen("13800000001").get();
		View duty = main.findViewById(R.id.main_fragment_ll_duty);
		assertEquals(ON, label(main));
		duty.performClick();
		// Going off duty needs a confirm; only its OK sends the change.
		dialog("您是本小区唯一在班的人员，下班后新任务将无人受理，确定下班吗？").findViewById(R.id.dialog_info_btn_ok).performClick();
		// The change goes through a request, so the test waits for the pref before it reads the
		// label and the server.
		waitFor(() -> "0".equals(pref()));
		assertEquals(OFF, label(main));
		assertTrue(!onDutyOnServer("U0001"));
		// Going back on duty needs no confirm: this click alone sends the change.
		duty.performClick();
		waitFor(() -> "1".equals(pref()));
		assertEquals(ON, label(main));
		assertTrue(onDutyOnServer("U0001"));
	}

	@Test
	public void refusedOrDeclinedDutyChangesKeepTheState() {
		MainFragmentActivity main = mainScreen("13800000001").get();
		main.findViewById(R.id.main_fragment_ll_duty).performClick();
		// Cancel leaves all three records unchanged and the tab still clickable.
		dialog("您是本小区唯一在班的人员，下班后新任务将无人受理，确定下班吗？").findViewById(R.id.dialog_info_btn_cancel).performClick();
		assertEquals(ON, label(main));
		assertEquals("1", pref());
		assertTrue(onDutyOnServer("U0001"));
		assertTrue(main.findViewById(R.id.main_fragment_ll_duty).isClickable());

		// The saved login is dropped before the second account's main screen is opened.
		AppUtils.putPref(RuntimeEnvironment.getApplication(), "user_info", "logged", "false");
		// 13800000003 starts off duty; its attempt to go on duty is refused with an info dialog
		// and changes nothing.
		MainFragmentActivity web = mainScreen("13800000003").get();
		assertEquals(OFF, label(web));
		web.findViewById(R.id.main_fragment_ll_duty).performClick();
		dialog("该账号已在网页端登录，请先退出网页端登录再上班").findViewById(R.id.dialog_info_btn_ok).performClick();
		assertEquals(OFF, label(web));
		assertEquals("0", pref());
		assertTrue(!onDutyOnServer("U0003"));
	}

	@Test
	public void pushM013ChangesDutyFromOutside() {
		MainFragmentActivity main = mainScreen("13800000001").get();
		// The app must see the main screen in front, and the service must be bound to it, before
		// any push is sent.
		onTop(main);
		waitFor(() -> main.service != null);
		fromWeb(main, "0", "0");
		// Cancelling the dialog still leaves the state the push carried.
		dialog("网页端已下班，如需继续受理任务，请更改上班状态").findViewById(R.id.dialog_info_btn_cancel).performClick();
		waitFor(() -> OFF.equals(label(main)));
		assertEquals("0", pref());
		fromWeb(main, "1", "1");
		dialog("网页端已上班，系统已自动更改你的上班状态为上班").findViewById(R.id.dialog_info_btn_ok).performClick();
		waitFor(() -> ON.equals(label(main)));
		assertEquals("1", pref());
		// The push carries "exit" while the server was set to off; OK on this dialog puts the user
		// back on duty in the pref and on the server.
		fromWeb(main, "0", "exit");
		dialog("网页端已下班，如需继续受理任务，请更改上班状态").findViewById(R.id.dialog_info_btn_ok).performClick();
		waitFor(() -> "1".equals(pref()) && onDutyOnServer("U0001"));
		assertEquals(ON, label(main));
	}
}
