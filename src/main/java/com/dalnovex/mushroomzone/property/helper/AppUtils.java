/*
 * Static helpers shared by the app's screens: custom dialogs, activity launches with string
 * extras, SharedPreferences access, text and number checks, time formatting and device or package
 * queries. Every dialog method follows one pattern: build an AlertDialog, show it only while the
 * activity is not finishing, swap the window content for the layout, then wire the buttons to
 * small listener classes that dismiss the dialog and report back through a Handler Message
 * carrying the caller's what code. Preferences go through getPref and putPref. User data lives in
 * the "user_info" file, which saveUserInfo, getUserInfoMap, getUserNo, getCommNo and initPush read
 * or write. The only shared static state is lastClickTime for double-click filtering, plus the
 * SelectedPhotos fields used by openImageScanner and removeImageAndAdjustIndexes.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalnovex.mushroomzone.property.ImageScanerActivity;
import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.adapter.ImageGridAdapter;
import com.dalnovex.mushroomzone.property.adapter.VoiceListAdapter;
import com.dalnovex.mushroomzone.property.photodetails.ImageSwitcherActivity;
import com.dalnovex.mushroomzone.property.photoalbum.media.SelectedPhotos;
import com.dalnovex.mushroomzone.property.widget.PickerView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class AppUtils {

	/**
	 * Time of the last click accepted by isDoubleClick, shared by every caller; it starts at 0, so
	 * the first call always counts as a single click.
	 */
	private static long lastClickTime;
	
	/**
	 * Multiplies dp by the screen density and adds 0.5 before truncating, which rounds to nearest
	 * for positive input; 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * 显示语音对话框
	 * 
	 * @param activity
	 * @param adapter
	 * @param cancelable
	 * @return
	 */
	public static AlertDialog showVoicesDialog(Activity activity, VoiceListAdapter adapter,
	        boolean cancelable) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View inflate = layoutInflater.inflate(R.layout.dialog_voices, null);
		dialog.setView(inflate);
		// Showing is skipped for a finishing activity, but the window is still configured below.
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		// Replacing the window content after show puts the bare layout in place of the alert
		// frame; the list is looked up in this second copy, not in the view given to setView.
		window.setContentView(R.layout.dialog_voices);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ListView listVoices = (ListView) window.findViewById(R.id.dialog_voices_list);
		listVoices.setAdapter(adapter);
		// Cancelling by back press or outside touch stops the adapter's playback; closing through
		// dismiss() does not trigger this.
		dialog.setOnCancelListener(new DialogCancelListener(adapter));
		return dialog;
	}
	
	/**
	 * 显示年月日选择框
	 * @param activity
	 * @param handler
	 * @param what
	 * @param items
	 * @return
	 */
	public static Dialog showPickerDialog(Activity activity, Handler handler, int what,
	        List items) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View inflate = layoutInflater.inflate(R.layout.dialog_data_picker, null);
		dialog.setView(inflate);
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_data_picker);
		dialog.setCancelable(true);
		// The selection is read only when OK is pressed, so the no-op select listener is enough.
		PickerView picker = (PickerView) window.findViewById(R.id.dialog_data_picker);
		picker.setItems(items, null);
		picker.setOnSelectListener(new EmptyPickerSelectListener());
		Button btnOk = (Button) window.findViewById(R.id.dialog_btn_ok);
		Button btnNo = (Button) window.findViewById(R.id.dialog_btn_no);
		// OK posts the selected string as Message.obj with the given what code; No only dismisses.
		btnOk.setOnClickListener(new PickerConfirmListener(dialog, handler, picker, what));
		btnNo.setOnClickListener(new PickerCancelListener(dialog));
		return dialog;
	}

	/**
	 * Formats in the default time zone as month-day and 24-hour time, with no year; a new
	 * SimpleDateFormat per call means no formatter instance is shared across threads.
	 */
	public static String formatTime(final long dateInMillis) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
		return format.format(new Date(dateInMillis));
	}

	/**
	 * Reads a string from the private preferences file prefName; a null context gives "", while a
	 * missing key gives null, so callers may see either.
	 */
	public static String getPref(Context ctx, String prefName, String key) {
		String pref = "";
		if (ctx == null) {
			return pref;
		}
		SharedPreferences settings = null;
		try {
			settings = ctx.getSharedPreferences(prefName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pref = settings.getString(key, null);
		return pref;
	}

	/**
	 * Like getPref, but a missing key yields orElse; a null context still yields "" rather than
	 * orElse.
	 */
	public static String getPrefWithDefault(Context ctx, String prefName, String key, String orElse) {
		String pref = "";
		if (ctx == null) {
			return pref;
		}
		SharedPreferences settings = null;
		try {
			settings = ctx.getSharedPreferences(prefName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pref = settings.getString(key, orElse);
		return pref;
	}

	/**
	 * 数据流转换
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytesToHex(byte[] bytes) {
		// Each byte becomes two uppercase hex digits, high nibble first, so the result is twice
		// the input length and an empty array gives "".
		char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
		        'E', 'F' };
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking with 0xFF drops sign extension, so byte -1 becomes 255 and yields "FF"
			// instead of a negative table index.
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * 显示信息提示对话框
	 * @param activity
	 * @param handler
	 * @param text
	 */
	public static void showInfoDialog(Activity activity, Handler handler, String text, int what) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View inflate = layoutInflater.inflate(R.layout.dialog_info, null);
		dialog.setView(inflate);
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_info);
		// Not cancelable, so back press does not close it and the OK button is the only way out.
		dialog.setCancelable(false);
		TextView txtInfo = (TextView) window.findViewById(R.id.dialog_info_text);
		txtInfo.setText(text);
		Button btnOk = (Button) window.findViewById(R.id.dialog_info_btn_ok);
		// OK's behaviour is in DismissAndSendListener, which receives the dialog, the handler and
		// the what code.
		btnOk.setOnClickListener(new DismissAndSendListener(dialog, handler, what));
	}

	/**
	 * 显示双按钮对话框
	 * @param activity
	 * @param handler
	 * @param text
	 */
	public static void showTwoButtonDialog(Activity activity, Handler handler, String text,
	        int what, String btnText) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View inflate = layoutInflater.inflate(R.layout.dialog_info_two_btn, null);
		dialog.setView(inflate);
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_info_two_btn);
		dialog.setCancelable(false);
		TextView txtInfo = (TextView) window.findViewById(R.id.dialog_info_text);
		txtInfo.setText(text);
		Button btnOk = (Button) window.findViewById(R.id.dialog_info_btn_ok);
		Button btnCancel = (Button) window.findViewById(R.id.dialog_info_btn_cancel);
		// The layout's own OK label stays when btnText is null, empty or whitespace only.
		if (!isBlank(btnText)) {
			btnOk.setText(btnText);
		}
		// OK dismisses and posts what to the handler when the handler is non-null; Cancel only
		// dismisses, so the caller hears nothing on cancel.
		btnOk.setOnClickListener(new DialogButtonListener(dialog, handler, what));
		btnCancel.setOnClickListener(new DialogDismissListener(dialog));
	}
	
	public static void showTwoButtonDialogWithLabels(Activity activity, Handler handler, String text,
	        int what, String btnOkText, String btnCancelText) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View inflate = layoutInflater.inflate(R.layout.dialog_info_two_btn, null);
		dialog.setView(inflate);
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_info_two_btn);
		dialog.setCancelable(false);
		TextView txtInfo = (TextView) window.findViewById(R.id.dialog_info_text);
		txtInfo.setText(text);
		Button btnOk = (Button) window.findViewById(R.id.dialog_info_btn_ok);
		// Both labels are always replaced here, unlike showTwoButtonDialog, which keeps the
		// default when its text is blank.
		btnOk.setText(btnOkText);
		
		Button btnCancel = (Button) window.findViewById(R.id.dialog_info_btn_cancel);
		btnCancel.setText(btnCancelText);
		
		// The buttons use DismissAndNotifyListener and DismissListener; both get the dialog, and
		// OK also gets the handler and what code.
		btnOk.setOnClickListener(new DismissAndNotifyListener(dialog, handler, what));
		btnCancel.setOnClickListener(new DismissListener(dialog));
		
	}

	/**
	 * 带参带回调跳转
	 * @param from
	 * @param to
	 * @param requestCode
	 */
	public static void startActivityWithExtrasForResult(Activity from, Class to, Map params,
	        int requestCode) {
		Intent intent = new Intent(from, to);
		// Every key and value is cast to String, so the map must hold only strings; a null or
		// empty map starts the activity with no extras.
		if (params != null && !params.isEmpty()) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = (String) params.get(key);
				intent.putExtra(key, value);
			}
		}
		// The result comes back to from's onActivityResult with this requestCode.
		from.startActivityForResult(intent, requestCode);
	}

	/**
	 * 带参跳转
	 * @param from
	 * @param to
	 * @param finish
	 */
	public static void startActivityWithExtras(Activity from, Class to, boolean finish, Map params) {
		// 带参数跳转
		Intent intent = new Intent(from, to);
		if (params != null && !params.isEmpty()) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = (String) params.get(key);
				intent.putExtra(key, value);
			}
		}
		// With finish set, from is finished before the new activity is started from it, so going
		// back from the new screen does not return here.
		if (finish) {
			from.finish();
		}
		from.startActivity(intent);
	}

	/**
	 * 显示单按钮对话框
	 * 
	 * @param activity
	 * @param text
	 */
	public static void showOneButtonDialog(Activity activity, String text) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View inflate = layoutInflater.inflate(R.layout.dialog_info_one_btn, null);
		dialog.setView(inflate);
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_info_one_btn);
		dialog.setCancelable(false);
		TextView txtInfo = (TextView) window.findViewById(R.id.dialog_info_text);
		txtInfo.setText(text);
		Button btnOk = (Button) window.findViewById(R.id.dialog_info_btn_ok);
		// Whatever text is shown, OK runs LogoutConfirmListener, which marks the user logged out
		// and opens the login screen.
		btnOk.setOnClickListener(new LogoutConfirmListener(dialog, activity));
	}

	/**
	 * 启动倒计时线程
	 * 
	 * @param context
	 * @param handler
	 * @param countdownSec
	 */
	public static void startCountdown(Context context, Handler handler, int countdownSec) {
		// Each call starts a separate thread; for countdownSec 60 the handler gets 59 tick
		// messages (what 12) one second apart, then what 13 after 60 seconds.
		new CountdownThread(countdownSec, context, handler).start();
	}

	/**
	 * 拨打电话
	 * @param context
	 * @param phone
	 */
	public static void dial(Context context, String phone) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call;
		// phone is appended unencoded after "tel:".
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(i);
	}

	/**
	 * 显示图片详情
	 * 
	 * @param context
	 * @param paths
	 * @param index
	 */
	public static void openImageSwitcher(Context context, ArrayList paths, String index) {
		Intent intent = new Intent(context, ImageSwitcherActivity.class);
		// FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity's onUserLeaveHint from firing
		// for this launch.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// The list travels as a serializable extra and the index as a String, under the keys
		// "list" and "index".
		intent.putExtra("list", paths);
		intent.putExtra("index", index);
		context.startActivity(intent);
	}

	public static void openImageScanner(Context context, List paths, int position, String path) {
		Intent intent = new Intent(context, ImageScanerActivity.class);
		// The paths go through the static SelectedPhotos.pendingPaths, not the intent, so each
		// call replaces what the scanner will read; only the scheme and the start position travel
		// as extras.
		SelectedPhotos.pendingPaths = paths;
		intent.putExtra("schemas", "file://");
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	/**
	 * 保存用户信息
	 * @param context
	 * @param params
	 */
	public static void saveUserInfo(Context context, Map params) {
		Set<Entry> paramSet = params.entrySet();
		for (Entry param : paramSet) {
			String key = (String) param.getKey();
			String value = (String) param.getValue();
			// Only "photo" is rewritten, prefixed with PropertyApi.SERVER and "/sqjr"; a value of
			// "/a.jpg" is stored as that base followed by "/sqjr/a.jpg".
			if (key.equals("photo")) {
				value = PropertyApi.SERVER + "/sqjr" + value;
			}
			// Each entry is committed separately through putPref, so a null value removes its key.
			putPref(context, "user_info", key, value);
		}
	}

	/**
	 * 添加输入框监听
	 */
	public static void bindInputWatcher(EditText editText, Button buttonView) {
		// The watcher enables the button only for non-blank text, and a click empties the field,
		// which fires the watcher again and disables the button.
		editText.setOnFocusChangeListener(new ClearButtonFocusListener(buttonView, editText));
		editText.addTextChangedListener(new EditTextWatcher(editText, buttonView));
		buttonView.setOnClickListener(new ClearTextListener(editText));
	}

	/**
	 * 添加图片监听
	 * @param ivShowPhoto
	 * @param context
	 * @param index
	 * @param imageList
	 */
	public static void bindImageClick(ImageView ivShowPhoto, Context context, String index,
	        ArrayList imageList) {
		// The index and list are fixed at bind time and passed to openImageSwitcher on every
		// click.
		ivShowPhoto.setOnClickListener(new ImageClickListener(context, imageList, index));
	}

	/**
	 * 删除图片并调整索引
	 * 
	 * @param imageList
	 * @param data
	 * @param adapter
	 */
	public static void removeImageAndAdjustIndexes(List imageList, Bitmap data,
	        ImageGridAdapter adapter) {
		System.out.println("删除方法执行了");
		if (SelectedPhotos.deletedIndexes != null) {
			// Sorting in descending order removes the highest positions first, so the lower
			// indexes still waiting to be removed keep pointing at the same bitmaps.
			Collections.sort(SelectedPhotos.deletedIndexes, new DescendingIntComparator());
			for (int i = 0; i < SelectedPhotos.deletedIndexes.size(); i++) {
				// 判断iamgeList中是否含有data
				int index = -1;
				// imageList is never changed in this loop, so data's position is the same on every
				// pass.
				if (imageList.contains(data)) {
					index = imageList.indexOf(data);
				}

				// When data is present at or before the deleted index, the adapter position is
				// shifted by one; for deleted indexes [1, 3] and data at 0 the adapter removes 4
				// and then 2, while without data it removes 3 and then 1.
				if (index != -1 && index <= (Integer) SelectedPhotos.deletedIndexes.get(i)) {
					// 当data的索引从0开始，删除的时候数组的指数也要从0开始
					adapter.removeBitmap((Integer) SelectedPhotos.deletedIndexes.get(i) + 1);
				}
				else {
					adapter.removeBitmap((Integer) SelectedPhotos.deletedIndexes.get(i));
				}

			}
			// Clearing afterwards keeps the same indexes from being removed again on the next
			// call.
			SelectedPhotos.deletedIndexes.clear();
		}
	}

	/**
	 * 判断SdCard是否装载
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {
		// Only read-write mounting counts; MEDIA_MOUNTED_READ_ONLY returns false.
		return Environment.getExternalStorageState().equals(
		        Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断应用是否在前台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppForeground(Context context) {
		boolean isApp = false;
		String packName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context
		        .getSystemService(Context.ACTIVITY_SERVICE);
		// 判断正在运行的任务栈，取出第一个任务栈确定是否是应用程序
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		// Compares the package of the top task's top activity with this app's package; an empty
		// task list gives false.
		if (runningTaskInfos.size() > 0) {
			if (runningTaskInfos.get(0).topActivity.getPackageName().equals(packName)) {
				isApp = true;
			}
		}
		return isApp;
	}

	/**
	 * 是否需要升级
	 * 
	 * @param ctx
	 * @param version
	 * @return
	 */
	public static boolean isNewVersionAvailable(Context ctx, int version) {
		try {
			Map info = getPackageVersionInfo(ctx);
			// The installed versionCode comes back from getPackageVersionInfo as a string and is
			// parsed again; with 12 installed, 13 returns true and 12 returns false.
			int currentVersion = Integer.parseInt((String) info.get("code"));
			return version > currentVersion;
		} catch (NameNotFoundException e) {
		}
		// Reached when the package info is not found, which reports no update.
		return false;
	}

	/**
	 * 判断当前Activity是否在栈顶
	 * 
	 * @param ctx
	 * @param activity
	 * @return
	 */
	public static boolean isActivityOnTop(Context ctx, Class activity) {
		boolean isActivity = false;
		if (ctx == null) {
			return false;
		}
		String activityName = activity.getName();
		ActivityManager activityManager = (ActivityManager) ctx
		        .getSystemService(Context.ACTIVITY_SERVICE);
		// 判断正在运行的任务栈，取出第一个任务栈确定是否是应用程序
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			// Matches the fully qualified class name, so a class with the same simple name in
			// another package does not count.
			if (runningTaskInfos.get(0).topActivity.getClassName().equals(activityName)) {
				isActivity = true;
			}
		}
		return isActivity;
	}

	/**
	 * 字符串非空检测
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isBlankText(final CharSequence text) {
		// Delegates to isBlank on the text's string form.
		return isBlank(text.toString());
	}

	/**
	 * 字符串非空检测
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isBlank(final String text) {
		// String.trim strips only characters up to U+0020, so "  " is blank but a string of
		// full-width spaces is not.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 转换成Jpeg字节数组
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToJpegBytes(final Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail at the largest size.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		try {
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// compressed bytes afterwards.
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	/**
	 * 获取安装包信息 name = versionName code = versionCode
	 */
	public static Map getPackageVersionInfo(Context ctx) throws NameNotFoundException {
		PackageManager manager = ctx.getPackageManager();
		PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
		String versionName = info.versionName;
		int versionCode = info.versionCode;
		Map infoMap = new HashMap();
		infoMap.put("name", versionName);
		// versionCode is stored as a String, so callers such as isNewVersionAvailable must parse
		// it.
		infoMap.put("code", String.valueOf(versionCode));
		return infoMap;
	}

	/**
	 * 清空SharedPreferences所有数据
	 * 
	 * @param ctx
	 *            上下文
	 */
	public static void clearPrefs(Context ctx, String prefName) {
		if (ctx == null) {
			return;
		}
		SharedPreferences settings = null;
		try {
			settings = ctx.getSharedPreferences(prefName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// commit writes synchronously and returns only once the cleared file is saved.
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 将值写入SharedPreferences中
	 * 
	 * @param ctx
	 *            上下文
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void putPref(Context ctx, String prefName, String key, String value) {
		if (ctx == null) {
			return;
		}
		SharedPreferences settings = null;
		try {
			settings = ctx.getSharedPreferences(prefName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = settings.edit();
		// A null value removes the key, so getPref later returns null for it.
		if (value != null) {
			editor.putString(key, value);
		}
		else {
			editor.remove(key);
		}
		editor.commit();
	}

	/**
	 * 点击时间处理
	 * 
	 * @return
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click within 1000 ms of the last accepted one counts as a double click and does not
		// move lastClickTime, so the window always runs from the accepted click: clicks at 0, 600
		// and 1100 ms give false, true, false. A difference of 0 counts as a single click.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		else {
			lastClickTime = time;
			return false;
		}
	}

	/**
	 * 判断是否是手机号码
	 * 
	 * @param cellPhone
	 * @return
	 */
	public static boolean isPhoneNumber(String cellPhone) {
		// Accepts exactly 11 ASCII digits and nothing else, so spaces, dashes or a leading "+"
		// fail.
		String format = "^\\d{11}$";
		return Pattern.matches(format, cellPhone);
	}

	/**
	 * 清理所有用户信息
	 * 
	 * @param context
	 */
	public static void clearAllPrefs(Context context) {
		final String[] PREF_NAMES = new String[] { "settings", "user_info",
		        "cfg_utils" };
		// Each file is cleared in its own try, so a failure on one still lets the others be
		// cleared.
		for (String name : PREF_NAMES) {
			try {
				AppUtils.clearPrefs(context, name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 密码验证
	 * 
	 * @param password
	 * @return
	 */
	public static boolean isValidPassword(final String password) {
		// Checks only the character count; any six characters pass, spaces included.
		return password.length() >= 6;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static Map getUserInfoMap(Context context) {
		// Any key never stored is null in the map, and a null context makes every value "".
		String userAccount = AppUtils.getPref(context, "user_info",
		        "userAccount");
		String nickName = AppUtils.getPref(context, "user_info",
		        "nickName");

		String mobile = AppUtils.getPref(context, "user_info", "mobile");

		String password = AppUtils.getPref(context, "user_info", "plainPwd");

		String address = AppUtils.getPref(context, "user_info", "address");
		String age = AppUtils.getPref(context, "user_info", "age");
		String sex = AppUtils.getPref(context, "user_info", "sex");
		String photo = AppUtils.getPref(context, "user_info", "photo");

		String logged = AppUtils.getPref(context, "user_info", "logged");
		String uuid = AppUtils.getPref(context, "user_info",
		        "uuid");
		
		Map mapData = new HashMap();
		mapData.put("nickName", nickName);
		mapData.put("userAccount", userAccount);
		mapData.put("plainPwd", password);
		mapData.put("mobile", mobile);
		mapData.put("address", address);
		mapData.put("age", age);
		mapData.put("sex", sex);
		mapData.put("photo", photo);
		mapData.put("logged", logged);
		mapData.put("uuid", uuid);
		return mapData;
	}

	/**
	 * 判断是否为6位数字
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isSixDigits(String code) {
		// Accepts exactly six digits 0-9.
		String format = "^\\d{6}$";
		return Pattern.matches(format, code);
	}

	/**
	 * 获取居民编号
	 * @param ctx
	 * @return
	 */
	public static String getUserNo(Context ctx) {
		return getPref(ctx, "user_info", "userNo");
	}
	
	public static String formatRelativeTime(String commentDate) {
		String formatDate = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Input must match "yyyy-MM-dd HH:mm"; any parse failure, or any later failure, is
			// caught and "" is returned.
			Date date = sdf.parse(commentDate);
			String toLocaleString = date.toLocaleString();
			String[] split = toLocaleString.split(" ");
			String time = split[1];
			long currentTimeMillis = System.currentTimeMillis();
			long diff = currentTimeMillis - date.getTime();
			// Future times give a negative diff and also land in "1分钟前"; 90 minutes ago is
			// 5,400,000 ms, which falls in the hour bucket and gives "1小时前".
			if (diff < 60 * 1000) {
				formatDate = "1分钟前";
			}else if(1000 * 60 <= diff && diff < 1000 * 60 * 60){
				long minutes = diff/(1000 * 60);
				formatDate = minutes + "分钟前";
			}else if (1000 * 60 * 60 <= diff && diff < 1000 * 60 * 60 * 24) {
				long hours = diff/(1000 * 60 * 60);
				formatDate = hours + "小时前";
			}else if((1000 * 60 * 60 * 24) <= diff && diff < 1000L * 60 *60 * 24 * 30){
				long days = diff/(1000 * 60 * 60 * 24);
				formatDate = days + "天前";
			}else {
				// Date.getMonth is zero-based, hence the + 1; the year is left out.
				int m = date.getMonth() + 1;
				int d = date.getDate();
				formatDate = m + "月" + d + "日";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatDate;
	}

	/**
	 * 获取小区编号
	 * @param context
	 * @return
	 */
	public static String getCommNo(Context context) {
		return getPref(context, "user_info", "commNo");
	}
	
	public static String escapeSpecialChars(final String text) {
		// "%" is replaced first so that the escapes added for "+" and "&" are not escaped again;
		// "a+b%" becomes "a%2Bb%25".
		return text.replace("%", "%25").replace("+", "%2B").replace("&", "%26");
	}
	
	/**
	 * 判断网络状态
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives false; otherwise the active network's availability flag decides.
		return (info != null ? info.isAvailable() : false);
	}
	
	public static void initPush(Context context) {
		// 如果已经初始化过极光推送则不再初始化
		if (context != null && !JPushInterface.getConnectionState(context)) {
			// Setup runs only while JPush reports no connection, so a connected client is not
			// initialized again; debug logging is turned on each time setup runs.
			JPushInterface.setDebugMode(true);
			JPushInterface.init(context);
			String uuid = getPref(context, "user_info", "uuid");
			// The alias is the stored uuid and is set only when it is non-empty; the callback
			// ignores the result.
			if (!TextUtils.isEmpty(uuid)) {
				JPushInterface.setAlias(context, uuid, new EmptyAliasCallback());
			}
		}
	}
}
