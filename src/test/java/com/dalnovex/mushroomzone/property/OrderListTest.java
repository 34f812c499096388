/*
 * Tests OrderListActivity, the staff member's own service orders, opened from the "mine" tab. A
 * popup chooses between two browse modes. By time, orders come 20 to a page, and a footer loads
 * more. By state, a tab layout appears, and finishedButton narrows the list to completed orders.
 * Shared helpers come from ServiceOrdersTest (mainScreen, footer, post, text). row renders one
 * adapter row and reads back its task number and status label. The last test builds
 * OrderListAdapter directly with four hand-made rows to fix the mapping from status to label and
 * background.
 */
package com.dalnovex.mushroomzone.property;

import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.footer;
import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.footerShown;
import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.mainScreen;
import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.post;
import static com.dalnovex.mushroomzone.property.ServiceOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalnovex.mushroomzone.property.adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Mine → service list: the staff's own orders by time or by state. */
public class OrderListTest extends AppTest {

	static OrderListActivity openFromMine() {
		// needRefresh is a static field, so it is set to 0 before each screen is opened instead of
		// depending on what an earlier test left in it.
		OrderListActivity.needRefresh = 0;
		MainFragmentActivity main = mainScreen("13800000001").get();
		main.findViewById(R.id.main_fragment_ll_myself).performClick();
		main.findViewById(R.id.my_detail_serviceList).performClick();
		// The "mine" row only records an intent, and the list screen is built from it.
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
	}

	/** The n-th order shown (from 0) and its status label. */
	static String row(ListView list, int n) {
		// Adapter position 0 is the header, so order n lives at n + 1. Passing null as convertView
		// makes getView inflate a fresh row.
		View v = list.getAdapter().getView(n + 1, null, list);
		return ((Map) list.getItemAtPosition(n + 1)).get("taskNo") + " " + text(v, R.id.item_orderlist_tv_status);
	}

	@Test
	public void byTimeThenByStateAndOpenOne() {
		OrderListActivity a = openFromMine();
		ListView list = a.listView;
		// Subtracting 2 removes the header and footer from the count, so 20 means one full page of
		// orders.
		waitFor(() -> list.getCount() - 2 == 20);
		footer(list).performClick();
		// One more order is added, 21 in all, and the oldest, T0001, lands at index 20.
		waitFor(() -> list.getCount() - 2 == 21);
		assertEquals("T0001 已完成", row(list, 20));

		a.browseText.performClick();
		// The first popup entry switches to browsing by state. That shows the tab layout and
		// changes the label to "按状态浏览".
		a.popupWindow.getContentView().findViewById(R.id.popup_down_list_first).performClick();
		assertEquals(View.VISIBLE, a.tabLayout.getVisibility());
		assertEquals("按状态浏览", a.browseText.getText().toString());
		waitFor(() -> list.getCount() - 2 == 7);
		assertEquals("T0014 已派工", row(list, 0));
		// finishedButton leaves only completed orders, so the count drops from 7 to 6.
		a.finishedButton.performClick();
		waitFor(() -> list.getCount() - 2 == 6);
		assertEquals("T0006 已完成", row(list, 0));
		// Position 1 is the first order, T0006, and the detail intent carries its taskNo.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("T0006", detail.getStringExtra("taskNo"));

		a.browseText.performClick();
		// The second popup entry returns to browsing by time. The tabs are hidden, and the first
		// page of 20 comes back.
		a.popupWindow.getContentView().findViewById(R.id.popup_down_list_second).performClick();
		assertEquals(View.GONE, a.tabLayout.getVisibility());
		waitFor(() -> list.getCount() - 2 == 20);
	}

	@Test
	public void stateTabsPageOnAndStopOnAShortPage() {
		// Other staff's work elsewhere: 19 more orders assigned on this account (26 in all).
		for (String t : "T0015 T0016 T0017 T0019 T0020 T0021 T0022 T0023 T0024 T0025 T0026 T0027 T0028 T0029 T0030 T0031 T0032 T0033 T0034".split(" ")) {
			// serviceNo U0001 is the userNo of account 13800000001 (see ProfileTest.onServer), so
			// each of these assignments lands in this account's list.
			post("property/service/PropertyTask.addTaskAssign.json", "taskNo=" + t + "&personNo=P0001&serviceNo=U0001");
		}
		OrderListActivity a = openFromMine();
		ListView list = a.listView;
		waitFor(() -> list.getCount() - 2 == 20);
		a.browseText.performClick();
		a.popupWindow.getContentView().findViewById(R.id.popup_down_list_first).performClick();
		// Both modes show 20 rows, so the check on the top row is what proves the by-state list
		// has replaced the by-time one.
		waitFor(() -> list.getCount() - 2 == 20 && "T0034 已派工".equals(row(list, 0)));
		footer(list).performClick();
		// The test waits only for a change in the count, then asserts the exact 26. A wrong count
		// then fails at the assertion instead of timing out inside waitFor.
		waitFor(() -> list.getCount() - 2 != 20);
		assertEquals(26, list.getCount() - 2);
		assertEquals("T0007 已派工", row(list, 25));

		a.finishedButton.performClick();
		waitFor(() -> list.getCount() - 2 == 6);
		// Completed orders number 6, fewer than a page of 20. That short page hides the footer, so
		// paging stops.
		assertFalse(footerShown(list));
	}

	@Test
	public void rowsShowTheStatusLabelAndTip() {
		String[] labels = { "未受理", "已受理", "已派工", "已完成" };
		int[] tips = { R.drawable.bg_tips_red, R.drawable.bg_tips_blue, R.drawable.bg_tips_blue, R.drawable.bg_tips_green };
		ArrayList rows = new ArrayList();
		for (int s = 1; s <= 4; s++) {
			Map row = new HashMap();
			// Statuses are stored as the strings "1" to "4", and index i of labels and tips goes
			// with status i + 1.
			row.put("status", String.valueOf(s));
			rows.add(row);
		}
		OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(), rows);
		for (int i = 0; i < 4; i++) {
			View row = adapter.getView(i, null, null);
			assertEquals(labels[i], text(row, R.id.item_orderlist_tv_status));
			// getCreatedFromResId gives the drawable resource the status view's background was
			// loaded from. In the tips array, the same blue resource is expected for both status 2
			// and status 3.
			assertEquals(tips[i], shadowOf(row.findViewById(R.id.item_orderlist_tv_status).getBackground())
					.getCreatedFromResId());
		}
	}
}
