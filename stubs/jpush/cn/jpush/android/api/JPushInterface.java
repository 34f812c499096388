// Stand-in for the JPush Android SDK, which no registry serves: only what the app calls.
// No push service runs here; a push message reaches the app as the SDK delivers it, a broadcast
// of ACTION_MESSAGE_RECEIVED carrying EXTRA_TITLE, EXTRA_MESSAGE and EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean connected;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		connected = true;
	}

	public static boolean getConnectionState(Context context) {
		return connected;
	}

	/** Binds the alias at once and answers success (code 0) with it. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		callback.gotResult(0, alias, null);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
