/*
 * Robolectric tests that drive the login, phone-binding, forgotten-password and reset screens
 * through their views. They check toasts, dialogs, the stored user_info preferences and the next
 * started activity. Replies come from StubServer, whose last SMS code for a number is read back to
 * finish verification. Each request is awaited by watching the progress dialog the screen shows.
 * Client-side checks are expected to fail before any request, with a toast and no change of
 * screen.
 */
package com.dalnovex.mushroomzone.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.helper.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Logging in, binding a phone after the first login, and the forgotten password by SMS code. */
public class AccountTest extends AppTest {

	static String pref(String key) {
		// Reads the user_info preference file; a key that was never written reads as null, which
		// shortPasswordIsRefusedBeforeAnyRequest relies on.
		return AppUtils.getPref(RuntimeEnvironment.getApplication(), "user_info", key);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Clicks and waits for the app's reply to dismiss the progress dialog it showed. */
	static void clickAndWait(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Taken straight after the click, so the dialog awaited is the one this click opened.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
	}

	/** The text of the latest info dialog. */
	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text)).getText().toString();
	}

	static String next(Activity activity) {
		// Throws NullPointerException when nothing was started, so it is used only where a screen
		// change is expected.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void accountWithoutPhoneGoesOnToBindPhone() {
		Intent next = logIn("wuye002", "123456");
		assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
		// Login stores the user number and session data even though the phone is still unbound.
		assertEquals("U0002", pref("userNo"));
		assertEquals("false", pref("relogin"));
		assertFalse(AppUtils.isBlank(pref("uuid")));
	}

	@Test
	public void shortPasswordIsRefusedBeforeAnyRequest() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.mobileInput.setText("13800000001");
		// A five-character password fails locally: a toast, no stored login state, and the screen
		// stays open.
		login.passwordInput.setText("12345");
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals(text(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
		assertNull(pref("logged"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void bindPhoneSendsCodeCountsDownAndSavesTheNumber() {
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, logIn("wuye002", "123456")).setup()
				.get();
		Button send = bind.sendCodeButton;
		bind.phoneInput.setText("13800000002");
		clickAndWait(bind, R.id.bindphone_send_verify_code);
		// The countdown starts at 60 and the send button stays unclickable while it runs; the wait
		// below shows that it ticks down by one.
		assertEquals(text(R.string.have_sent) + " 60″", send.getText().toString());
		assertFalse(send.isClickable());
		waitFor(() -> send.getText().toString().endsWith("59″"));

		View agree = bind.findViewById(R.id.bind_cb_agreement);
		// Save is enabled only while the agreement box is checked, and each click toggles the box.
		assertFalse(bind.saveButton.isEnabled());
		agree.performClick();
		assertTrue(bind.saveButton.isEnabled());
		agree.performClick();
		assertFalse(bind.saveButton.isEnabled());
		// The third click leaves the box checked for the save below.
		agree.performClick();
		bind.codeInput.setText(StubServer.lastSmsCode("13800000002"));
		clickAndWait(bind, R.id.bindphone_btn_save);
		assertEquals(MainFragmentActivity.class.getName(), next(bind));
		assertEquals("13800000002", pref("mobile"));
		assertEquals("true", pref("logged"));
		// Reset before logging in again with the newly bound number, which now leads straight to
		// the main screen.
		AppUtils.putPref(bind, "user_info", "logged", "false");
		assertEquals(MainFragmentActivity.class.getName(), logIn("13800000002", "123456").getComponent().getClassName());

		long now = SystemClock.uptimeMillis();
		// A down and then an up at (1, 1) make a tap on the agreement link, which opens
		// NoteActivity.
		bind.agreementLink.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		bind.agreementLink.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(NoteActivity.class.getName(), next(bind));
	}

	@Test
	public void bindPhoneChecksTheFieldsAndShowsTheServersRefusal() {
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, logIn("wuye002", "123456")).setup()
				.get();
		// The checks run in order: missing phone, a ten-digit phone, a five-digit code, and then
		// the server's own refusal shown in a dialog.
		bind.findViewById(R.id.bind_cb_agreement).performClick();
		bind.saveButton.performClick();
		assertEquals(text(R.string.input_phone), ShadowToast.getTextOfLatestToast());
		bind.phoneInput.setText("1380000000");
		bind.sendCodeButton.performClick();
		assertEquals(text(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());
		bind.phoneInput.setText("13800000002");
		clickAndWait(bind, R.id.bindphone_send_verify_code);
		bind.codeInput.setText("12345");
		bind.saveButton.performClick();
		assertEquals(text(R.string.invalid_verify_code), ShadowToast.getTextOfLatestToast());
		// Picks a code certain to differ from the one sent, so the server refuses it.
		bind.codeInput.setText(StubServer.lastSmsCode("13800000002").equals("000000") ? "111111" : "000000");
		clickAndWait(bind, R.id.bindphone_btn_save);
		assertEquals("验证码错误", dialogText());
		assertFalse(bind.isFinishing());
		// A refused bind leaves logged at false and the screen open.
		assertEquals("false", pref("logged"));
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The screen is built from the intent the login screen started, so the hand-over between
		// the two is tested too.
		login.findViewById(R.id.login_btn_forget_pwd).performClick();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		forget.phoneInput.setText("13800000001");
		clickAndWait(forget, R.id.forgetpwd_btn_send_verify_code);
		forget.codeInput.setText(StubServer.lastSmsCode("13800000001"));
		clickAndWait(forget, R.id.forgetpwd_btn_reset_pwd);
		Intent reset = shadowOf(forget).getNextStartedActivity();
		assertEquals(ResetPwdActivity.class.getName(), reset.getComponent().getClassName());
		// The verified number is passed on as the phoneNum extra, which the reset screen reads.
		assertEquals("13800000001", reset.getStringExtra("phoneNum"));

		ResetPwdActivity resetPwd = Robolectric.buildActivity(ResetPwdActivity.class, reset).setup().get();
		resetPwd.newPwdInput.setText("654321");
		resetPwd.confirmPwdInput.setText("654321");
		clickAndWait(resetPwd, R.id.resetpwd_btn_confirm);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(resetPwd.isFinishing());
		// Logging in with the new password reaches the main screen, so the server stored it.
		assertEquals(MainFragmentActivity.class.getName(), logIn("13800000001", "654321").getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordRulesAndRefusals() {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		forget.findViewById(R.id.forgetpwd_btn_reset_pwd).performClick();
		assertEquals(text(R.string.input_phone), ShadowToast.getTextOfLatestToast());
		forget.phoneInput.setText("1380000000a");
		forget.sendCodeButton.performClick();
		assertEquals(text(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());
		forget.phoneInput.setText("13800000001");
		forget.codeInput.setText("123456");
		// A code typed without one being sent first is refused by the server in a dialog, and no
		// screen follows.
		clickAndWait(forget, R.id.forgetpwd_btn_reset_pwd);
		assertEquals("请先获取验证码", dialogText());
		assertNull(shadowOf(forget).getNextStartedActivity());

		// Built directly with phoneNum, skipping the SMS step, so the reset screen's own checks
		// can be reached.
		Intent intent = new Intent(forget, ResetPwdActivity.class).putExtra("phoneNum", "13800000001");
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
		reset.newPwdInput.setText("654321");
		reset.findViewById(R.id.resetpwd_btn_confirm).performClick();
		// Local checks come in order: missing confirmation, a five-character confirmation, then a
		// mismatch.
		assertEquals(text(R.string.confirm_new_pwd), ShadowToast.getTextOfLatestToast());
		reset.confirmPwdInput.setText("65432");
		reset.findViewById(R.id.resetpwd_btn_confirm).performClick();
		assertEquals(text(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
		reset.confirmPwdInput.setText("654322");
		reset.findViewById(R.id.resetpwd_btn_confirm).performClick();
		assertEquals(text(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
		reset.confirmPwdInput.setText("654321");
		clickAndWait(reset, R.id.resetpwd_btn_confirm);
		// Every local check passes, but the server refuses because this number was not verified by
		// SMS first.
		assertEquals("请先通过短信验证手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
	}
}
