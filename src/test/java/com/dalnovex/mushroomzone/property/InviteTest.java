/*
 * Walks the invite tab's chain of pickers: building, unit, floor, then room. Each list comes from
 * the server into a list dialog; after that the phone field and send button are used. shown finds
 * the open dialog that holds a view, and pick drives one step through it and returns the items it
 * listed. The tests check the texts and tags each step leaves behind, and the toasts when a step
 * is skipped or the phone is wrong.
 */
package com.dalnovex.mushroomzone.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: inviting a resident from tab 2, a list dialog a step. */
public class InviteTest extends AppTest {

	/** The dialog on screen that holds the view id, or null. */
	static Dialog shown(int id) {
		// ShadowDialog keeps every dialog shown so far, dismissed ones included, so isShowing
		// filters them; the first match wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	static MainFragmentActivity inviteTab() {
		// Logs in as U0001 and opens the main screen with the intent the login screen started.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, logIn("13800000001", "123456"))
				.setup().get();
		onTop(main);
		main.findViewById(R.id.main_fragment_ll_invitecoder).performClick();
		return main;
	}

	/** Taps a step, waits for the server's list in the dialog and picks the item; returns the items shown. */
	static String pick(MainFragmentActivity main, int step, int item) {
		main.findViewById(step).performClick();
		// The list arrives by request, so the dialog may not exist yet.
		waitFor(() -> shown(R.id.invite_listView_dialog) != null);
		Dialog dialog = shown(R.id.invite_listView_dialog);
		ListView list = (ListView) dialog.findViewById(R.id.invite_listView_dialog);
		String items = "";
		// Each item is followed by ";", so two items give "1;2;".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items += list.getAdapter().getItem(i) + ";";
		}
		// The position is passed as both position and id, with no view; picking must close the
		// dialog.
		list.performItemClick(null, item, item);
		assertFalse(dialog.isShowing());
		return items;
	}

	static String text(MainFragmentActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	static void send(MainFragmentActivity main, String phone) {
		((EditText) main.findViewById(R.id.invite_edittext_phone)).setText(phone);
		main.findViewById(R.id.invite_btn_send_code).performClick();
	}

	@Test
	public void buildingUnitFloorRoomAndPhoneSendTheCode() {
		MainFragmentActivity main = inviteTab();
		// Picks at indices 1, 1, 2 and 1 give building 2, unit 2, floor 3 and room 302, as the
		// texts below show.
		assertEquals("1;2;", pick(main, R.id.fragment_invite_relativeLayout_building, 1));
		assertEquals("1;2;", pick(main, R.id.fragment_invite_relativeLayout_department, 1));
		assertEquals("1;2;3;", pick(main, R.id.fragment_invite_relativeLayout_floor, 2));
		assertEquals("301;302;", pick(main, R.id.fragment_invite_relativeLayout_room, 1));
		assertEquals("2号楼", text(main, R.id.invite_text_building));
		assertEquals("2单元", text(main, R.id.invite_text_department));
		assertEquals("3层", text(main, R.id.invite_text_floor1));
		assertEquals("302号房", text(main, R.id.invite_text_room));

		// A successful send shows a confirmation dialog and clears all five fields.
		send(main, "13912345678");
		waitFor(() -> shown(R.id.dialog_tv) != null);
		assertEquals("邀请码已发送", ((TextView) shown(R.id.dialog_tv).findViewById(R.id.dialog_tv)).getText().toString());
		for (int id : new int[] { R.id.invite_text_building, R.id.invite_text_department, R.id.invite_text_floor1,
				R.id.invite_text_room, R.id.invite_edittext_phone }) {
			assertEquals("", text(main, id));
		}
	}

	@Test
	public void aSkippedStepOrABadPhoneIsRefused() {
		MainFragmentActivity main = inviteTab();
		// Each step refuses with its own toast while an earlier step is unpicked, and send checks
		// the building first.
		main.findViewById(R.id.fragment_invite_relativeLayout_department).performClick();
		assertEquals("请先选择楼号", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.fragment_invite_relativeLayout_floor).performClick();
		assertEquals("请先选择楼号和单元号", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.fragment_invite_relativeLayout_room).performClick();
		assertEquals("请先选择楼号和单元号、楼层", ShadowToast.getTextOfLatestToast());
		send(main, "13912345678");
		assertEquals("请输入楼号", ShadowToast.getTextOfLatestToast());

		pick(main, R.id.fragment_invite_relativeLayout_building, 0);
		pick(main, R.id.fragment_invite_relativeLayout_department, 0);
		pick(main, R.id.fragment_invite_relativeLayout_floor, 0);
		pick(main, R.id.fragment_invite_relativeLayout_room, 0);
		// Empty and ten-digit phones are refused on the device, with no request sent.
		send(main, "");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		send(main, "1391234567");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// This number passes the device's check, so the refusal comes back from the server and
		// must be waited for.
		send(main, "23912345678"); // eleven digits, which the server refuses
		waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		// The tag holds the room's house number; a refused send keeps both the text and the tag.
		assertEquals("101号房", text(main, R.id.invite_text_room));
		assertEquals("H11101", main.findViewById(R.id.invite_text_room).getTag());
		pick(main, R.id.fragment_invite_relativeLayout_room, 2); // 103 has no house number
		// A room with no house number gets an empty tag, not null.
		assertEquals("", main.findViewById(R.id.invite_text_room).getTag());

		// another building drops the unit, floor and room picked for the old one
		pick(main, R.id.fragment_invite_relativeLayout_building, 1);
		// Concatenating the two texts checks that both are empty at once.
		assertEquals("", text(main, R.id.invite_text_department) + text(main, R.id.invite_text_room));
		send(main, "13912345678");
		assertEquals("请输入单元号", ShadowToast.getTextOfLatestToast());
	}
}
