/*
 * Handles push payloads delivered to onStartCommand, whose extras hold title, message and JSON
 * extra strings, and branches on the title. For m001, a uuid equal to the stored one reports a
 * login on another device. For m005, the parsed map goes to the service handler as a new-task
 * message. For m013, the stored online status is synced and an on-duty or off-duty dialog is
 * shown, and for m014 the account is reported frozen. Notices appear over the top activity when
 * the app is in the foreground; otherwise they are saved as a relogin preference.
 */
package com.dalnovex.mushroomzone.property.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalnovex.mushroomzone.property.MainFragmentActivity;
import com.dalnovex.mushroomzone.property.MyApplication;
import com.dalnovex.mushroomzone.property.R;
import com.dalnovex.mushroomzone.property.ServiceDetailActivity;
import com.dalnovex.mushroomzone.property.helper.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service {
	private final IBinder binder=new ServiceBinder(this);
	/**
	 * Set in onCreate and used by showNotification and by ServiceHandler's what-240 case.
	 */
	NotificationManager notificationManager;
	protected Handler handler;
	/**
	 * The listCount from the latest new-task push; read when opening a task detail and when
	 * querying the count of tasks not yet accepted.
	 */
	String taskNo;
	/**
	 * Static so that ServiceHandler can reset the main pager to page 0; it is null until assigned,
	 * and every use checks for null first.
	 */
	public static ViewPager pager = null;

	@SuppressWarnings("unchecked")
	Map<String, String> getMessageMap(Message msg){
		// The cast holds only if the sender put a Map<String, String> in obj, as postTaskCount
		// does.
		return (Map<String, String>)msg.obj;
	}
	
	/**
	 * Flattens the top-level JSON object into string values; any parse error returns null, so
	 * callers treat a bad extra like a missing one. For example, {"uuid":"a1","n":3} gives uuid to
	 * "a1" and n to "3", and a nested object becomes its JSON text.
	 */
	private Map<String,String> parseJson(String json) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
		  e.printStackTrace();
			return null;
		}
		Map<String, String> valueMap = new HashMap<String, String>();
		Iterator iterator = jsonObject.keys();
		while(iterator.hasNext()){
			String key = (String) iterator.next();
			String value = null;
			try {
				// getString gives the text of a number, boolean or null too.
				value = jsonObject.getString(key);

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			valueMap.put(key, value);
		}
		return valueMap;

	}

	private void initHandler() {
		handler = new ServiceHandler(this);
	}

	// 显示提示信息的dialog，点击按钮打开任务详情
	private void showInfoDialog(Activity activity,Handler handler,String content,String btnString) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView =inflater.inflate( R.layout.dialog_info, null );
		dialog.setView(dialogView);
		dialog.show();
		final Window window = dialog.getWindow();
		// Setting the content view after show replaces the view given to setView, which is why the
		// text and button are then looked up in the window.
		window.setContentView(R.layout.dialog_info);
		dialog.setCancelable(true);
		((TextView) window.findViewById(R.id.dialog_info_text))
				.setText(content);
		Button btnOk = ((Button) window.findViewById(R.id.dialog_info_btn_ok));
		btnOk.setText(btnString);
		btnOk.setOnClickListener(new TaskDetailClickListener(this,dialog));
	}

	// 网页端上班后，显示dialog提示
	private void showOnDutyDialog(Handler handler) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView =inflater.inflate( R.layout.dialog_info, null );
		dialog.setView(dialogView);
		// The system-alert window type lets a dialog built on the service context, rather than on
		// an activity, be shown.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_info);
		dialog.setCancelable(true);
		((TextView) window.findViewById(R.id.dialog_info_text))
				.setText("网页端已上班，系统已自动更改你的上班状态为上班");
		Button btnOk = ((Button) window.findViewById(R.id.dialog_info_btn_ok));
		btnOk.setText("我知道了");
		btnOk.setOnClickListener(new AckClickListener(this,dialog,handler));
	}

	private void handleOnlineStatus(Map<String, String> value) {
		// A status that was never stored counts as "0".
		String localstatus = AppUtils.getPrefWithDefault(this, "user_info", "onlineStatus", "0");
		String recmsg = value.get("onlineStatus");

		// Mapping "exit" to "0" makes it equal to a stored "0", so for example stored "0" and
		// pushed "exit" change nothing and show no dialog.
		if("exit".equals(recmsg)){
			recmsg="0";
		}

		if(!localstatus.equals(recmsg)){
			// Each branch saves the new status first. A dialog appears only in the foreground, and
			// only when MainFragmentActivity is on top does it get that activity's handler, so the
			// listeners message it instead of acting alone.
			if(AppUtils.isAppForeground(this)){
				if(AppUtils.isActivityOnTop(this,MainFragmentActivity.class)){
					AppUtils.putPref(this, "user_info", "onlineStatus", recmsg);
					if(MyApplication.currentActivity != null){
						Handler mainHandler = ((MainFragmentActivity)MyApplication.currentActivity).getHandler();
						// Only "1" shows the on-duty dialog; any other value, including "0", shows
						// the off-duty dialog.
						if ("1".equals(recmsg)){
							showOnDutyDialog(mainHandler);
						}else {
							showOffDutyDialog(mainHandler);
						}
					}
				}else{
					AppUtils.putPref(this, "user_info", "onlineStatus", recmsg);
					if ("1".equals(recmsg)){
						showOnDutyDialog(null);
					}else {
						showOffDutyDialog(null);
					}
				}
			}else {
				AppUtils.putPref(this, "user_info", "onlineStatus", recmsg);
			}
		}
	}

	private void handleOtherDeviceLogin(){

		// In the foreground the notice shows only over the current activity when it is on top; in
		// the background relogin is stored as "true".
		if(AppUtils.isAppForeground(this)){
			if (MyApplication.currentActivity != null && AppUtils.isActivityOnTop(this,MyApplication.currentActivity.getClass())) {
				AppUtils.showOneButtonDialog(MyApplication.currentActivity,"您的帐号已在其他设备\n登录,请尽快修改密码哦");
			}
		}else {
			AppUtils.putPref(this, "user_info", "relogin", "true");
		}

	}

	// 网页端下班后，显示dialog提示
	private void showOffDutyDialog(Handler handler) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = LayoutInflater.from(this);
		final View dialogView =inflater.inflate( R.layout.dialog_info_two_btn, null );
		dialog.setView(dialogView);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_info_two_btn);
		// Not cancelable, so the user has to choose one of the two buttons.
		dialog.setCancelable(false);
		((TextView) window.findViewById(R.id.dialog_info_text))
				.setText("网页端已下班，如需继续受理任务，请更改上班状态");
		Button btnOk = ((Button) window.findViewById(R.id.dialog_info_btn_ok));
		Button btnCancel = ((Button) window
				.findViewById(R.id.dialog_info_btn_cancel));
		btnOk.setText("上班");
		btnCancel.setText("我知道了");
		btnOk.setOnClickListener(new OnDutyClickListener(this,dialog,handler));
		btnCancel.setOnClickListener(new DismissClickListener(this,dialog,handler));
	}

	private void postTaskCount(Map<String, String> data) {
		Message msg = new Message();
		msg.what = 240;
		msg.obj = data;
		// Handled on the service handler rather than inline; ServiceHandler's what-240 case reads
		// the map back through getMessageMap.
		handler.sendMessage(msg);
	}

	// 帐号被冻结的处理
	private void handleAccountFrozen(){
		if(AppUtils.isAppForeground(this)){
			if (MyApplication.currentActivity != null && AppUtils.isActivityOnTop(this,MyApplication.currentActivity.getClass())) {
				AppUtils.showOneButtonDialog(MyApplication.currentActivity,"您的帐号已被冻结,\n暂时无法使用");
			}
		}else {
			// Uses the same relogin key as a login on another device, but stores "freeze" instead
			// of "true".
			AppUtils.putPref(this, "user_info", "relogin", "freeze");
		}
	}

	/**
	 * The id is always 0, so each new notification replaces the previous one.
	 */
	protected void showNotification(PendingIntent intent) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		// Auto-cancel removes the notification once it is tapped, and DEFAULT_ALL turns on the
		// default sound, vibration and lights.
		mBuilder.setContentTitle("您有新业务了")
				.setSmallIcon(R.drawable.ic_launcher_mgyq).setDefaults(Notification.DEFAULT_ALL)
				.setContentIntent(intent).setContentText("点击查看详情")
				.setAutoCancel(true);

		Notification notification = mBuilder.build();
		notificationManager.notify(0, notification);
	}

	// 跳到具体服务页面
	protected void openServiceDetail(Object obj) {
		// obj must be a HashMap, and its entries become the extras of the detail screen, which is
		// started from the activity registered under MainFragmentActivity's class name.
		HashMap map = (HashMap) obj;
		Activity activity = (Activity) MyApplication.activityRegistry
				.get("com.dalnovex.mushroomzone.property.MainFragmentActivity");
		AppUtils.startActivityWithExtras(activity,
				ServiceDetailActivity.class, false, map);
	}

	// 检测接单问题
	protected void handleTaskReply(Object obj){
		String msg = (String)obj;
		// Only this exact reply, including its final full stop, opens the info dialog whose button
		// leads to the task detail; any other reply is shown as a short toast.
		if ("该任务已被受理.".equals(msg)){
			showInfoDialog(MyApplication.currentActivity,handler,msg,"我知道了");
		}else{
			Toast.makeText( getBaseContext(), obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Bound clients receive the ServiceBinder and reach this instance through getService.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The handler is built here, before onStartCommand can pass it new-task messages through
		// postTaskCount.
		initHandler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				String title= bundle.getString(JPushInterface.EXTRA_TITLE);
				String message= bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String extra= bundle.getString(JPushInterface.EXTRA_EXTRA);
				System.out.println("1::" + title);
				System.out.println("2::" + message);
				System.out.println("3::" + extra);

				// Unknown titles and a missing title fall through and do nothing.
				if("m001".equals(title)){
					// 其它设备的登录信息
					String currentUUID = AppUtils.getPref(getBaseContext(), "user_info", "uuid");
					String remoteUUID="";
					Map<String, String> value = parseJson(extra);
					if(value != null){
						remoteUUID = value.get("uuid");
					}

					// A null or empty uuid on either side, as when the extra fails to parse, shows
					// no notice; for example, stored "abc" and pushed {"uuid":"abc"} do show it.
					if(!TextUtils.isEmpty(currentUUID) && !TextUtils.isEmpty(remoteUUID) && currentUUID.equals(remoteUUID)){
						handleOtherDeviceLogin();
					}

				}else if("m005".equals(title)){
					Map<String, String> value = parseJson(extra);
					if(value != null) {
						postTaskCount(value);
					}
				}else if("m013".equals(title)){
					Map<String, String> value = parseJson(extra);
					if(value != null) {
						handleOnlineStatus(value);
					}
				}else if("m014".equals(title)){
					// m014为帐号冻结
					handleAccountFrozen();
				}
			}
		}
		// Returns Service's default value for the restart mode.
		return super.onStartCommand(intent, flags, startId);
	}
}
