/*
 * Covers what happens before the main screen. The launcher intent resolves to LoginActivity and
 * shows the form, and a saved login skips straight on. A login through StubServer either stores
 * the user's identifiers in the user_info prefs and opens MainFragmentActivity, or keeps the login
 * screen with the server's error toast.
 */
package com.dalnovex.mushroomzone.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher screen, a saved login, and a log-in against the server stand-in. */
public class LaunchTest extends AppTest {

	@Test
	public void launcherShowsTheLoginForm() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApplication);
		// This resolves through the manifest's launcher entry, so a change there shows up here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LoginActivity login = (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		assertFalse(login.isFinishing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_btn_login).getVisibility());
		assertEquals(View.VISIBLE, login.mobileInput.getVisibility());
	}

	@Test
	public void savedLoginGoesOnToTheMainScreen() {
		// logged set to "true" in user_info makes the login screen finish at once and start the
		// main screen.
		AppUtils.putPref(RuntimeEnvironment.getApplication(), "user_info", "logged", "true");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(login.isFinishing());
		assertEquals(MainFragmentActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInSavesTheReplyAndOpensTheMainScreen() {
		Intent next = logIn("13800000001", "123456");
		assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("true", AppUtils.getPref(app, "user_info", "logged"));
		assertEquals("U0001", AppUtils.getPref(app, "user_info", "userNo"));
		assertEquals("C0001", AppUtils.getPref(app, "user_info", "commNo"));
		assertNull(AppUtils.getPref(app, "user_info", "plainPwd")); // no password is kept

		// The main screen is built from the intent the login screen started, as the device would
		// build it.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
		ListView orders = (ListView) main.findViewById(R.id.service_xlv);
		// The order list fills from a request, so the test waits for rows to arrive.
		waitFor(() -> orders.getAdapter().getCount() > 2);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.mobileInput.setText("13800000001");
		// With a wrong password the reply comes asynchronously, so the test waits for the first
		// toast; the screen must not finish.
		login.passwordInput.setText("654321");
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}
}
