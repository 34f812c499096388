/*
 * Push alias callback that ignores the result code, alias and tags it receives.
 */
package com.dalnovex.mushroomzone.property.helper;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class EmptyAliasCallback implements TagAliasCallback {

	@Override
	public void gotResult(int code, String alias, Set tags) {
	}

}
