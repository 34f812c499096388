/*
 * Covers the "mine" tab's profile and its three edit screens: ModifyNameActivity,
 * ModifyPhoneActivity and ModifyPwdActivity. mine opens the main screen on that tab. open clicks a
 * row and builds whichever activity the click started. onServer reads the account back over
 * HttpURLConnection, so a test can see what the app actually sent. A successful edit is checked in
 * several places: the toast, the stored user_info preferences through AccountTest.pref, and the
 * server's copy. For name and phone, the profile label is also checked after the main screen
 * pauses and resumes. The validation tests build the edit screens on their own and read the toast
 * after each click.
 */
package com.dalnovex.mushroomzone.property;

import static com.dalnovex.mushroomzone.property.AccountTest.clickAndWait;
import static com.dalnovex.mushroomzone.property.AccountTest.dialogText;
import static com.dalnovex.mushroomzone.property.AccountTest.pref;
import static com.dalnovex.mushroomzone.property.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalnovex.mushroomzone.property.helper.AppUtils;
import com.dalnovex.mushroomzone.property.helper.PropertyApi;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "mine" tab: the profile from the server, and changing nickname, phone and password. */
public class ProfileTest extends AppTest {

	/** Opens the main screen of a logged-in account on its "mine" tab; the update check is not due. */
	static ActivityController<MainFragmentActivity> mine(Intent next) {
		// The timestamp is written before setup(), because the main screen is created during that
		// call.
		AppUtils.putPref(RuntimeEnvironment.getApplication(), "user_info", "updateRemindTime",
				String.valueOf(System.currentTimeMillis()));
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class, next)
				.setup();
		onTop(main.get());
		main.get().findViewById(R.id.main_fragment_ll_myself).performClick();
		// Idling runs the work queued by the tab click before the controller is handed back.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static String label(MainFragmentActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The account as the server stand-in holds it now. */
	static JSONObject onServer(String userNo) throws Exception {
		// The same endpoint the app uses for the profile is read with the form body userNo=…, and
		// the account is taken from responseData.userInfo.
		HttpURLConnection c = (HttpURLConnection) new URL(PropertyApi.SERVER
				+ "/sqjr/userlogin/service/TenementInfo.queryTenementInfoByUserNO.json").openConnection();
		// setDoOutput(true) lets a request body be written, and HttpURLConnection then sends the
		// request as a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(("userNo=" + userNo).getBytes(StandardCharsets.UTF_8));
		// try-with-resources closes the response stream even when the JSON parse throws.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("responseData")
					.getJSONObject("userInfo");
		}
	}

	/** Clicks a view and builds the screen it starts. */
	static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		// Checking the started component first gives a clear failure if the click opened a
		// different screen.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	@Test
	public void profileShowsNameAndPhoneFromTheServer() {
		Intent next = logIn("13800000001", "123456");
		// These stale preferences must be replaced by the server's values, 张管家 and 13800000001,
		// for the assertions below to pass.
		AppUtils.putPref(RuntimeEnvironment.getApplication(), "user_info", "nickName", "旧名字");
		AppUtils.putPref(RuntimeEnvironment.getApplication(), "user_info", "mobile", "13900000000");
		MainFragmentActivity main = mine(next).get();
		waitFor(() -> "张管家".equals(label(main, R.id.my_detail_text_name)));
		assertEquals("13800000001", label(main, R.id.my_detail_text_phone));
		assertEquals("张管家", pref("nickName"));
		assertEquals("13800000001", pref("mobile"));
	}

	@Test
	public void nicknameChangesOnTheServerAndInTheProfile() throws Exception {
		ActivityController<MainFragmentActivity> main = mine(logIn("13800000001", "123456"));
		ModifyNameActivity name = open(main.get(), R.id.my_detail_name, ModifyNameActivity.class);
		assertEquals("张管家", name.nickNameEdit.getText().toString());
		// &, + and = all have meaning in a form-encoded body. Finding the same text on the server
		// shows the request carried them through unaltered.
		name.nickNameEdit.setText("小张 & A+B=1");
		name.findViewById(R.id.modifynicknam_btn_commit_newnickname).performClick();
		waitFor(name::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小张 & A+B=1", pref("nickName"));
		assertEquals("小张 & A+B=1", onServer("U0001").getString("nickName"));
		// Pausing and resuming makes the main screen show the profile again, this time with the
		// changed nickname.
		main.pause().resume();
		waitFor(() -> "小张 & A+B=1".equals(label(main.get(), R.id.my_detail_text_name)));
	}

	@Test
	public void nicknameMustBeOneToFifteenCharacters() {
		ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class).setup().get();
		// A lone space gets the empty-input message, so blank input counts as empty.
		name.nickNameEdit.setText(" ");
		name.findViewById(R.id.modifynicknam_btn_commit_newnickname).performClick();
		assertEquals(text(R.string.input_can_not_null), ShadowToast.getTextOfLatestToast());
		// This is 16 characters, one more than the limit of 15.
		name.nickNameEdit.setText("一二三四五六七八九十一二三四五六");
		name.findViewById(R.id.modifynicknam_btn_commit_newnickname).performClick();
		assertEquals("输入不能大于15字", ShadowToast.getTextOfLatestToast());
		assertFalse(name.isFinishing());
	}

	@Test
	public void phoneChangesAfterTheSmsCodeCheck() throws Exception {
		ActivityController<MainFragmentActivity> main = mine(logIn("13800000001", "123456"));
		ModifyPhoneActivity phone = open(main.get(), R.id.my_detail_phone, ModifyPhoneActivity.class);
		phone.phoneEdit.setText("13800000009");
		clickAndWait(phone, R.id.modifyphone_btn_get_code);
		// Once a code has been requested, the get-code button can no longer be clicked.
		assertFalse(phone.getCodeButton.isClickable());
		// StubServer.lastSmsCode returns the code the server issued for this number.
		phone.codeEdit.setText(StubServer.lastSmsCode("13800000009"));
		phone.commitButton.performClick();
		waitFor(phone::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000009", pref("mobile"));
		assertEquals("13800000009", onServer("U0001").getString("mobile"));
		main.pause().resume();
		waitFor(() -> "13800000009".equals(label(main.get(), R.id.my_detail_text_phone)));
	}

	@Test
	public void phoneChangeChecksTheNumberAndTheCode() throws Exception {
		ModifyPhoneActivity phone = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
		phone.commitButton.performClick();
		assertEquals(text(R.string.please_input_mobile), ShadowToast.getTextOfLatestToast());
		// This number has 10 digits and starts with 2.
		phone.phoneEdit.setText("2380000000");
		phone.getCodeButton.performClick();
		assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
		// The same bad number gets a different message from commit than from get-code.
		phone.commitButton.performClick();
		assertEquals(text(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());
		phone.phoneEdit.setText("13800000009");
		clickAndWait(phone, R.id.modifyphone_btn_get_code);
		// The chosen code always differs from the issued one: if 000000 was issued, 111111 is
		// entered, otherwise 000000.
		phone.codeEdit.setText(StubServer.lastSmsCode("13800000009").equals("000000") ? "111111" : "000000");
		clickAndWait(phone, R.id.modifyphone_btn_commit_newphone);
		assertEquals("验证码错误", dialogText());
		assertFalse(phone.isFinishing());
		// A refused code leaves the mobile preference unwritten.
		assertNull(pref("mobile"));
	}

	@Test
	public void passwordChangesOnTheServerAndEndsTheLogin() {
		ActivityController<MainFragmentActivity> main = mine(logIn("13800000001", "123456"));
		ModifyPwdActivity pwd = open(main.get(), R.id.my_detail_changePWD, ModifyPwdActivity.class);
		pwd.oldPwdEdit.setText("123456");
		pwd.newPwdEdit.setText("654321");
		pwd.confirmPwdEdit.setText("654321");
		pwd.saveButton.performClick();
		waitFor(pwd::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// After the change, the stored password is removed and logged becomes false, so the user
		// must log in again.
		assertNull(pref("plainPwd"));
		assertEquals("false", pref("logged"));
		// Logging in with 654321 reaches the main screen, which shows the server now holds the new
		// password.
		assertEquals(MainFragmentActivity.class.getName(), logIn("13800000001", "654321").getComponent().getClassName());
	}

	@Test
	public void passwordChangeRulesAndTheServersRefusal() {
		// A stored login is needed because the last attempt checks the old password with the
		// server.
		logIn("13800000001", "123456");
		ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		pwd.newPwdEdit.setText("654321");
		// The old password is still empty at this point, which produces the empty-input message.
		pwd.saveButton.performClick();
		assertEquals(text(R.string.input_can_not_null), ShadowToast.getTextOfLatestToast());
		// A five-character old password fails the length check before anything is sent.
		pwd.oldPwdEdit.setText("12345");
		pwd.saveButton.performClick();
		assertEquals(text(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
		pwd.oldPwdEdit.setText("123457");
		pwd.confirmPwdEdit.setText("654320");
		// The mismatch between new and confirmation is caught locally, so this click makes no
		// request.
		pwd.saveButton.performClick();
		assertEquals("两次密码输入不一致，请检查", ShadowToast.getTextOfLatestToast());
		pwd.confirmPwdEdit.setText("654321");
		pwd.saveButton.performClick();
		// 123457 is well formed but wrong. The server's refusal arrives asynchronously, and the
		// user stays logged in.
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());
		assertEquals("true", pref("logged"));
	}
}
