/*
 * Shared base for the app's Robolectric tests: before each test StubServer is started and reset,
 * and MyService's binder is registered so the app's bindService gets it. Tests then drive screens
 * through the static helpers. waitFor is the sync point after anything that sends a request.
 * logIn, push and onTop each play one device action: a typed login, a JPush broadcast, and the
 * task list the app reads.
 */
package com.dalnovex.mushroomzone.property;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import com.dalnovex.mushroomzone.property.service.MyService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in, started once and reset before each test.
 * As the device would, binding to MyService hands back the service's binder. Tests keep Robolectric's
 * default config: a class with another one runs in a second sandbox, whose reset misses the live server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() {
		StubServer.start();
		// The reset runs after start, so it acts on the running server and drops whatever an
		// earlier test changed there.
		StubServer.reset();
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric performs no real bind, so the binder of a service built here by setupService
		// is handed out whenever the app binds MyService's component.
		shadowOf((Application) app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
				Robolectric.setupService(MyService.class).onBind(null));
	}

	/**
	 * Runs the main looper until no request is on its way and done holds: the app's requests answer
	 * from their own threads, and a late reply could otherwise land after the test has gone on.
	 */
	static void waitFor(BooleanSupplier done) {
		// Ten-second deadline; the assertTrue below fails the test with "timed out" once it
		// passes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			boolean sending = false;
			// Any live thread whose class name ends with RequestThread counts as a request in
			// flight, even when done already holds.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				sending |= t.getClass().getName().endsWith("RequestThread");
			}
			// Threads are scanned before this idle, so a reply posted by a thread that has just
			// ended is run here before done is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (!sending && done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The pause lets request threads make progress between passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in on the login screen as a user does; returns the screen it goes on to. */
	static Intent logIn(String account, String password) {
		// setup runs create, start and resume, so the form is live before it is filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.mobileInput.setText(account);
		login.passwordInput.setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
		// The login screen finishes only once it moves on; after a refusal this wait times out.
		waitFor(login::isFinishing);
		// This is the intent the login screen started, or null if it started none.
		return shadowOf(login).getNextStartedActivity();
	}

	/**
	 * A push message as JPush delivers it: a broadcast to the manifest's receiver. The device then
	 * starts MyService with it; binding was recorded as a start too. Says whether the push started it.
	 */
	static boolean push(String title, String extra) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_TITLE, title)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		// Idling delivers the broadcast, so the receiver has run and recorded its service start.
		shadowOf(Looper.getMainLooper()).idle();
		boolean started = false;
		// This drains every recorded start, including the one recorded for the bind at setup; only
		// intents carrying a title count toward the result.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			started |= i.hasExtra(JPushInterface.EXTRA_TITLE);
			// Each start goes to a freshly built MyService with start id 1.
			Robolectric.buildService(MyService.class, i).create().startCommand(0, 1);
		}
		return started;
	}

	/** The device's task list, which the app reads to know whether a screen is in front. */
	static void onTop(Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The task list is replaced by this single task, so only the given activity counts as in
		// front.
		shadowOf(manager).setTasks(Collections.singletonList(task));
	}
}
