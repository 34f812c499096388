// Stand-in for the JPush Android SDK, which no registry serves: only what the app calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
